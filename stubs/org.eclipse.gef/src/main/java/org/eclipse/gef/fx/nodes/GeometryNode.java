/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.fx.nodes;

import javafx.scene.Group;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Ellipse;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Polyline;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

import org.eclipse.gef.geometry.planar.IGeometry;

/**
 * A node that shows a planar geometry as a JavaFX shape (its first child) with the fill, stroke
 * and stroke width set on this node; further children are drawn over it.
 */
public class GeometryNode<T extends IGeometry> extends Group {

	private Shape shape;
	private Paint fill;
	private Paint stroke = javafx.scene.paint.Color.BLACK;
	private double strokeWidth = 1;

	public GeometryNode() {
	}

	public GeometryNode(T geometry) {
		setGeometry(geometry);
	}

	public void setGeometry(T geometry) {
		if (shape != null) {
			getChildren().remove(shape);
			shape = null;
		}
		if (geometry != null) {
			shape = toShape(geometry);
			shape.setFill(fill);
			shape.setStroke(stroke);
			shape.setStrokeWidth(strokeWidth);
			getChildren().add(0, shape);
		}
	}

	/**
	 * This stub makes matching shapes only for ellipses, rectangles, polygons and polylines, and
	 * draws any other geometry, such as a curve, as its bounding box; GEF's GeometryNode draws
	 * every geometry as a path.
	 */
	private static Shape toShape(IGeometry g) {
		if (g instanceof org.eclipse.gef.geometry.planar.Ellipse e) {
			return new Ellipse(e.getX() + e.getWidth() / 2, e.getY() + e.getHeight() / 2, e.getWidth() / 2, e.getHeight() / 2);
		} else if (g instanceof org.eclipse.gef.geometry.planar.Rectangle r) {
			return new Rectangle(r.getX(), r.getY(), r.getWidth(), r.getHeight());
		} else if (g instanceof org.eclipse.gef.geometry.planar.Polygon p) {
			return new Polygon(p.toCoordinates());
		} else if (g instanceof org.eclipse.gef.geometry.planar.Polyline p) {
			return new Polyline(p.toCoordinates());
		}
		org.eclipse.gef.geometry.planar.Rectangle b = g.getBounds();
		return new Rectangle(b.getX(), b.getY(), b.getWidth(), b.getHeight());
	}

	public Paint getFill() {
		return fill;
	}

	public void setFill(Paint fill) {
		this.fill = fill;
		if (shape != null) {
			shape.setFill(fill);
		}
	}

	public Paint getStroke() {
		return stroke;
	}

	public void setStroke(Paint stroke) {
		this.stroke = stroke;
		if (shape != null) {
			shape.setStroke(stroke);
		}
	}

	public double getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(double strokeWidth) {
		this.strokeWidth = strokeWidth;
		if (shape != null) {
			shape.setStrokeWidth(strokeWidth);
		}
	}
}
