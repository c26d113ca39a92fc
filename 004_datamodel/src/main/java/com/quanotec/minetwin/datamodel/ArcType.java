/*
 * Defines the five kinds of mine arc as an EMF Enumerator, with three lookups: by literal, by name
 * and by integer value. Each lookup returns null when nothing matches instead of throwing.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>ArcType</b></em>', as an EMF
 * Enumerator whose name and literal are the same text.
 */
public enum ArcType implements Enumerator {
	ROAD(0, "ROAD", "ROAD"),
	RAIL(1, "RAIL", "RAIL"),
	CONVEYOR(2, "CONVEYOR", "CONVEYOR"),
	RAIL_VEYOR(3, "RAIL_VEYOR", "RAIL_VEYOR"),
	LAYOUT(4, "LAYOUT", "LAYOUT");

	public static final int ROAD_VALUE = 0;

	public static final int RAIL_VALUE = 1;

	public static final int CONVEYOR_VALUE = 2;

	public static final int RAIL_VEYOR_VALUE = 3;

	public static final int LAYOUT_VALUE = 4;

	/**
	 * Kept in value order, so VALUES.get(i) is the constant whose value is i; for example,
	 * VALUES.get(3) is RAIL_VEYOR.
	 */
	private static final ArcType[] VALUES_ARRAY = new ArcType[] { ROAD, RAIL, CONVEYOR, RAIL_VEYOR, LAYOUT, };

	public static final List<ArcType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Linear, case-sensitive scan on toString(), which returns the literal; get("RAIL") matches at
	 * index 1, while get("rail") or a null argument returns null.
	 */
	public static ArcType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			ArcType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Same scan on getName(); each name equals its literal, so this returns what get(String)
	 * returns for the same text.
	 */
	public static ArcType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			ArcType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Maps a stored int back to its constant; any value outside 0 to 4, such as 5 or -1, falls
	 * through to null.
	 */
	public static ArcType get(int value) {
		switch (value) {
		case ROAD_VALUE:
			return ROAD;
		case RAIL_VALUE:
			return RAIL;
		case CONVEYOR_VALUE:
			return CONVEYOR;
		case RAIL_VEYOR_VALUE:
			return RAIL_VEYOR;
		case LAYOUT_VALUE:
			return LAYOUT;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ArcType(int value, String name, String literal) {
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

} // ArcType
