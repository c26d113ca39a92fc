/*
 * Kinds of transport axis: road, rail or conveyor.
 */
package com.quanotec.minetwin.application.scenariotemplate.records;

public enum AxisType {
    ROAD,
    RAIL,
    CONVEYOR
}
