/*
 * Three-literal EMF Enumerator naming what a HaulageFilteringRecord can filter on: source idle
 * time fraction, distance to source and target adherence. Lookups by literal, name or int value
 * return null instead of throwing when nothing matches.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>HaulageFilteringRule</b></em>', as an EMF
 * Enumerator whose name and literal are the same text.
 */
public enum HaulageFilteringRule implements Enumerator {
	SOURCE_IDLE_TIME_FRACTION(0, "SOURCE_IDLE_TIME_FRACTION", "SOURCE_IDLE_TIME_FRACTION"),
	DISTANCE_TO_SOURCE(1, "DISTANCE_TO_SOURCE", "DISTANCE_TO_SOURCE"),
	TARGET_ADHERENCE(2, "TARGET_ADHERENCE", "TARGET_ADHERENCE");

	public static final int SOURCE_IDLE_TIME_FRACTION_VALUE = 0;

	public static final int DISTANCE_TO_SOURCE_VALUE = 1;

	public static final int TARGET_ADHERENCE_VALUE = 2;

	/**
	 * Order matches the values, so VALUES.get(2) is TARGET_ADHERENCE.
	 */
	private static final HaulageFilteringRule[] VALUES_ARRAY = new HaulageFilteringRule[] { SOURCE_IDLE_TIME_FRACTION, DISTANCE_TO_SOURCE, TARGET_ADHERENCE, };

	public static final List<HaulageFilteringRule> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Whole-text, case-sensitive match on the literal; get("DISTANCE_TO_SOURCE") stops at index 1,
	 * and any other text or null yields null.
	 */
	public static HaulageFilteringRule get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			HaulageFilteringRule result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Names equal literals here, so this returns the same constant as get(String).
	 */
	public static HaulageFilteringRule getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			HaulageFilteringRule result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Decodes 0, 1 or 2; anything else, such as 3, returns null.
	 */
	public static HaulageFilteringRule get(int value) {
		switch (value) {
		case SOURCE_IDLE_TIME_FRACTION_VALUE:
			return SOURCE_IDLE_TIME_FRACTION;
		case DISTANCE_TO_SOURCE_VALUE:
			return DISTANCE_TO_SOURCE;
		case TARGET_ADHERENCE_VALUE:
			return TARGET_ADHERENCE;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private HaulageFilteringRule(int value, String name, String literal) {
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

} // HaulageFilteringRule
