/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.geometry.planar;

/** An axis-parallel rectangle. */
public class Rectangle implements IGeometry {

	protected double x, y, width, height;

	public Rectangle() {
	}

	public Rectangle(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public Point getTopLeft() {
		return new Point(x, y);
	}

	public Point getCenter() {
		return new Point(x + width / 2, y + height / 2);
	}

	public Dimension getSize() {
		return new Dimension(width, height);
	}

	public Rectangle setSize(Dimension size) {
		width = size.width;
		height = size.height;
		return this;
	}

	public Rectangle setBounds(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		return this;
	}

	@Override
	public Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}

	@Override
	public boolean contains(Point p) {
		// Compares exactly, so a point just outside an edge by rounding error counts as outside;
		// GEF's Rectangle allows a small imprecision here through PrecisionUtils.
		return p.x >= x && p.y >= y && p.x <= x + width && p.y <= y + height;
	}

	/** The smallest rectangle that holds this one and the given one. */
	public Rectangle union(Rectangle r) {
		double nx = Math.min(x, r.x), ny = Math.min(y, r.y);
		width = Math.max(x + width, r.x + r.width) - nx;
		height = Math.max(y + height, r.y + r.height) - ny;
		x = nx;
		y = ny;
		return this;
	}
}
