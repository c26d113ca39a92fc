/*
 * Selects whether material amounts are counted by volume or by mass.
 */
package com.quanotec.minetwin.core;

public enum MaterialUnits {
    VOLUME,
    MASS
}
