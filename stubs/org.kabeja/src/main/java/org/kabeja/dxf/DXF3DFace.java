/*
 * Stand-in for the DXF reading library, which no registry serves here. Only the members that the
 * program and the DXF converter stand-in call.
 */
package org.kabeja.dxf;

public class DXF3DFace extends DXFEntity {
	private final DXFPoint[] points;

	public DXF3DFace(DXFPoint[] points) {
		super(DXFConstants.ENTITY_TYPE_3DFACE);
		this.points = points;
	}

	public DXFPoint getPoint1() {
		return points[0];
	}

	public DXFPoint getPoint2() {
		return points[1];
	}

	public DXFPoint getPoint3() {
		return points[2];
	}

	public DXFPoint getPoint4() {
		return points[3];
	}
}
