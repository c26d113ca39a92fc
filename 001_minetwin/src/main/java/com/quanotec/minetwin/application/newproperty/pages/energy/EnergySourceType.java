/*
 * Lists the ways a unit can be supplied with energy, including an unset state.
 */
package com.quanotec.minetwin.application.newproperty.pages.energy;

public enum EnergySourceType {
    FUEL, FIXED_BATTERY, SWAPPABLE_BATTERY, NOT_SET
}
