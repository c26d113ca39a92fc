/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.views;

import java.util.List;

import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Labeled;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Ellipse;
import javafx.scene.shape.Line;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Polyline;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;
import javafx.scene.text.Text;
import javafx.scene.transform.Transform;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.LineAttributes;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.widgets.Display;

/**
 * Paints a JavaFX node tree with SWT: lines, polylines, polygons, rectangles, circles, ellipses,
 * texts and labels with their transforms, fill, stroke and opacity; images are blank frames. Also
 * finds the topmost node under a point.
 */
class SwtNodePainter {

	static void paint(GC gc, org.eclipse.swt.graphics.Rectangle area, Node root) {
		gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
		gc.fillRectangle(area);
		gc.setAntialias(SWT.ON);
		gc.setTextAntialias(SWT.ON);
		paint(gc, root, 1);
		gc.setTransform(null);
		gc.setAlpha(255);
	}

	/**
	 * Rulers along the top and left edges with model coordinates: map coordinates of the content
	 * node shifted by the container origin (Y upwards).
	 */
	static void paintRulers(GC gc, org.eclipse.swt.graphics.Rectangle area, Node content, double shiftX, double shiftY) {
		int size = 16;
		gc.setAlpha(255);
		gc.setFont(null);
		gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_DARK_GRAY));
		gc.setLineAttributes(new LineAttributes(1));
		gc.fillRectangle(0, 0, area.width, size);
		gc.fillRectangle(0, 0, size, area.height);
		Point2D origin = content.sceneToLocal(0, 0), unit = content.sceneToLocal(100, 100);
		double step = Math.pow(10, Math.ceil(Math.log10(Math.abs(unit.getX() - origin.getX()))));
		for (int axis = 0; axis < 2; axis++) {
			double from = axis == 0 ? origin.getX() : content.sceneToLocal(0, area.height).getY();
			double to = axis == 0 ? content.sceneToLocal(area.width, 0).getX() : origin.getY();
			for (double v = Math.ceil(Math.min(from, to) / step) * step; v <= Math.max(from, to); v += step) {
				Point2D p = content.localToScene(axis == 0 ? v : 0, axis == 0 ? 0 : v);
				long label = Math.round(axis == 0 ? GraphicalEditor.getShiftedLogicalX(v, shiftX) : GraphicalEditor.getShiftedLogicalY(v, shiftY));
				if (axis == 0 && p.getX() > size) {
					gc.drawLine((int) p.getX(), size - 5, (int) p.getX(), size);
					gc.drawText(String.valueOf(label), (int) p.getX() + 2, 0, true);
				} else if (axis == 1 && p.getY() > size) {
					gc.drawLine(size - 5, (int) p.getY(), size, (int) p.getY());
					gc.drawText(String.valueOf(label), 1, (int) p.getY() + 1, true);
				}
			}
		}
	}

	private static void paint(GC gc, Node node, double opacity) {
		if (!node.isVisible()) {
			return;
		}
		opacity *= node.getOpacity();
		if (node instanceof Shape || node instanceof Labeled || node instanceof ImageView) {
			Transform t = node.getLocalToSceneTransform();
			org.eclipse.swt.graphics.Transform st = new org.eclipse.swt.graphics.Transform(gc.getDevice(), (float) t.getMxx(),
					(float) t.getMyx(), (float) t.getMxy(), (float) t.getMyy(), (float) t.getTx(), (float) t.getTy());
			gc.setTransform(st);
			try {
				paintLeaf(gc, node, opacity, Math.sqrt(Math.abs(t.determinant())));
			} finally {
				gc.setTransform(null);
				st.dispose();
			}
		}
		if (node instanceof Parent parent && !(node instanceof Labeled)) {
			for (Node child : List.copyOf(parent.getChildrenUnmodifiable())) {
				paint(gc, child, opacity);
			}
		}
	}

	private static void paintLeaf(GC gc, Node node, double opacity, double scale) {
		Display d = (Display) gc.getDevice();
		if (node instanceof Text text) {
			Bounds b = text.getLayoutBounds();
			drawText(gc, text.getText(), text.getFont(), text.getFill() != null ? text.getFill() : text.getStroke(), b.getMinX(), b.getMinY(), opacity);
			return;
		}
		if (node instanceof Labeled label) {
			drawText(gc, label.getText(), label.getFont(), label.getTextFill(), 0, 0, opacity);
			return;
		}
		if (node instanceof ImageView image) {
			Bounds b = image.getLayoutBounds();
			set(gc, Color.LIGHTGRAY, opacity, true);
			gc.setLineAttributes(new LineAttributes((float) (1 / scale)));
			gc.drawRectangle((int) b.getMinX(), (int) b.getMinY(), (int) b.getWidth(), (int) b.getHeight());
			return;
		}
		Shape shape = (Shape) node;
		Path path = new Path(d);
		try {
			boolean closed = true;
			if (shape instanceof Line l) {
				path.moveTo((float) l.getStartX(), (float) l.getStartY());
				path.lineTo((float) l.getEndX(), (float) l.getEndY());
				closed = false;
			} else if (shape instanceof Polyline || shape instanceof Polygon) {
				List<Double> p = shape instanceof Polyline pl ? pl.getPoints() : ((Polygon) shape).getPoints();
				for (int i = 0; i + 1 < p.size(); i += 2) {
					if (i == 0) {
						path.moveTo(p.get(i).floatValue(), p.get(i + 1).floatValue());
					} else {
						path.lineTo(p.get(i).floatValue(), p.get(i + 1).floatValue());
					}
				}
				if (shape instanceof Polygon) {
					path.close();
				} else {
					closed = false;
				}
			} else if (shape instanceof Rectangle r) {
				path.addRectangle((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight());
			} else if (shape instanceof Circle c) {
				path.addArc((float) (c.getCenterX() - c.getRadius()), (float) (c.getCenterY() - c.getRadius()),
						(float) (2 * c.getRadius()), (float) (2 * c.getRadius()), 0, 360);
			} else if (shape instanceof Ellipse e) {
				path.addArc((float) (e.getCenterX() - e.getRadiusX()), (float) (e.getCenterY() - e.getRadiusY()),
						(float) (2 * e.getRadiusX()), (float) (2 * e.getRadiusY()), 0, 360);
			} else {
				Bounds b = shape.getLayoutBounds();
				path.addRectangle((float) b.getMinX(), (float) b.getMinY(), (float) b.getWidth(), (float) b.getHeight());
			}
			if (closed && set(gc, shape.getFill(), opacity, false)) {
				gc.fillPath(path);
			}
			if (set(gc, shape.getStroke(), opacity, true)) {
				LineAttributes la = new LineAttributes((float) Math.max(shape.getStrokeWidth(), 0.5 / scale));
				if (!shape.getStrokeDashArray().isEmpty()) {
					float[] dash = new float[shape.getStrokeDashArray().size() == 1 ? 2 : shape.getStrokeDashArray().size()];
					for (int i = 0; i < dash.length; i++) {
						dash[i] = shape.getStrokeDashArray().get(i % shape.getStrokeDashArray().size()).floatValue();
					}
					la.style = SWT.LINE_CUSTOM;
					la.dash = dash;
				}
				gc.setLineAttributes(la);
				gc.drawPath(path);
			}
		} finally {
			path.dispose();
		}
	}

	private static void drawText(GC gc, String s, javafx.scene.text.Font font, Paint fill, double x, double y, double opacity) {
		if (s == null || s.isEmpty()) {
			return;
		}
		Font f = new Font(gc.getDevice(), font.getFamily(), Math.max(1, (int) Math.round(font.getSize() * 0.75)), SWT.NORMAL);
		try {
			gc.setFont(f);
			set(gc, fill == null ? Color.BLACK : fill, opacity, true);
			gc.drawText(s, (int) x, (int) y, true);
		} finally {
			f.dispose();
		}
	}

	/** Sets the paint as foreground (or background) colour with its alpha; false for no paint. */
	private static boolean set(GC gc, Paint paint, double opacity, boolean foreground) {
		if (!(paint instanceof Color c) || c.getOpacity() * opacity <= 0) {
			return false;
		}
		org.eclipse.swt.graphics.Color color = new org.eclipse.swt.graphics.Color((int) (c.getRed() * 255),
				(int) (c.getGreen() * 255), (int) (c.getBlue() * 255));
		if (foreground) {
			gc.setForeground(color);
		} else {
			gc.setBackground(color);
		}
		gc.setAlpha((int) (255 * c.getOpacity() * opacity));
		return true;
	}

	/** The topmost visible, not mouse-transparent leaf node under the scene point, or null. */
	static Node pick(Node node, double x, double y) {
		if (!node.isVisible() || node.isMouseTransparent()) {
			return null;
		}
		if (node instanceof Parent parent && !(node instanceof Labeled)) {
			List<Node> children = parent.getChildrenUnmodifiable();
			for (int i = children.size() - 1; i >= 0; i--) {
				Node hit = pick(children.get(i), x, y);
				if (hit != null) {
					return hit;
				}
			}
			return null;
		}
		Point2D l = node.sceneToLocal(x, y);
		if (l == null) {
			return null;
		}
		double tolerance = 4 / Math.max(1e-9, Math.sqrt(Math.abs(node.getLocalToSceneTransform().determinant())));
		if (node instanceof Polyline p) {
			return near(p.getPoints(), l, Math.max(tolerance, p.getStrokeWidth() / 2)) ? node : null;
		}
		if (node instanceof Line line) {
			return near(List.of(line.getStartX(), line.getStartY(), line.getEndX(), line.getEndY()), l, tolerance) ? node : null;
		}
		if (node instanceof Shape shape && shape.getFill() == null) {
			Bounds b = node.getLayoutBounds();
			return b.getWidth() > 0 && b.getHeight() > 0 && shape.getStroke() != null && shape.contains(l) ? node : null;
		}
		return node.getLayoutBounds().contains(l) ? node : null;
	}

	private static boolean near(List<Double> p, Point2D l, double tolerance) {
		for (int i = 0; i + 3 < p.size(); i += 2) {
			double ax = p.get(i), ay = p.get(i + 1), dx = p.get(i + 2) - ax, dy = p.get(i + 3) - ay, len = dx * dx + dy * dy;
			double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((l.getX() - ax) * dx + (l.getY() - ay) * dy) / len));
			if (Math.hypot(ax + t * dx - l.getX(), ay + t * dy - l.getY()) <= tolerance) {
				return true;
			}
		}
		return false;
	}
}
