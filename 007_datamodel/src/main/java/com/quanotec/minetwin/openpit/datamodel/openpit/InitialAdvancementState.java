/*
 * EMF enumerator for the state a block's advancement starts in, used by WholeBlockAdvancementType.
 * Each constant has an int value, a name and a literal, and the name and literal are the same
 * string. The static lookups turn a stored string or number back into a constant, and they return
 * null when nothing matches.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum InitialAdvancementState implements Enumerator {
    /**
     * Values are 0, 10, 11 and 20, so they are not contiguous and do not equal the ordinals:
     * DRILLED has ordinal 2 but value 11.
     */
    NONE(0, "NONE", "NONE"),
    DRILLING(10, "DRILLING", "DRILLING"),
    DRILLED(11, "DRILLED", "DRILLED"),
    HAULAGE(20, "HAULAGE", "HAULAGE");

    public static final int NONE_VALUE = 0;

    public static final int DRILLING_VALUE = 10;

    public static final int DRILLED_VALUE = 11;

    public static final int HAULAGE_VALUE = 20;

    /**
     * Declaration order, which is the order of VALUES and of the string scans.
     */
    private static final InitialAdvancementState[] VALUES_ARRAY =
            new InitialAdvancementState[]{
                    NONE,
                    DRILLING,
                    DRILLED,
                    HAULAGE,
            };

    /**
     * An unmodifiable list view, so the order cannot be changed through it.
     */
    public static final List<InitialAdvancementState> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Compares toString(), which is the literal, so get("DRILLED") returns DRILLED; an unknown or
     * null argument returns null.
     */
    public static InitialAdvancementState get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            InitialAdvancementState result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static InitialAdvancementState getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            InitialAdvancementState result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Only the four listed numbers match, so for example get(2) or get(12) returns null.
     */
    public static InitialAdvancementState get(int value) {
        switch (value) {
            case NONE_VALUE:
                return NONE;
            case DRILLING_VALUE:
                return DRILLING;
            case DRILLED_VALUE:
                return DRILLED;
            case HAULAGE_VALUE:
                return HAULAGE;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private InitialAdvancementState(int value, String name, String literal) {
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
