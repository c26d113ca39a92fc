/*
 * Enumerates three rules for whether ore counts as mined, as an EMF enumerator in which every
 * constant holds an int value from 0 to 2 along with a name and a literal. Lookups by literal, by
 * name and by value each resolve back to a constant, and each returns null instead of throwing
 * when the input matches none.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>MinedOreRecognitionRule</b></em>', as an EMF
 * Enumerator whose name and literal are the same text.
 */
public enum MinedOreRecognitionRule implements Enumerator {
	CONSIDER_MINED_IF_NO_OUTFLOW(0, "CONSIDER_MINED_IF_NO_OUTFLOW", "CONSIDER_MINED_IF_NO_OUTFLOW"),
	ALWAYS_CONSIDER_MINED(1, "ALWAYS_CONSIDER_MINED", "ALWAYS_CONSIDER_MINED"),
	NEVER_CONSIDER_MINED(2, "NEVER_CONSIDER_MINED", "NEVER_CONSIDER_MINED");

	public static final int CONSIDER_MINED_IF_NO_OUTFLOW_VALUE = 0;

	public static final int ALWAYS_CONSIDER_MINED_VALUE = 1;

	public static final int NEVER_CONSIDER_MINED_VALUE = 2;

	/**
	 * Same order as the declarations, so a constant's position in this array and in VALUES equals
	 * its getValue.
	 */
	private static final MinedOreRecognitionRule[] VALUES_ARRAY = new MinedOreRecognitionRule[] { CONSIDER_MINED_IF_NO_OUTFLOW, ALWAYS_CONSIDER_MINED, NEVER_CONSIDER_MINED, };

	/**
	 * Read-only view over the private array. Calling add or set on it throws
	 * UnsupportedOperationException.
	 */
	public static final List<MinedOreRecognitionRule> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static MinedOreRecognitionRule get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			MinedOreRecognitionRule result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static MinedOreRecognitionRule getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			MinedOreRecognitionRule result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * The switch labels must stay equal to the constructor values. For example, get(0) returns
	 * CONSIDER_MINED_IF_NO_OUTFLOW, and get(5) returns null.
	 */
	public static MinedOreRecognitionRule get(int value) {
		switch (value) {
		case CONSIDER_MINED_IF_NO_OUTFLOW_VALUE:
			return CONSIDER_MINED_IF_NO_OUTFLOW;
		case ALWAYS_CONSIDER_MINED_VALUE:
			return ALWAYS_CONSIDER_MINED;
		case NEVER_CONSIDER_MINED_VALUE:
			return NEVER_CONSIDER_MINED;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private MinedOreRecognitionRule(int value, String name, String literal) {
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

} // MinedOreRecognitionRule
