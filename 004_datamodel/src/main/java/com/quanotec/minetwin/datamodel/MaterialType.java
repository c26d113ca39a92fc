/*
 * Lists the two material kinds as an EMF enumerator whose constants each hold an int value, a name
 * and a literal. The static get and getByName methods resolve a stored value, literal or name back
 * to a constant, and return null when nothing matches.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>MaterialType</b></em>', as an EMF
 * Enumerator whose name and literal are the same text.
 */
public enum MaterialType implements Enumerator {
	SUBSTANCE(0, "SUBSTANCE", "SUBSTANCE"),
	EMPTY_ROCK(1, "EMPTY_ROCK", "EMPTY_ROCK");

	public static final int SUBSTANCE_VALUE = 0;

	public static final int EMPTY_ROCK_VALUE = 1;

	private static final MaterialType[] VALUES_ARRAY = new MaterialType[] { SUBSTANCE, EMPTY_ROCK, };

	public static final List<MaterialType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches through toString, which returns the literal. A null or unknown literal such as
	 * "ROCK" never equals any entry, so the loop ends and null comes back.
	 */
	public static MaterialType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			MaterialType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static MaterialType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			MaterialType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * For example, get(1) yields EMPTY_ROCK, and any value other than 0 or 1 returns null.
	 */
	public static MaterialType get(int value) {
		switch (value) {
		case SUBSTANCE_VALUE:
			return SUBSTANCE;
		case EMPTY_ROCK_VALUE:
			return EMPTY_ROCK;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private MaterialType(int value, String name, String literal) {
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

} // MaterialType
