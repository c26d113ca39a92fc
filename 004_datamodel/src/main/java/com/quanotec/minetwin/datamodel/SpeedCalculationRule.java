/*
 * Names three ways of calculating speed, simple, angle-based and rimpull, as an EMF enumerator
 * with int values 0 to 2. Lookups by literal, by name and by value each resolve to a constant or
 * return null, and a null result means the input named no known rule.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>SpeedCalculationRule</b></em>', as an EMF
 * Enumerator whose name and literal are the same text.
 */
public enum SpeedCalculationRule implements Enumerator {
	SIMPLE(0, "SIMPLE", "SIMPLE"),
	ANGLE_BASED(1, "ANGLE_BASED", "ANGLE_BASED"),
	RIMPULL(2, "RIMPULL", "RIMPULL");

	public static final int SIMPLE_VALUE = 0;

	public static final int ANGLE_BASED_VALUE = 1;

	public static final int RIMPULL_VALUE = 2;

	private static final SpeedCalculationRule[] VALUES_ARRAY = new SpeedCalculationRule[] { SIMPLE, ANGLE_BASED, RIMPULL, };

	public static final List<SpeedCalculationRule> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Scans VALUES_ARRAY in order and compares each literal through toString. A null argument
	 * matches nothing and yields null.
	 */
	public static SpeedCalculationRule get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			SpeedCalculationRule result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static SpeedCalculationRule getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			SpeedCalculationRule result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * get(2) gives RIMPULL. The switch uses the *_VALUE constants, which must stay equal to the
	 * constructor values.
	 */
	public static SpeedCalculationRule get(int value) {
		switch (value) {
		case SIMPLE_VALUE:
			return SIMPLE;
		case ANGLE_BASED_VALUE:
			return ANGLE_BASED;
		case RIMPULL_VALUE:
			return RIMPULL;
		}
		return null;
	}

	/**
	 * value, name and literal are final and set once in the constructor, so each constant's data
	 * cannot change at run time.
	 */
	private final int value;

	private final String name;

	private final String literal;

	private SpeedCalculationRule(int value, String name, String literal) {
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

} // SpeedCalculationRule
