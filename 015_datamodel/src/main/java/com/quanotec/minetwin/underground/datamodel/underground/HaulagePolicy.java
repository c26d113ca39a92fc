/*
 * Enumerator pairing each policy with an int value, 0 for CROSS_DOCKING and 1 for HAULAGE, and
 * with a name and literal that both equal the constant name; the three static lookups resolve a
 * string or an int to a constant or to null.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Haulage policy of an underground haulage task. CROSS_DOCKING is the default.
 */
public enum HaulagePolicy implements Enumerator {
	CROSS_DOCKING(0, "CROSS_DOCKING", "CROSS_DOCKING"),

	HAULAGE(1, "HAULAGE", "HAULAGE");

	public static final int CROSS_DOCKING_VALUE = 0;

	public static final int HAULAGE_VALUE = 1;

	private static final HaulagePolicy[] VALUES_ARRAY = new HaulagePolicy[] { CROSS_DOCKING, HAULAGE, };

	public static final List<HaulagePolicy> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Looks up by literal, read through toString; an unknown or null string returns null rather
	 * than throwing.
	 */
	public static HaulagePolicy get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			HaulagePolicy result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static HaulagePolicy getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			HaulagePolicy result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Value 0 gives CROSS_DOCKING and 1 gives HAULAGE; other ints give null.
	 */
	public static HaulagePolicy get(int value) {
		switch (value) {
		case CROSS_DOCKING_VALUE:
			return CROSS_DOCKING;
		case HAULAGE_VALUE:
			return HAULAGE;
		}
		return null;
	}

	/**
	 * Fixed per constant by the constructor; getValue, getName and getLiteral return these fields
	 * unchanged.
	 */
	private final int value;

	private final String name;

	private final String literal;

	private HaulagePolicy(int value, String name, String literal) {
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
