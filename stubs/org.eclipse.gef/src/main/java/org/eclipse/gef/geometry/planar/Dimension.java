/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.geometry.planar;

/** A width and a height; scale changes this dimension. */
public class Dimension {

	public double width;
	public double height;

	public Dimension() {
	}

	public Dimension(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public Dimension scale(double factor) {
		width *= factor;
		height *= factor;
		return this;
	}

	public Dimension getCopy() {
		return new Dimension(width, height);
	}
}
