/*
 * Outlines a stope with six fixed-width segments in a group anchored at (startX, -startY). The
 * path runs along y = 0 from 0 to the haulage start x, then down to -heightRock. It continues
 * along -heightRock to lengthStope and back up to 0. Finally it rises to heightStope and closes
 * with a top line from 0 to lengthStope. Only the haulage start x moves; it is recomputed from the
 * stope's HaulageStopeFeature whenever the segments are read.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.cleaningfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.SegmentShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Segment;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;

public class CleaningFrameLogicShape extends GroupShape {

	private double widthFrame=2.5;
	
	public CleaningFrameLogicShape(MiningFront stope,double startX,double startY,double lengthStope,double heightStope, double gapBetweenBoldAndFill,double heightRock) {
		super(()->new Point(startX,-startY));
		// Stopes lower than 80 units get a thin line of 1; all others keep 2.5.
		widthFrame=(heightStope<80) ? 1 : 2.5;
		// The top edge stops at the haulage start rather than at lengthStope, which leaves room
		// for the step drawn by the next two segments.
		withShape(new SegmentShape(
				()-> new Segment(
						new Point(0, 0),
						new Point(getRelativeCoordX(stope,stope.getFeature(HaulageStopeFeature.class),lengthStope), 0)
						),
				()->ColorScheme.bord_stope_logic,
				()->widthFrame,
				()-> AbstractShape.ArrowPresence.NONE,
				()->0.0
				)
		);
		withShape(new SegmentShape(
				()-> new Segment(
						new Point(getRelativeCoordX(stope,stope.getFeature(HaulageStopeFeature.class),lengthStope), 0),
						new Point(getRelativeCoordX(stope,stope.getFeature(HaulageStopeFeature.class),lengthStope), -heightRock)
						),
				()->ColorScheme.bord_stope_logic,
				()->widthFrame,
				()-> AbstractShape.ArrowPresence.NONE,
				()->0.0
				)
		);
		withShape(new SegmentShape(
				()-> new Segment(
						new Point(getRelativeCoordX(stope,stope.getFeature(HaulageStopeFeature.class),lengthStope), -heightRock),
						new Point(lengthStope, -heightRock)
						),
				()->ColorScheme.bord_stope_logic,
				()->widthFrame,
				()-> AbstractShape.ArrowPresence.NONE,
				()->0.0
				)
		);
		withShape(new SegmentShape(
				()-> new Segment(
						new Point(lengthStope, -heightRock),
						new Point(lengthStope, 0)
						),
				()->ColorScheme.bord_stope_logic,
				()->widthFrame,
				()-> AbstractShape.ArrowPresence.NONE,
				()->0.0
				)
		);
		// This segment and the next extend above y = 0 by heightStope. Together they close the
		// region that sits over the rock band.
		withShape(new SegmentShape(
				()-> new Segment(
						new Point(lengthStope, 0),
						new Point(lengthStope, heightStope)
						),
				()->ColorScheme.bord_stope_logic,
				()->widthFrame,
				()-> AbstractShape.ArrowPresence.NONE,
				()->0.0
				)
		);
		withShape(new SegmentShape(
				()-> new Segment(
						new Point(0, heightStope),
						new Point(lengthStope, heightStope)
						),
				()->ColorScheme.bord_stope_logic,
				()->widthFrame,
				()-> AbstractShape.ArrowPresence.NONE,
				()->0.0
				)
		);
		
	}
	
	/**
	 * Scales the haulage feature's begin offset from polyline length into drawing units. Example:
	 * offset 40 on a stope polyline of length 200 with lengthStope 500 gives 100.
	 */
	protected double getRelativeCoordX(MiningFront stope, HaulageStopeFeature feature, double lengthStope) {
		return lengthStope * feature.getBeginOffset() / stope.getPolyline().getLength();
	}
}
