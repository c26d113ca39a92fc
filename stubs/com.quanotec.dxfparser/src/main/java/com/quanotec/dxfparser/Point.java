/*
 * Stand-in for the DXF converter library, which is not available. Only the members that the
 * program calls.
 */
package com.quanotec.dxfparser;

/** Equal coordinates make equal points. */
public record Point(double getX, double getY, double getZ) {
}
