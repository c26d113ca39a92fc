/*
 * Names the two kinds of mining, production and development, as an EMF enumerator with values 0
 * and 1. get(String), getByName and get(int) convert persisted literals, names or numbers back to
 * constants, and return null for anything unknown.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>MiningType</b></em>', as an EMF
 * Enumerator whose name and literal are the same text.
 */
public enum MiningType implements Enumerator {
	PRODUCTION(0, "PRODUCTION", "PRODUCTION"),
	DEVELOPMENT(1, "DEVELOPMENT", "DEVELOPMENT");

	public static final int PRODUCTION_VALUE = 0;

	public static final int DEVELOPMENT_VALUE = 1;

	private static final MiningType[] VALUES_ARRAY = new MiningType[] { PRODUCTION, DEVELOPMENT, };

	/**
	 * Wraps the private array read-only, so callers can iterate the constants in value order but
	 * cannot alter it.
	 */
	public static final List<MiningType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static MiningType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			MiningType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Compares getName with equals on each constant, so a null name matches nothing and null is
	 * returned.
	 */
	public static MiningType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			MiningType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * get(1) gives DEVELOPMENT, and get(2) returns null.
	 */
	public static MiningType get(int value) {
		switch (value) {
		case PRODUCTION_VALUE:
			return PRODUCTION;
		case DEVELOPMENT_VALUE:
			return DEVELOPMENT;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private MiningType(int value, String name, String literal) {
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

} // MiningType
