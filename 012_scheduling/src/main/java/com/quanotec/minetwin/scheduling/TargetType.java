/*
 * Chooses whether a mass series counts total mass or substance mass.
 */
package com.quanotec.minetwin.scheduling;

public enum TargetType {
    TOTAL_MASS,
    SUBSTANCE_MASS
}
