/*
 * Stand-in for the DXF reading library, which no registry serves here. Only the members that the
 * program and the DXF converter stand-in call.
 */
package org.kabeja.dxf;

/**
 * An entity of the ENTITIES section. Types without their own class keep only their type and
 * colour, so that they are counted in their layer.
 */
public class DXFEntity {
	/** Colour number 256 means "as the layer". */
	public static final int COLOR_BY_LAYER = 256;

	private final String type;
	int color = COLOR_BY_LAYER;
	/** 24-bit RGB colour, or -1 when the entity has none. */
	int trueColor = -1;

	public DXFEntity(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public int getColor() {
		return color;
	}

	public int getTrueColor() {
		return trueColor;
	}
}
