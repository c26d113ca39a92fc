/*
 * Draws the outline of a stope box of lengthStope by heightStope, placed at startX with the y
 * coordinate negated. The outline is three segments: the bottom, the right side and the top. The
 * line width is set once from heightStope.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.SegmentShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Segment;
import com.quanotec.minetwin.application.visualization.ColorScheme;

public class ExcavationFrameLogicShape extends GroupShape {

	/**
	 * Overwritten in the constructor and read by each segment's width supplier.
	 */
	private double widthFrame = 2.5;

	public ExcavationFrameLogicShape(double startX, double startY, double lengthStope, double heightStope) {
		
		super(()->new Point(startX, - startY));
		
		// Stopes under 80 high get a thin 1.0 line and taller ones get 2.5, so a height of exactly
		// 80 takes 2.5.
		widthFrame =  heightStope < 80?1.0:2.5;

		// Runs along the bottom edge from the origin to lengthStope.
		withShape(new SegmentShape(
				() -> new Segment (
						new Point(0.0, 0.0),
						new Point(0.0 + lengthStope, 0.0)
						),
					() -> ColorScheme.bord_stope_logic,
					() -> widthFrame,
					() -> AbstractShape.ArrowPresence.NONE,
					() -> 0.0
			));
		
		withShape(new SegmentShape(
				() -> new Segment (
						new Point(0.0 + lengthStope, 0.0),
						new Point(0.0 + lengthStope, 0.0 + heightStope)
						),
					() -> ColorScheme.bord_stope_logic,
					() -> widthFrame,
					() -> AbstractShape.ArrowPresence.NONE,
					() -> 0.0
			));
		
		// The top edge mirrors the bottom at heightStope; there is no segment for the left side.
		withShape(new SegmentShape(
				() -> new Segment (
						new Point(0.0, 0.0 + heightStope),
						new Point(0.0 + lengthStope, 0.0 + heightStope)
						),
					() -> ColorScheme.bord_stope_logic,
					() -> widthFrame,
					() -> AbstractShape.ArrowPresence.NONE,
					() -> 0.0
			));

	}
	
}
