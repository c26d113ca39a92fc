/*
 * Holds one point's XP, YP, ZP and PID values as doubles.
 */
package com.quanotec.minetwin.dataimport;

public record PointData( double XP, double YP, double ZP, double PID) {
}
