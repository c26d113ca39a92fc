/*
 * Lists two policies for when loading starts, at the end or at the beginning of transporter
 * spotting, as an EMF enumerator with values 0 and 1. The static get and getByName methods return
 * the matching constant, or null when the literal, name or value is unknown.
 */
package com.quanotec.minetwin.datamodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>StartLoadingPolicy</b></em>', as an EMF
 * Enumerator whose name and literal are the same text.
 */
public enum StartLoadingPolicy implements Enumerator {
	ON_TRANSPORTER_SPOTTING_END(0, "ON_TRANSPORTER_SPOTTING_END", "ON_TRANSPORTER_SPOTTING_END"),
	ON_TRANSPORTER_SPOTTING_BEGIN(1, "ON_TRANSPORTER_SPOTTING_BEGIN", "ON_TRANSPORTER_SPOTTING_BEGIN");

	public static final int ON_TRANSPORTER_SPOTTING_END_VALUE = 0;

	public static final int ON_TRANSPORTER_SPOTTING_BEGIN_VALUE = 1;

	/**
	 * END comes first because its value is 0. Keeping this array in value order keeps VALUES
	 * aligned with getValue.
	 */
	private static final StartLoadingPolicy[] VALUES_ARRAY = new StartLoadingPolicy[] { ON_TRANSPORTER_SPOTTING_END, ON_TRANSPORTER_SPOTTING_BEGIN, };

	public static final List<StartLoadingPolicy> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static StartLoadingPolicy get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			StartLoadingPolicy result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Compares the stored name with equals, which is case-sensitive, so only the exact upper-case
	 * text finds a constant.
	 */
	public static StartLoadingPolicy getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			StartLoadingPolicy result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * get(0) returns ON_TRANSPORTER_SPOTTING_END, get(1) returns ON_TRANSPORTER_SPOTTING_BEGIN,
	 * and any other value returns null.
	 */
	public static StartLoadingPolicy get(int value) {
		switch (value) {
		case ON_TRANSPORTER_SPOTTING_END_VALUE:
			return ON_TRANSPORTER_SPOTTING_END;
		case ON_TRANSPORTER_SPOTTING_BEGIN_VALUE:
			return ON_TRANSPORTER_SPOTTING_BEGIN;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private StartLoadingPolicy(int value, String name, String literal) {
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

} // StartLoadingPolicy
