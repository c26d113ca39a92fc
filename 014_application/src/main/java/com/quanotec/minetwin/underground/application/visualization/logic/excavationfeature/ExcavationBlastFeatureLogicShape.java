/*
 * Draws a blast stope feature as a rectangle inside a stope box, placed and sized by the feature's
 * share of the stope polyline, with thin horizontal bars stacked inside it. Bar sizes are fixed
 * once in the constructor from heightStope. Position, width and visibility are suppliers that
 * re-read the feature and its mining front, so both helper methods run on every evaluation.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;

public class ExcavationBlastFeatureLogicShape extends GroupShape {

	private static final double devidedHeightBlast = 28.0;
	private static final double minHeightBlast = 2.0;
	private static final double devidedGapBetweenBlastAndFill = 2.0;
	private static final double devidedGapBetweenBlast = 1.3;
	private double gapBetweenBlast = 10.0;
	private double gapBetweenBlastAndFill = 3.0;
	private double heightBlast = 6.0;
	

	public ExcavationBlastFeatureLogicShape(BlastStopeFeature feature, double startX, double startY, double lengthStope, double heightStope, double gapBetweenBoldAndFill) {
		
		super(()->new Point(startX, -startY));
		
		// Bar height is heightStope / 28 with a floor of 2. For example, 100 gives 3.57, a side
		// inset of 1.79 and a spacing of 4.64, while 28 gives 1 and is lifted to 2.
		heightBlast = ((heightStope / devidedHeightBlast)<minHeightBlast)?minHeightBlast : (heightStope / devidedHeightBlast);
		gapBetweenBlastAndFill = heightBlast / devidedGapBetweenBlastAndFill;
		gapBetweenBlast = heightBlast * devidedGapBetweenBlast;
		
		MiningFront stope = feature.getMiningFront();;
		withShape(new RectangleShape(
				() -> 
					isVisible(stope,feature),
				() -> new Point(
					getRelativeCoordX(stope,feature,lengthStope), 
					gapBetweenBoldAndFill
				),
				() -> lengthStope * (feature.getPolyline().getLength() / stope.getPolyline().getLength()),
				() -> heightStope - (2 * gapBetweenBoldAndFill),
				() -> 0.5,
				() -> ColorScheme.blast_logic_color,
				() -> ColorScheme.blast_logic_color
			));
		// Each row needs one more full step to fit inside the inner height. With heightStope 100
		// and a border gap of 5, the inner height is 90, and steps of 8.21 give ten bars.
		for (double currentY = gapBetweenBlast; (currentY+gapBetweenBlast+heightBlast) <= (heightStope - 2 * gapBetweenBoldAndFill); currentY = currentY +(gapBetweenBlast + heightBlast)){
			// The loop variable changes on each pass, so its value is copied into a local that the
			// lambdas can capture.
			double r = currentY;
			withShape(new RectangleShape(
					()-> isVisible(stope,feature),
					() -> new Point(
							getRelativeCoordX(stope,feature,lengthStope) + gapBetweenBlastAndFill, 
							(gapBetweenBoldAndFill + r)
					),
					() -> lengthStope * (feature.getPolyline().getLength() / stope.getPolyline().getLength()) 
						- (2 * gapBetweenBlastAndFill),
					() -> heightBlast,
					() -> 0.5,
					() -> ColorScheme.blast_fill,
					() -> ColorScheme.blast_fill
				));
		}
	}
	

	/**
	 * The null test runs before the length call, so a missing polyline hides the shape instead of
	 * being dereferenced.
	 */
	private boolean isVisible (MiningFront stope, BlastStopeFeature feature) {
		if (stope.isAvailable() && feature.getPolyline() != null) {
			if(!(feature.getPolyline().getLength() == 0)) {
				if(!(feature.currentState() == ActiveMiningFrontFeature.State.INACTIVE)){
					return true;
				}
			}	
		}
		return false;
	}
	
	private double getRelativeCoordX (MiningFront stope, BlastStopeFeature feature, double lengthStope) {
		
		Polyline stopePolyline = stope.getPolyline();
		Polyline featurePolyline = feature.getPolyline();
		
		double len = stopePolyline.getLength();
		
		// Scales the fraction of stope length reached at the feature's start. An offset of 50 on a
		// stope line of 200 with lengthStope 400 gives 100.
		return lengthStope * (stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint()) / len); 
		
	}
	
}
