/*
 * Lists the three acceleration rules as an EMF Enumerator, each with an int value, a name and a
 * literal, which here both match the constant's own name. Lookups by literal, by name or by value
 * scan or switch over this fixed set and give null when nothing matches.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>AccelerationRule</b></em>', as an EMF
 * Enumerator whose name and literal are the same text.
 */
public enum AccelerationRule implements Enumerator {
	DO_NOT_SIMULATE(0, "DO_NOT_SIMULATE", "DO_NOT_SIMULATE"),
	CONSTANT(1, "CONSTANT", "CONSTANT"),
	RIMPULL_BASED(2, "RIMPULL_BASED", "RIMPULL_BASED");

	public static final int DO_NOT_SIMULATE_VALUE = 0;

	public static final int CONSTANT_VALUE = 1;

	public static final int RIMPULL_BASED_VALUE = 2;

	/**
	 * VALUES_ARRAY sets the order that both text lookups scan; VALUES exposes it as a list that
	 * cannot be changed.
	 */
	private static final AccelerationRule[] VALUES_ARRAY = new AccelerationRule[] { DO_NOT_SIMULATE, CONSTANT, RIMPULL_BASED, };

	public static final List<AccelerationRule> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static AccelerationRule get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			AccelerationRule result = VALUES_ARRAY[i];
			// Matches on toString, which returns the literal; since name and literal are equal,
			// this agrees with getByName, and a null argument finds nothing and gives null.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static AccelerationRule getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			AccelerationRule result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Ints outside 0 to 2, such as 3 or -1, give null rather than throwing.
	 */
	public static AccelerationRule get(int value) {
		switch (value) {
		case DO_NOT_SIMULATE_VALUE:
			return DO_NOT_SIMULATE;
		case CONSTANT_VALUE:
			return CONSTANT;
		case RIMPULL_BASED_VALUE:
			return RIMPULL_BASED;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private AccelerationRule(int value, String name, String literal) {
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

} // AccelerationRule
