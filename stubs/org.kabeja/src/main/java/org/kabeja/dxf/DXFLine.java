/*
 * Stand-in for the DXF reading library, which no registry serves here. Only the members that the
 * program and the DXF converter stand-in call.
 */
package org.kabeja.dxf;

public class DXFLine extends DXFEntity {
	private final DXFPoint startPoint;
	private final DXFPoint endPoint;

	public DXFLine(DXFPoint startPoint, DXFPoint endPoint) {
		super(DXFConstants.ENTITY_TYPE_LINE);
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	public DXFPoint getStartPoint() {
		return startPoint;
	}

	public DXFPoint getEndPoint() {
		return endPoint;
	}
}
