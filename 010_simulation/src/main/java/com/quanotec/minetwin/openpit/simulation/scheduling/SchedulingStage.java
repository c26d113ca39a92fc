/*
 * Lists four scheduling stages, declared in order from drilled to hauled.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling;

public enum SchedulingStage {
    DRILLED,
    CHARGED,
    BLASTED,
    HAULED
}
