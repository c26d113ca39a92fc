/*
 * Lists the two task kinds an Excavator stores and exposes.
 */
package com.quanotec.minetwin.openpit.simulation.excavation;

public enum ExcavatorTaskType {
    EXCAVATING,
    LOAD_OUT
}
