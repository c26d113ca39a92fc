/*
 * Lists three return-to-base policies as an EMF enumerator, with int values 0 for DEFAULT, 1 for
 * RETURN_TO_BASE_POSITION and 2 for STAY_AT_CURRENT_POSITION. Each constant stores its value, name
 * and literal in final fields set by the private constructor. The static lookups map a literal,
 * name or value back to a constant, and answer null when nothing matches.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>ReturnToBasePolicy</b></em>', as an EMF
 * Enumerator whose name and literal are the same text.
 */
public enum ReturnToBasePolicy implements Enumerator {
	DEFAULT(0, "DEFAULT", "DEFAULT"),
	RETURN_TO_BASE_POSITION(1, "RETURN_TO_BASE_POSITION", "RETURN_TO_BASE_POSITION"),
	STAY_AT_CURRENT_POSITION(2, "STAY_AT_CURRENT_POSITION", "STAY_AT_CURRENT_POSITION");

	public static final int DEFAULT_VALUE = 0;

	public static final int RETURN_TO_BASE_POSITION_VALUE = 1;

	public static final int STAY_AT_CURRENT_POSITION_VALUE = 2;

	/**
	 * Adding a constant needs an entry here, a *_VALUE constant and a case in get(int); otherwise
	 * the lookups will not find it.
	 */
	private static final ReturnToBasePolicy[] VALUES_ARRAY = new ReturnToBasePolicy[] { DEFAULT, RETURN_TO_BASE_POSITION, STAY_AT_CURRENT_POSITION, };

	public static final List<ReturnToBasePolicy> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Scans the three constants in order, comparing toString, which returns the literal. For
	 * example, get("DEFAULT") returns DEFAULT.
	 */
	public static ReturnToBasePolicy get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			ReturnToBasePolicy result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static ReturnToBasePolicy getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			ReturnToBasePolicy result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * get(1) returns RETURN_TO_BASE_POSITION. Values outside 0 to 2 skip every case and reach the
	 * null return.
	 */
	public static ReturnToBasePolicy get(int value) {
		switch (value) {
		case DEFAULT_VALUE:
			return DEFAULT;
		case RETURN_TO_BASE_POSITION_VALUE:
			return RETURN_TO_BASE_POSITION;
		case STAY_AT_CURRENT_POSITION_VALUE:
			return STAY_AT_CURRENT_POSITION;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ReturnToBasePolicy(int value, String name, String literal) {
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

} // ReturnToBasePolicy
