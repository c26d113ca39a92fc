/*
 * Enumerator of two drilling directions, HORIZONTAL with value 0 and VERTICAL with value 1, each
 * with name and literal equal to its constant name; static lookups by literal, name or int return
 * null when no constant matches.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Drilling direction of an underground drilling machine type.
 */
public enum DrillType implements Enumerator {
	HORIZONTAL(0, "HORIZONTAL", "HORIZONTAL"),

	VERTICAL(1, "VERTICAL", "VERTICAL");

	public static final int HORIZONTAL_VALUE = 0;

	public static final int VERTICAL_VALUE = 1;

	private static final DrillType[] VALUES_ARRAY = new DrillType[] { HORIZONTAL, VERTICAL, };

	public static final List<DrillType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Scans the constants and compares the literal via toString; the comparison is case sensitive,
	 * so "horizontal" returns null.
	 */
	public static DrillType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DrillType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static DrillType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DrillType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Maps 0 to HORIZONTAL and 1 to VERTICAL; every other value returns null.
	 */
	public static DrillType get(int value) {
		switch (value) {
		case HORIZONTAL_VALUE:
			return HORIZONTAL;
		case VERTICAL_VALUE:
			return VERTICAL;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private DrillType(int value, String name, String literal) {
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
