/*
 * Encodes the two comparison relations, less-or-equal and greater-or-equal, as an EMF enumerator.
 * Its static lookups resolve a literal, name or int value to a constant and give null on a miss,
 * so callers must check for null before using the result.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Relation</b></em>', as an EMF
 * Enumerator whose name and literal are the same text.
 */
public enum Relation implements Enumerator {
	LESS_EQUAL_THAN(0, "LESS_EQUAL_THAN", "LESS_EQUAL_THAN"),
	GREATER_EQUAL_THAN(1, "GREATER_EQUAL_THAN", "GREATER_EQUAL_THAN");

	public static final int LESS_EQUAL_THAN_VALUE = 0;

	public static final int GREATER_EQUAL_THAN_VALUE = 1;

	private static final Relation[] VALUES_ARRAY = new Relation[] { LESS_EQUAL_THAN, GREATER_EQUAL_THAN, };

	public static final List<Relation> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Case-sensitive: "LESS_EQUAL_THAN" matches, but "less_equal_than" does not and yields null.
	 */
	public static Relation get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			Relation result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static Relation getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			Relation result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Relies on LESS_EQUAL_THAN_VALUE and GREATER_EQUAL_THAN_VALUE equalling the constructor
	 * values 0 and 1. Any other int, such as -1, returns null.
	 */
	public static Relation get(int value) {
		switch (value) {
		case LESS_EQUAL_THAN_VALUE:
			return LESS_EQUAL_THAN;
		case GREATER_EQUAL_THAN_VALUE:
			return GREATER_EQUAL_THAN;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private Relation(int value, String name, String literal) {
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

	/**
	 * Returns the literal, which is what get(String) compares against, so toString output can be
	 * passed back to get(String).
	 */
	@Override
	public String toString() {
		return literal;
	}

} // Relation
