/*
 * Enumerator with two constants whose name and literal are both the constant name and whose int
 * values are 0 and 1; lookups by literal, by name or by value give back the matching constant or
 * null.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Cross-dock handling: wait for a truck, or dump into the cross-dock point (CDP).
 */
public enum CrossDockingPolicy implements Enumerator {
	WAIT_FOR_TRUCK(0, "WAIT_FOR_TRUCK", "WAIT_FOR_TRUCK"),

	DUMP_INTO_CDP(1, "DUMP_INTO_CDP", "DUMP_INTO_CDP");

	public static final int WAIT_FOR_TRUCK_VALUE = 0;

	public static final int DUMP_INTO_CDP_VALUE = 1;

	/**
	 * The lookups by string walk this array in order; VALUES wraps it in an unmodifiable list, so
	 * callers cannot add or remove entries through it.
	 */
	private static final CrossDockingPolicy[] VALUES_ARRAY = new CrossDockingPolicy[] { WAIT_FOR_TRUCK, DUMP_INTO_CDP, };

	public static final List<CrossDockingPolicy> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static CrossDockingPolicy get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			CrossDockingPolicy result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Compares against getName, which here equals the literal, so getByName and get(String) agree
	 * for every string.
	 */
	public static CrossDockingPolicy getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			CrossDockingPolicy result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Switches on the value constants; an unknown value such as -1 returns null instead of
	 * throwing.
	 */
	public static CrossDockingPolicy get(int value) {
		switch (value) {
		case WAIT_FOR_TRUCK_VALUE:
			return WAIT_FOR_TRUCK;
		case DUMP_INTO_CDP_VALUE:
			return DUMP_INTO_CDP;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private CrossDockingPolicy(int value, String name, String literal) {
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
