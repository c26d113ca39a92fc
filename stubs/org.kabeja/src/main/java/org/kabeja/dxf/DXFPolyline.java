/*
 * Stand-in for the DXF reading library, which no registry serves here. Only the members that the
 * program and the DXF converter stand-in call.
 */
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.List;

/** A POLYLINE (with its VERTEX entities) or an LWPOLYLINE. */
public class DXFPolyline extends DXFEntity {
	private final List<DXFPoint> vertices = new ArrayList<>();
	private final boolean closed;

	public DXFPolyline(String type, boolean closed) {
		super(type);
		this.closed = closed;
	}

	public List<DXFPoint> getVertices() {
		return vertices;
	}

	public boolean isClosed() {
		return closed;
	}
}
