/*
 * Two-literal EMF Enumerator held by ChargerType's setup mode attribute, with lookups by literal,
 * name and int value that each return null when nothing matches.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>ChargingDurationSetupMode</b></em>', as an EMF
 * Enumerator whose name and literal are the same text.
 */
public enum ChargingDurationSetupMode implements Enumerator {
	PER_WELL(0, "PER_WELL", "PER_WELL"),
	PER_WELL_DEPTH(1, "PER_WELL_DEPTH", "PER_WELL_DEPTH");

	public static final int PER_WELL_VALUE = 0;

	public static final int PER_WELL_DEPTH_VALUE = 1;

	/**
	 * Kept in value order: VALUES.get(0) is PER_WELL and VALUES.get(1) is PER_WELL_DEPTH.
	 */
	private static final ChargingDurationSetupMode[] VALUES_ARRAY = new ChargingDurationSetupMode[] { PER_WELL, PER_WELL_DEPTH, };

	public static final List<ChargingDurationSetupMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Case-sensitive match on the whole literal, so "PER_WELL" returns PER_WELL and never
	 * PER_WELL_DEPTH; unknown or null text gives null.
	 */
	public static ChargingDurationSetupMode get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			ChargingDurationSetupMode result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Matches on getName(); names equal literals here, so the results agree with get(String).
	 */
	public static ChargingDurationSetupMode getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			ChargingDurationSetupMode result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Only 0 and 1 map to constants; any other int returns null, so callers decoding stored values
	 * must check for it.
	 */
	public static ChargingDurationSetupMode get(int value) {
		switch (value) {
		case PER_WELL_VALUE:
			return PER_WELL;
		case PER_WELL_DEPTH_VALUE:
			return PER_WELL_DEPTH;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ChargingDurationSetupMode(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}

} // ChargingDurationSetupMode
