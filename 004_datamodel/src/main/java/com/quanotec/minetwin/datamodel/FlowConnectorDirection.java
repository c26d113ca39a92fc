/*
 * Two-literal EMF Enumerator, IN and OUT, with lookups by literal, name and int value that each
 * return null when nothing matches.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>FlowConnectorDirection</b></em>', as an EMF
 * Enumerator whose name and literal are the same text.
 */
public enum FlowConnectorDirection implements Enumerator {
	IN(0, "IN", "IN"),
	OUT(1, "OUT", "OUT");

	public static final int IN_VALUE = 0;

	public static final int OUT_VALUE = 1;

	/**
	 * Index equals value: VALUES.get(0) is IN and VALUES.get(1) is OUT.
	 */
	private static final FlowConnectorDirection[] VALUES_ARRAY = new FlowConnectorDirection[] { IN, OUT, };

	public static final List<FlowConnectorDirection> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Case-sensitive scan of the literals; get("OUT") matches on the second pass, while "out",
	 * "Out" or null returns null.
	 */
	public static FlowConnectorDirection get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			FlowConnectorDirection result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Compares getName(), which equals the literal for both constants, so it agrees with
	 * get(String).
	 */
	public static FlowConnectorDirection getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			FlowConnectorDirection result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any int besides 0 and 1 returns null rather than throwing.
	 */
	public static FlowConnectorDirection get(int value) {
		switch (value) {
		case IN_VALUE:
			return IN;
		case OUT_VALUE:
			return OUT;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private FlowConnectorDirection(int value, String name, String literal) {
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

} // FlowConnectorDirection
