/*
 * Three dispatch factors as an EMF Enumerator, each carrying an int value, a name and a literal;
 * here the name and literal both equal the constant's own name. Lookups find a constant by
 * literal, by name or by value.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Factors the dynamic truck dispatching weighs when it picks the next excavator.
 */
public enum DynamicSchedulingFactor implements Enumerator {
	MIN_EXCAVATOR_IDLE_TIME_FRACTION(0, "MIN_EXCAVATOR_IDLE_TIME_FRACTION", "MIN_EXCAVATOR_IDLE_TIME_FRACTION"),

	APPROACH_TO_EXCAVATOR_DISTANCE(1, "APPROACH_TO_EXCAVATOR_DISTANCE", "APPROACH_TO_EXCAVATOR_DISTANCE"),

	TARGET_ADHERENCE(2, "TARGET_ADHERENCE", "TARGET_ADHERENCE");

	public static final int MIN_EXCAVATOR_IDLE_TIME_FRACTION_VALUE = 0;

	public static final int APPROACH_TO_EXCAVATOR_DISTANCE_VALUE = 1;

	public static final int TARGET_ADHERENCE_VALUE = 2;

	/**
	 * Order matches the values 0, 1 and 2; the lookups scan this private array, while VALUES gives
	 * callers a read-only list over it.
	 */
	private static final DynamicSchedulingFactor[] VALUES_ARRAY = new DynamicSchedulingFactor[] { MIN_EXCAVATOR_IDLE_TIME_FRACTION, APPROACH_TO_EXCAVATOR_DISTANCE, TARGET_ADHERENCE, };

	public static final List<DynamicSchedulingFactor> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Compares against toString, which returns the literal; an unknown or null literal yields null
	 * rather than an exception.
	 */
	public static DynamicSchedulingFactor get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DynamicSchedulingFactor result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Names equal literals for every constant here, so this and get(String) find the same constant
	 * for the same string.
	 */
	public static DynamicSchedulingFactor getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DynamicSchedulingFactor result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any value other than 0, 1 or 2 returns null; the cases use the _VALUE constants, so those
	 * must stay equal to the values passed to the constructors.
	 */
	public static DynamicSchedulingFactor get(int value) {
		switch (value) {
		case MIN_EXCAVATOR_IDLE_TIME_FRACTION_VALUE:
			return MIN_EXCAVATOR_IDLE_TIME_FRACTION;
		case APPROACH_TO_EXCAVATOR_DISTANCE_VALUE:
			return APPROACH_TO_EXCAVATOR_DISTANCE;
		case TARGET_ADHERENCE_VALUE:
			return TARGET_ADHERENCE;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private DynamicSchedulingFactor(int value, String name, String literal) {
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
