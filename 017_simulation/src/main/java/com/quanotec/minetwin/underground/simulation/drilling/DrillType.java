/*
 * Lists the drilling orientations used to split drilling statistics.
 */
package com.quanotec.minetwin.underground.simulation.drilling;

public enum DrillType {
    HORIZONTAL, VERTICAL
}
