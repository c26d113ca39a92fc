/*
 * Draws a filled three-cornered arrowhead as a GEF geometry node and switches its outline between
 * a normal and a highlighted style. createArrow builds the triangle from a direction segment and
 * then calls repaintStroke to apply fill and stroke. highlight and unhighlight only change the
 * shared highlightColor field and repaint, and a null highlightColor marks the normal state.
 */
package com.quanotec.minetwin.application.graphicaleditor.visuals;

import com.quanotec.geometry.Point;
import com.quanotec.geometry.Segment;
import com.quanotec.graphicaleditor.utils.Utils;

import javafx.scene.paint.Color;

import org.eclipse.gef.fx.nodes.GeometryNode;
import org.eclipse.gef.geometry.planar.Polygon;

public class MinePositionVisual extends GeometryNode<Polygon> {
	/**
	 * lengthArrow is the distance from the tip to the base along the segment, and widthArrow is
	 * the full base width, split half to each side.
	 */
	private double lengthArrow = 8;
	private double widthArrow = 7;

	protected Color color = new Color(0.23921568627450981, 0.4, 0.6901960784313725, 1);
	protected double simpleStrokeWidth = 1.5;

	protected Color highlightColor = null;

	/**
	 * Создает стрелку
	 *
	 * @param point            точка привязки; при null стрелка не строится
	 * @param segmentDirection сегмент, начало которого задает наконечник стрелки,
	 *                         а направление — ее наклон
	 **/
	public void createArrow(Point point, Segment segmentDirection) {
		// The old geometry is cleared first, so a null argument leaves no arrow at all rather than
		// the previous one.
		setGeometry(null);
		if (point == null || segmentDirection == null) {
			return;
		}

		// The tip is always the segment's begin point, and the point argument only takes part in
		// the null check above.
		point = segmentDirection.getBeginPoint();
		// Offsetting by plus and minus half the width gives the two base corners, so a width of 7
		// means offsets of 3.5 and -3.5 and corners 7 apart.
		Segment seg1 = segmentDirection.getParallelSegment(widthArrow / 2.0);
		Segment seg2 = segmentDirection.getParallelSegment(-widthArrow / 2.0);
		// The coordinates hold x and y for the tip, then for each base corner, giving a
		// three-vertex polygon.
		double[] coords = new double[6];
		coords[0] = point.getX();
		coords[1] = point.getY();

		Point pp1 = seg1.getPointOnLineByAbsoluteOffset(lengthArrow);
		coords[2] = pp1.getX();
		coords[3] = pp1.getY();

		Point pp2 = seg2.getPointOnLineByAbsoluteOffset(lengthArrow);
		coords[4] = pp2.getX();
		coords[5] = pp2.getY();

		Polygon polygon = new Polygon(coords);
		repaintStroke();
		setGeometry(polygon);
	}

	/**
	 * Перерисовывает штрих.
	 */
	public void repaintStroke() {
		// With no highlight the stroke is black at simpleStrokeWidth, and when highlighted it
		// takes the highlight colour at width 2, while the fill stays color in both cases.
		Color newColor = highlightColor == null ? Color.BLACK : highlightColor;
		double newWidth = highlightColor == null ? simpleStrokeWidth : 2;
		setFill(color);
		setStroke(newColor);
		setStrokeWidth(newWidth);
	}

	/**
	 * Подцвечивает.
	 *
	 * @param highlightColor цвет, которым закрашивается штрих
	 */
	public void highlight(Color highlightColor) {
		// A null argument falls back to the shared default, so highlighting never leaves the field
		// null, which would read as unhighlighted.
		this.highlightColor = highlightColor == null ? Utils.defaultHighlightedColor : highlightColor;
		repaintStroke();
	}

	/**
	 * Снимает подцвечивание.
	 */
	public void unhighlight() {
		highlightColor = null;
		repaintStroke();
	}
}
