/*
 * Stand-in for the DXF reading library, which no registry serves here. Only the members that the
 * program and the DXF converter stand-in call.
 */
package org.kabeja.dxf;

public interface DXFConstants {
	String ENTITY_TYPE_LINE = "LINE";
	String ENTITY_TYPE_POLYLINE = "POLYLINE";
	String ENTITY_TYPE_LWPOLYLINE = "LWPOLYLINE";
	String ENTITY_TYPE_ARC = "ARC";
	String ENTITY_TYPE_3DFACE = "3DFACE";
}
