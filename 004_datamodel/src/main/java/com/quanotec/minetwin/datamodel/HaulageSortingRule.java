/*
 * Defines the fixed set of haulage sorting rules as an EMF Enumerator, and each constant carries
 * an int value, a name and a literal. Three static lookups map a literal, a name or an int back to
 * a constant. Each lookup returns null when nothing matches.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum HaulageSortingRule implements Enumerator {
	MAX_SOURCE_IDLE_TIME_FRACTION(0, "MAX_SOURCE_IDLE_TIME_FRACTION", "MAX_SOURCE_IDLE_TIME_FRACTION"),
	MIN_DISTANCE_TO_SOURCE(1, "MIN_DISTANCE_TO_SOURCE", "MIN_DISTANCE_TO_SOURCE"),
	BEST_TARGET_ADHERENCE(2, "BEST_TARGET_ADHERENCE", "BEST_TARGET_ADHERENCE"),
	/**
	 * The values skip 3, so the int codes are not the ordinals: this constant has ordinal 3 but
	 * value 4, and get(3) returns null.
	 */
	SOURCE_WITH_MORE_MATERIAL_FIRST(4, "SOURCE_WITH_MORE_MATERIAL_FIRST", "SOURCE_WITH_MORE_MATERIAL_FIRST"),
	SOURCE_WITH_LESS_MATERIAL_FIRST(5, "SOURCE_WITH_LESS_MATERIAL_FIRST", "SOURCE_WITH_LESS_MATERIAL_FIRST");

	public static final int MAX_SOURCE_IDLE_TIME_FRACTION_VALUE = 0;

	public static final int MIN_DISTANCE_TO_SOURCE_VALUE = 1;

	public static final int BEST_TARGET_ADHERENCE_VALUE = 2;

	public static final int SOURCE_WITH_MORE_MATERIAL_FIRST_VALUE = 4;

	public static final int SOURCE_WITH_LESS_MATERIAL_FIRST_VALUE = 5;

	private static final HaulageSortingRule[] VALUES_ARRAY = new HaulageSortingRule[] { MAX_SOURCE_IDLE_TIME_FRACTION,
			MIN_DISTANCE_TO_SOURCE, BEST_TARGET_ADHERENCE, SOURCE_WITH_MORE_MATERIAL_FIRST,
			SOURCE_WITH_LESS_MATERIAL_FIRST, };

	/**
	 * Read-only list view over VALUES_ARRAY in declaration order; calling add or remove on it
	 * throws UnsupportedOperationException.
	 */
	public static final List<HaulageSortingRule> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Compares against toString(), which returns the literal. The match is exact and
	 * case-sensitive, and a null or unknown literal falls through to null.
	 */
	public static HaulageSortingRule get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			HaulageSortingRule result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static HaulageSortingRule getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			HaulageSortingRule result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Switches on the int codes instead of indexing VALUES_ARRAY because the codes have a gap. For
	 * example, get(4) must give SOURCE_WITH_MORE_MATERIAL_FIRST, which sits at array index 3.
	 */
	public static HaulageSortingRule get(int value) {
		switch (value) {
		case MAX_SOURCE_IDLE_TIME_FRACTION_VALUE:
			return MAX_SOURCE_IDLE_TIME_FRACTION;
		case MIN_DISTANCE_TO_SOURCE_VALUE:
			return MIN_DISTANCE_TO_SOURCE;
		case BEST_TARGET_ADHERENCE_VALUE:
			return BEST_TARGET_ADHERENCE;
		case SOURCE_WITH_MORE_MATERIAL_FIRST_VALUE:
			return SOURCE_WITH_MORE_MATERIAL_FIRST;
		case SOURCE_WITH_LESS_MATERIAL_FIRST_VALUE:
			return SOURCE_WITH_LESS_MATERIAL_FIRST;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private HaulageSortingRule(int value, String name, String literal) {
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
