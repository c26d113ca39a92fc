/*
 * Defines the two ways target adherence can be set as an EMF Enumerator. Each constant's integer
 * value, name and literal are fixed at construction. Static lookups turn a literal, a name or an
 * integer back into a constant, and return null when nothing matches.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * How the target-based scheduling weighs mined mass against grade. MAX_MASS_PRECISE_GRADE is the default of OpenpitTargetSchedulingPolicy.targetAdherenceType.
 */
public enum TargetAdherenceType implements Enumerator {
	MAX_MASS_PRECISE_GRADE(0, "MAX_MASS_PRECISE_GRADE", "MAX_MASS_PRECISE_GRADE"),

	MAX_MASS_AND_GRADE(1, "MAX_MASS_AND_GRADE", "MAX_MASS_AND_GRADE");

	public static final int MAX_MASS_PRECISE_GRADE_VALUE = 0;

	public static final int MAX_MASS_AND_GRADE_VALUE = 1;

	/**
	 * The array order matches the integer values, and VALUES gives callers a read-only view of it,
	 * so they cannot reorder or replace constants.
	 */
	private static final TargetAdherenceType[] VALUES_ARRAY = new TargetAdherenceType[] { MAX_MASS_PRECISE_GRADE, MAX_MASS_AND_GRADE, };

	public static final List<TargetAdherenceType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Compares against toString(), which returns the literal. A null or unknown literal matches no
	 * constant and falls through to null.
	 */
	public static TargetAdherenceType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			TargetAdherenceType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static TargetAdherenceType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			TargetAdherenceType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Switches on the value constants, so get(1) gives MAX_MASS_AND_GRADE and any other number,
	 * such as 2, gives null.
	 */
	public static TargetAdherenceType get(int value) {
		switch (value) {
		case MAX_MASS_PRECISE_GRADE_VALUE:
			return MAX_MASS_PRECISE_GRADE;
		case MAX_MASS_AND_GRADE_VALUE:
			return MAX_MASS_AND_GRADE;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private TargetAdherenceType(int value, String name, String literal) {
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
