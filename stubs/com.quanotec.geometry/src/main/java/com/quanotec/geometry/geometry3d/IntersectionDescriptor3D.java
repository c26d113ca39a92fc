// Stand-in for the com.quanotec.geometry library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.geometry.geometry3d;

/** A crossing of two polylines in space, with its offset along the first one. */
public record IntersectionDescriptor3D(Point3D point, double firstOperandAbsOffset) {
}
