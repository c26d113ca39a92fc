/*
 * Enumerator with TWO_SKIPS at value 0 and ONE_SKIP at value 1, so the int value is not the skip
 * count; name and literal both equal the constant name, and the static lookups return null when
 * nothing matches.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Number of skips a skip hoist runs.
 */
public enum SkipHoistType implements Enumerator {
	TWO_SKIPS(0, "TWO_SKIPS", "TWO_SKIPS"),

	ONE_SKIP(1, "ONE_SKIP", "ONE_SKIP");

	public static final int TWO_SKIPS_VALUE = 0;

	public static final int ONE_SKIP_VALUE = 1;

	private static final SkipHoistType[] VALUES_ARRAY = new SkipHoistType[] { TWO_SKIPS, ONE_SKIP, };

	public static final List<SkipHoistType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static SkipHoistType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			SkipHoistType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Compares getName, the same string as the literal here, so "ONE_SKIP" returns ONE_SKIP and
	 * "one_skip" returns null.
	 */
	public static SkipHoistType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			SkipHoistType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * An int other than 0 or 1 returns null, so a caller passing a skip count such as 2 gets null.
	 */
	public static SkipHoistType get(int value) {
		switch (value) {
		case TWO_SKIPS_VALUE:
			return TWO_SKIPS;
		case ONE_SKIP_VALUE:
			return ONE_SKIP;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private SkipHoistType(int value, String name, String literal) {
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
