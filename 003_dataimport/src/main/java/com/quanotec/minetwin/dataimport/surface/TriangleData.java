/*
 * Immutable record of five double components describing one triangle row.
 */
package com.quanotec.minetwin.dataimport.surface;

public record TriangleData(
        double PID1,
        double PID2,
        double PID3,
        double TRIANGLE,
        double COLOUR
) {
}
