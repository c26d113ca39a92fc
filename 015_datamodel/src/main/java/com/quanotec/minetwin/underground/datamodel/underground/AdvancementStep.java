/*
 * Lists eight advancement steps as an EMF Enumerator, and each constant gets an int value, a name
 * and a literal through the private constructor. Three static lookups map back to a constant.
 * get(String) matches the literal through toString, getByName matches the name, and get(int)
 * switches on the *_VALUE constants. Each lookup returns null instead of throwing when nothing
 * matches.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum AdvancementStep implements Enumerator {
	DRILLING(0, "DRILLING", "DRILLING"),

	CHARGING(1, "CHARGING", "CHARGING"),

	BLASTING(2, "BLASTING", "BLASTING"),

	ROOFBOLTING(3, "ROOFBOLTING", "ROOFBOLTING"),

	SCALING(4, "SCALING", "SCALING"),

	HAULAGE(5, "HAULAGE", "HAULAGE"),

	CONTINUOUS_MINING(6, "CONTINUOUS_MINING", "CONTINUOUS_MINING"),

	BACKFILL(7, "BACKFILL", "BACKFILL");

	/**
	 * These constants must equal the numbers passed to the matching constructor calls, because
	 * get(int) switches on the constants while getValue returns the constructor value. For
	 * example, get(3) yields ROOFBOLTING and get(8) yields null.
	 */
	public static final int DRILLING_VALUE = 0;

	public static final int CHARGING_VALUE = 1;

	public static final int BLASTING_VALUE = 2;

	public static final int ROOFBOLTING_VALUE = 3;

	public static final int SCALING_VALUE = 4;

	public static final int HAULAGE_VALUE = 5;

	public static final int CONTINUOUS_MINING_VALUE = 6;

	public static final int BACKFILL_VALUE = 7;

	/**
	 * Holds the steps in declaration order, and both string lookups scan it from front to back. A
	 * new step has to be added here, to the constants and to the switch.
	 */
	private static final AdvancementStep[] VALUES_ARRAY = new AdvancementStep[] { DRILLING, CHARGING, BLASTING,
			ROOFBOLTING, SCALING, HAULAGE, CONTINUOUS_MINING, BACKFILL, };

	public static final List<AdvancementStep> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static AdvancementStep get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			AdvancementStep result = VALUES_ARRAY[i];
			// The comparison is exact and case-sensitive, so get("HAULAGE") finds HAULAGE, while
			// get("haulage") or a null literal returns null.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static AdvancementStep getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			AdvancementStep result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	public static AdvancementStep get(int value) {
		switch (value) {
		case DRILLING_VALUE:
			return DRILLING;
		case CHARGING_VALUE:
			return CHARGING;
		case BLASTING_VALUE:
			return BLASTING;
		case ROOFBOLTING_VALUE:
			return ROOFBOLTING;
		case SCALING_VALUE:
			return SCALING;
		case HAULAGE_VALUE:
			return HAULAGE;
		case CONTINUOUS_MINING_VALUE:
			return CONTINUOUS_MINING;
		case BACKFILL_VALUE:
			return BACKFILL;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private AdvancementStep(int value, String name, String literal) {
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
