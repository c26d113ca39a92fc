/*
 * Two excavator task kinds as an EMF Enumerator with lookups by literal, name and int value, each
 * returning null for input it does not know.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Kind of work an excavator does: excavating blocks, or loading out from dump areas. EXCAVATING is the default.
 */
public enum ExcavatorTaskType implements Enumerator {
	EXCAVATING(0, "EXCAVATING", "EXCAVATING"),

	LOAD_OUT(1, "LOAD_OUT", "LOAD_OUT");

	public static final int EXCAVATING_VALUE = 0;

	public static final int LOAD_OUT_VALUE = 1;

	/**
	 * Order EXCAVATING then LOAD_OUT matches values 0 and 1.
	 */
	private static final ExcavatorTaskType[] VALUES_ARRAY = new ExcavatorTaskType[] { EXCAVATING, LOAD_OUT, };

	public static final List<ExcavatorTaskType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches via toString, which is the literal, so get("LOAD_OUT") returns LOAD_OUT and a null
	 * literal returns null.
	 */
	public static ExcavatorTaskType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ExcavatorTaskType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static ExcavatorTaskType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ExcavatorTaskType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any int other than 0 or 1 returns null.
	 */
	public static ExcavatorTaskType get(int value) {
		switch (value) {
		case EXCAVATING_VALUE:
			return EXCAVATING;
		case LOAD_OUT_VALUE:
			return LOAD_OUT;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ExcavatorTaskType(int value, String name, String literal) {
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
