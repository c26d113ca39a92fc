/*
 * Defines the three bases for maintenance as an EMF enumerator, in which each constant carries an
 * int value, a name and a literal. Callers turn stored data back into a constant with get(String)
 * for literals, getByName for names, or get(int) for values. Each lookup returns null when nothing
 * matches rather than throwing.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>MaintenanceBasis</b></em>', as an EMF
 * Enumerator whose name and literal are the same text.
 */
public enum MaintenanceBasis implements Enumerator {
	TIME(0, "TIME", "TIME"),
	WORKING_TIME(1, "WORKING_TIME", "WORKING_TIME"),
	DISTANCE(2, "DISTANCE", "DISTANCE");

	public static final int TIME_VALUE = 0;

	public static final int WORKING_TIME_VALUE = 1;

	public static final int DISTANCE_VALUE = 2;

	/**
	 * Kept in value order 0 to 2. The two string lookups scan it front to back and return the
	 * first match.
	 */
	private static final MaintenanceBasis[] VALUES_ARRAY = new MaintenanceBasis[] { TIME, WORKING_TIME, DISTANCE, };

	public static final List<MaintenanceBasis> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static MaintenanceBasis get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			MaintenanceBasis result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static MaintenanceBasis getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			MaintenanceBasis result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Maps through the *_VALUE constants. So get(2) gives DISTANCE, while get(3) or any negative
	 * number falls through to the null return.
	 */
	public static MaintenanceBasis get(int value) {
		switch (value) {
		case TIME_VALUE:
			return TIME;
		case WORKING_TIME_VALUE:
			return WORKING_TIME;
		case DISTANCE_VALUE:
			return DISTANCE;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private MaintenanceBasis(int value, String name, String literal) {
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

} // MaintenanceBasis
