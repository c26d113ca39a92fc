/*
 * Stand-in for the DXF converter library, which is not available. Only the members that the
 * program calls.
 */
package com.quanotec.dxfparser;

import java.awt.Color;
import java.util.List;

/** A primitive's points with its own colour, or a null colour when it has none. */
public record ColoredPrimitive(List<Point> points, Color color) {
}
