// Stand-in for the com.quanotec.geometry library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.geometry;

/** Where a point or a crossing lies on a polyline (the first operand). */
public class IntersectionDescriptor {

	private final Point intersectionPoint;
	private final double firstOperandAbsoluteOffset;
	private final double firstOperandRelativeOffset;

	public IntersectionDescriptor(Point intersectionPoint, double firstOperandAbsoluteOffset, double firstOperandRelativeOffset) {
		this.intersectionPoint = intersectionPoint;
		this.firstOperandAbsoluteOffset = firstOperandAbsoluteOffset;
		this.firstOperandRelativeOffset = firstOperandRelativeOffset;
	}

	public Point getIntersectionPoint() {
		return intersectionPoint;
	}

	public double getFirstOperandAbsoluteOffset() {
		return firstOperandAbsoluteOffset;
	}

	public double getFirstOperandRelativeOffset() {
		return firstOperandRelativeOffset;
	}
}
