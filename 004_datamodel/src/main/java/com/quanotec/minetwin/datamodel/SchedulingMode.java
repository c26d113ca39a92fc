/*
 * Enumerates four scheduling modes as an EMF enumerator: by tasks, by mining fronts, by target,
 * and by target regardless of quality, with int values 0 to 3. Static lookups turn a literal, a
 * name or a value back into a constant. Each returns null when nothing matches, so a caller
 * reading stored data has to handle that case.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>SchedulingMode</b></em>', as an EMF
 * Enumerator whose name and literal are the same text.
 */
public enum SchedulingMode implements Enumerator {
	BY_TASKS(0, "BY_TASKS", "BY_TASKS"),
	BY_MINING_FRONTS(1, "BY_MINING_FRONTS", "BY_MINING_FRONTS"),
	BY_TARGET(2, "BY_TARGET", "BY_TARGET"),
	BY_TARGET_REGARDLESS_OF_QUALITY(3, "BY_TARGET_REGARDLESS_OF_QUALITY", "BY_TARGET_REGARDLESS_OF_QUALITY");

	public static final int BY_TASKS_VALUE = 0;

	public static final int BY_MINING_FRONTS_VALUE = 1;

	public static final int BY_TARGET_VALUE = 2;

	public static final int BY_TARGET_REGARDLESS_OF_QUALITY_VALUE = 3;

	/**
	 * Order follows the values 0 to 3, and VALUES exposes this array read-only in the same order.
	 */
	private static final SchedulingMode[] VALUES_ARRAY = new SchedulingMode[] { BY_TASKS, BY_MINING_FRONTS, BY_TARGET, BY_TARGET_REGARDLESS_OF_QUALITY, };

	public static final List<SchedulingMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Uses toString, which returns the literal, and equals needs the whole text to match. So
	 * get("BY_TARGET") returns BY_TARGET and not BY_TARGET_REGARDLESS_OF_QUALITY.
	 */
	public static SchedulingMode get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			SchedulingMode result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static SchedulingMode getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			SchedulingMode result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * get(3) returns BY_TARGET_REGARDLESS_OF_QUALITY, and get(4) matches no case and returns null.
	 */
	public static SchedulingMode get(int value) {
		switch (value) {
		case BY_TASKS_VALUE:
			return BY_TASKS;
		case BY_MINING_FRONTS_VALUE:
			return BY_MINING_FRONTS;
		case BY_TARGET_VALUE:
			return BY_TARGET;
		case BY_TARGET_REGARDLESS_OF_QUALITY_VALUE:
			return BY_TARGET_REGARDLESS_OF_QUALITY;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private SchedulingMode(int value, String name, String literal) {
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

} // SchedulingMode
