/*
 * Stand-in for the DXF reading library, which no registry serves here. Only the members that the
 * program and the DXF converter stand-in call.
 */
package org.kabeja.dxf;

/** Angles in degrees, counter-clockwise from the X axis. */
public class DXFArc extends DXFEntity {
	private final DXFPoint centerPoint;
	private final double radius;
	private final double startAngle;
	private final double endAngle;

	public DXFArc(DXFPoint centerPoint, double radius, double startAngle, double endAngle) {
		super(DXFConstants.ENTITY_TYPE_ARC);
		this.centerPoint = centerPoint;
		this.radius = radius;
		this.startAngle = startAngle;
		this.endAngle = endAngle;
	}

	public DXFPoint getCenterPoint() {
		return centerPoint;
	}

	public double getRadius() {
		return radius;
	}

	public double getStartAngle() {
		return startAngle;
	}

	public double getEndAngle() {
		return endAngle;
	}
}
