/*
 * Three-literal EMF Enumerator for haulage scheduling: shift-wise only, dynamic only, or both.
 * Lookups by literal, name or int value return null instead of throwing when nothing matches.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>HaulageSchedulingMode</b></em>', as an EMF
 * Enumerator whose name and literal are the same text.
 */
public enum HaulageSchedulingMode implements Enumerator {
	SHIFTWISE_ONLY(0, "SHIFTWISE_ONLY", "SHIFTWISE_ONLY"),
	DYNAMIC_ONLY(1, "DYNAMIC_ONLY", "DYNAMIC_ONLY"),
	SHIFTWISE_AND_DYNAMIC(2, "SHIFTWISE_AND_DYNAMIC", "SHIFTWISE_AND_DYNAMIC");

	public static final int SHIFTWISE_ONLY_VALUE = 0;

	public static final int DYNAMIC_ONLY_VALUE = 1;

	public static final int SHIFTWISE_AND_DYNAMIC_VALUE = 2;

	/**
	 * VALUES index equals value: 0 is SHIFTWISE_ONLY, 1 is DYNAMIC_ONLY and 2 is
	 * SHIFTWISE_AND_DYNAMIC.
	 */
	private static final HaulageSchedulingMode[] VALUES_ARRAY = new HaulageSchedulingMode[] { SHIFTWISE_ONLY, DYNAMIC_ONLY, SHIFTWISE_AND_DYNAMIC, };

	public static final List<HaulageSchedulingMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Exact literal match scanned in value order; get("SHIFTWISE_AND_DYNAMIC") returns at index 2,
	 * while "SHIFTWISE" matches nothing and yields null.
	 */
	public static HaulageSchedulingMode get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			HaulageSchedulingMode result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Same scan on getName(); names equal literals here, so it agrees with get(String).
	 */
	public static HaulageSchedulingMode getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			HaulageSchedulingMode result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Decodes a stored int; only 0, 1 and 2 map to constants, and any other value returns null.
	 */
	public static HaulageSchedulingMode get(int value) {
		switch (value) {
		case SHIFTWISE_ONLY_VALUE:
			return SHIFTWISE_ONLY;
		case DYNAMIC_ONLY_VALUE:
			return DYNAMIC_ONLY;
		case SHIFTWISE_AND_DYNAMIC_VALUE:
			return SHIFTWISE_AND_DYNAMIC;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	/**
	 * Private constructor, so the three constants above are the only instances.
	 */
	private HaulageSchedulingMode(int value, String name, String literal) {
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

} // HaulageSchedulingMode
