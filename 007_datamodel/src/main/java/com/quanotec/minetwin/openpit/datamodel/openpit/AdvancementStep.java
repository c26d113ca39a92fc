/*
 * Five EMF enumerator literals name the steps a block goes through, and OpenpitAdvancementDelay
 * refers to them by step. Each constant holds an int value, a name and a literal, and here the
 * name and the literal are the same string. The static lookups turn a stored string or number back
 * into a constant, and they return null rather than throw when nothing matches.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Each value equals the constant's ordinal, from DRILLING at 0 to DOZING at 4, so the int and
 * ordinal lookups agree.
 */
public enum AdvancementStep implements Enumerator {
    DRILLING(0, "DRILLING", "DRILLING"),
    CHARGING(1, "CHARGING", "CHARGING"),
    BLASTING(2, "BLASTING", "BLASTING"),
    HAULAGE(3, "HAULAGE", "HAULAGE"),
    DOZING(4, "DOZING", "DOZING");

    public static final int DRILLING_VALUE = 0;

    public static final int CHARGING_VALUE = 1;

    public static final int BLASTING_VALUE = 2;

    public static final int HAULAGE_VALUE = 3;

    public static final int DOZING_VALUE = 4;

    /**
     * The lookups below scan this array in declaration order.
     */
    private static final AdvancementStep[] VALUES_ARRAY =
            new AdvancementStep[]{
                    DRILLING,
                    CHARGING,
                    BLASTING,
                    HAULAGE,
                    DOZING,
            };

    /**
     * An unmodifiable list view over the array, so callers can read the steps in order but cannot
     * add or replace any.
     */
    public static final List<AdvancementStep> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Matches against toString(), which returns the literal, so get("HAULAGE") returns HAULAGE; an
     * unknown or null argument falls through to null.
     */
    public static AdvancementStep get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            AdvancementStep result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Since each name equals its literal, this accepts exactly the same strings as get(String).
     */
    public static AdvancementStep getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            AdvancementStep result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Unknown numbers return null, for example get(5) or get(-1), so callers must check before
     * they use the result.
     */
    public static AdvancementStep get(int value) {
        switch (value) {
            case DRILLING_VALUE:
                return DRILLING;
            case CHARGING_VALUE:
                return CHARGING;
            case BLASTING_VALUE:
                return BLASTING;
            case HAULAGE_VALUE:
                return HAULAGE;
            case DOZING_VALUE:
                return DOZING;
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

    /**
     * The literal is returned, so get(String) can parse printed values back.
     */
    @Override
    public String toString() {
        return literal;
    }
}
