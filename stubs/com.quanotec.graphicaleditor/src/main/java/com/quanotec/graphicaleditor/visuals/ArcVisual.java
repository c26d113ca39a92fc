/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.visuals;

import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;
import com.quanotec.graphicaleditor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.StrokeLineCap;

import org.eclipse.gef.mvc.fx.parts.IBendableContentPart.BendPoint;

/**
 * An arc through its bend points: a line with optional arrow heads at its ends and a wide
 * translucent line below it and a square handle on each inner bend point while selected. The visual sits at the first bend point (its layout
 * position); the line's points are relative to it. internalPolyline keeps the points in the
 * parent's coordinates.
 */
public class ArcVisual extends Group {

	protected Polyline internalPolyline;
	protected final javafx.scene.shape.Polyline line = new javafx.scene.shape.Polyline();
	protected javafx.scene.shape.Polyline selectionDecoration = new javafx.scene.shape.Polyline();
	protected double simpleSelectionStrokeWidth = 8;
	protected Color highlightColor;
	private Color color = Utils.defaultArcColor;
	private final Polygon beginDecoration = new Polygon();
	private final Polygon endDecoration = new Polygon();
	private final Group bendpointHandles = new Group();
	private boolean beginDecorationVisible;
	private boolean endDecorationVisible;
	private double arrowSize = 7;
	private double strokeWidth = 1.5;

	public ArcVisual() {
		selectionDecoration.setStroke(Color.rgb(30, 144, 255, 0.35));
		selectionDecoration.setStrokeWidth(simpleSelectionStrokeWidth);
		selectionDecoration.setStrokeLineCap(StrokeLineCap.ROUND);
		selectionDecoration.setVisible(false);
		bendpointHandles.setVisible(false);
		getChildren().addAll(selectionDecoration, line, beginDecoration, endDecoration, bendpointHandles);
		// the part repaints the stroke once its visual is made (subclasses colour it from the part)
		line.setStroke(color);
		line.setStrokeWidth(strokeWidth);
	}

	/** Draws the arc through the bend points; the radii shorten it at the source and destination. */
	public void invalidateArc(List<BendPoint> bendPoints, double sourceNodeBorderRadius, double destNodeBorderRadius) {
		List<Point> points = new ArrayList<>();
		for (BendPoint bp : bendPoints) {
			points.add(new Point(bp.getPosition().x, bp.getPosition().y));
		}
		if (points.size() >= 2) {
			points.set(0, shorten(points.get(0), points.get(1), sourceNodeBorderRadius));
			int n = points.size() - 1;
			points.set(n, shorten(points.get(n), points.get(n - 1), destNodeBorderRadius));
		}
		internalPolyline = points.isEmpty() ? null : new Polyline(points);
		double ox = points.isEmpty() ? 0 : points.get(0).getX(), oy = points.isEmpty() ? 0 : points.get(0).getY();
		setLayoutX(ox);
		setLayoutY(oy);
		List<Double> coordinates = new ArrayList<>();
		for (Point p : points) {
			coordinates.add(p.getX() - ox);
			coordinates.add(p.getY() - oy);
		}
		line.getPoints().setAll(coordinates);
		selectionDecoration.getPoints().setAll(coordinates);
		bendpointHandles.getChildren().clear();
		for (int i = 2; i + 2 < coordinates.size(); i += 2) {
			Rectangle handle = new Rectangle(coordinates.get(i) - 3, coordinates.get(i + 1) - 3, 6, 6);
			handle.setFill(Color.WHITE);
			handle.setStroke(Color.rgb(30, 144, 255));
			bendpointHandles.getChildren().add(handle);
		}
		updateDecorations();
	}

	private static Point shorten(Point from, Point towards, double by) {
		double d = Math.hypot(towards.getX() - from.getX(), towards.getY() - from.getY());
		if (by <= 0 || d <= by) {
			return from;
		}
		return new Point(from.getX() + (towards.getX() - from.getX()) * by / d, from.getY() + (towards.getY() - from.getY()) * by / d);
	}

	private void updateDecorations() {
		beginDecoration.getPoints().clear();
		endDecoration.getPoints().clear();
		if (internalPolyline == null || internalPolyline.getPoints().size() < 2) {
			return;
		}
		List<Segment> segments = internalPolyline.getSegments();
		if (beginDecorationVisible) {
			Segment s = segments.get(0);
			arrow(beginDecoration, s.getEndPoint(), s.getBeginPoint());
		}
		if (endDecorationVisible) {
			Segment s = segments.get(segments.size() - 1);
			arrow(endDecoration, s.getBeginPoint(), s.getEndPoint());
		}
	}

	private void arrow(Polygon head, Point from, Point tip) {
		double dx = tip.getX() - from.getX(), dy = tip.getY() - from.getY(), d = Math.hypot(dx, dy);
		if (d == 0) {
			return;
		}
		dx /= d;
		dy /= d;
		double bx = tip.getX() - dx * arrowSize * 1.5 - getLayoutX(), by = tip.getY() - dy * arrowSize * 1.5 - getLayoutY();
		head.getPoints().setAll(tip.getX() - getLayoutX(), tip.getY() - getLayoutY(), bx - dy * arrowSize / 2,
				by + dx * arrowSize / 2, bx + dy * arrowSize / 2, by - dx * arrowSize / 2);
	}

	public void setBeginDecorationVisible(boolean visible) {
		beginDecorationVisible = visible;
		updateDecorations();
	}

	public void setEndDecorationVisible(boolean visible) {
		endDecorationVisible = visible;
		updateDecorations();
	}

	public void setArrowSize(double arrowSize) {
		this.arrowSize = arrowSize;
		updateDecorations();
	}

	public void setSelected(boolean selected) {
		selectionDecoration.setVisible(selected);
		bendpointHandles.setVisible(selected);
	}

	/** The index among the bend points of the handle node (the first bend point is 0), or -1. */
	public int getBendpointHandleIndex(javafx.scene.Node node) {
		int i = bendpointHandles.getChildren().indexOf(node);
		return i < 0 ? -1 : i + 1;
	}

	/** The colour of the line: the highlight colour while highlighted. */
	public Color getColor() {
		return highlightColor != null ? highlightColor : color;
	}

	public void repaintStroke() {
		Color color = getColor();
		line.setStroke(color);
		line.setStrokeWidth(highlightColor != null ? Math.max(strokeWidth, 3) : strokeWidth);
		beginDecoration.setFill(color);
		endDecoration.setFill(color);
	}

	/** The colour of the line when not highlighted. */
	public void setColor(Color color) {
		this.color = color;
		repaintStroke();
	}

	public void setSimpleStrokeWidth(double width) {
		setStrokeWidth(width);
	}

	/** The arc's points as a polyline in the parent's coordinates (null before the first drawing). */
	public org.eclipse.gef.geometry.planar.Polyline getHandledOutline() {
		if (internalPolyline == null) {
			return null;
		}
		return new org.eclipse.gef.geometry.planar.Polyline(internalPolyline.getPoints().stream()
				.map(p -> new org.eclipse.gef.geometry.planar.Point(p.getX(), p.getY()))
				.toArray(org.eclipse.gef.geometry.planar.Point[]::new));
	}

	public void setStrokeWidth(double strokeWidth) {
		this.strokeWidth = strokeWidth;
		line.setStrokeWidth(highlightColor != null ? Math.max(strokeWidth, 3) : strokeWidth);
	}

	public ObservableList<Double> getStrokeDashArray() {
		return line.getStrokeDashArray();
	}

	public void highlight(Color color) {
		highlightColor = color == null ? Utils.defaultHighlightedColor : color;
		repaintStroke();
	}

	public void unhighlight() {
		highlightColor = null;
		repaintStroke();
	}
}
