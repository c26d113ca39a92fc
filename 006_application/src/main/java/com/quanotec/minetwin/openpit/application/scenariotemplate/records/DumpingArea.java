/*
 * Record holding a dumping area's id, x/y/z position, capacity and allowed ore types as a single
 * string.
 */
package com.quanotec.minetwin.openpit.application.scenariotemplate.records;

public record DumpingArea(
        String id,
        double x,
        double y,
        double z,
        double capacity,
        String allowedOreTypes) {
}
