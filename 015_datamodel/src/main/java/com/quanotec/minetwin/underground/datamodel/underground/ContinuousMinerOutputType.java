/*
 * Two constants, each carrying an int value, a name and a literal that here both equal the
 * constant's own name, with three static lookups that return null when nothing matches: by literal
 * through toString, by name, and by int value through a switch.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Where a continuous miner sends cut material: onto a conveyor or into shuttle cars.
 */
public enum ContinuousMinerOutputType implements Enumerator {
	CONVEYOR(0, "CONVEYOR", "CONVEYOR"),

	SHUTTLE_CAR(1, "SHUTTLE_CAR", "SHUTTLE_CAR");

	public static final int CONVEYOR_VALUE = 0;

	public static final int SHUTTLE_CAR_VALUE = 1;

	/**
	 * Listed in value order; get(String) and getByName scan this array, and VALUES is a read-only
	 * list view over it.
	 */
	private static final ContinuousMinerOutputType[] VALUES_ARRAY = new ContinuousMinerOutputType[] { CONVEYOR, SHUTTLE_CAR, };

	public static final List<ContinuousMinerOutputType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches on toString, which returns the literal, so get("CONVEYOR") yields CONVEYOR; a null
	 * literal matches nothing and yields null.
	 */
	public static ContinuousMinerOutputType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ContinuousMinerOutputType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static ContinuousMinerOutputType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ContinuousMinerOutputType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Only 0 and 1 map to constants; any other int, for example 2, falls through the switch to
	 * null.
	 */
	public static ContinuousMinerOutputType get(int value) {
		switch (value) {
		case CONVEYOR_VALUE:
			return CONVEYOR;
		case SHUTTLE_CAR_VALUE:
			return SHUTTLE_CAR;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ContinuousMinerOutputType(int value, String name, String literal) {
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
}
