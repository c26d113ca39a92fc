/*
 * Draws a horizontal drilling stope feature as a coloured rectangle inside a stope box, placed and
 * sized by the feature's share of the stope polyline. Inside it are rows of progress bars. Each
 * row is a white background covered by a strip whose width is the share of completed wells. Row
 * sizes are fixed in the constructor from heightStope, while position, width, progress and
 * visibility are suppliers re-read from the feature.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.drilling.HorizontalDrillingStopeFeature;
import com.quanotec.utils.Utils;

import java.awt.Color;

public class ExcavationHorizontalDrillingFeatureLogicShape extends GroupShape {

	private static final double devidedHeightDrilling = 28.0;
	private static final double minHeightDrilling = 2.0;
	private static final double devidedGapBetweenDrillingAndFillg = 2.0;
	private static final double devidedGapBetweenDrilling = 1.3;
	private double gapBetweenDrilling = 10.0;
	private double gapBetweenDrillingAndFill = 3.0;
	private double heightDrilling = 6.0;
	

	public ExcavationHorizontalDrillingFeatureLogicShape(HorizontalDrillingStopeFeature feature, double startX, double startY, double lengthStope, double heightStope, double gapBetweenBoldAndFill) {
		
		super(()->new Point(startX, -startY));
		
		// Row height is heightStope / 28 with a floor of 2. For example, heightStope 100 gives
		// 3.57, a side inset of 1.79 and a vertical spacing of 4.64.
		heightDrilling = ((heightStope / devidedHeightDrilling)<minHeightDrilling)?minHeightDrilling : (heightStope / devidedHeightDrilling);
		gapBetweenDrillingAndFill = heightDrilling / devidedGapBetweenDrillingAndFillg;
		gapBetweenDrilling = heightDrilling * devidedGapBetweenDrilling;
		
		MiningFront stope = feature.getMiningFront();;
		// The outer rectangle covers the full inner height. Its width is lengthStope scaled by the
		// feature's length over the stope's length.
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
				() -> ColorScheme.drilling_logic_color,
				() -> ColorScheme.drilling_logic_color
			));
		// Rows step upward by gap plus row height while a further step still fits. With
		// heightStope 100 and a border gap of 5, this yields ten rows.
		for (double currentY = gapBetweenDrilling; (currentY+gapBetweenDrilling+heightDrilling) <= (heightStope - 2 * gapBetweenBoldAndFill); currentY = currentY + (gapBetweenDrilling + heightDrilling)){
			// Gives the lambdas an effectively final copy of the changing loop value.
			double r = currentY;
			withShape(new RectangleShape(
					() -> 
						isVisible(stope,feature),
					() -> new Point(
							getRelativeCoordX(stope,feature,lengthStope) + gapBetweenDrillingAndFill, 
							(gapBetweenBoldAndFill + r)
					),
					() -> lengthStope * (feature.getPolyline().getLength() / stope.getPolyline().getLength()) 
						- (2 * gapBetweenDrillingAndFill),
					() -> heightDrilling,
					() -> 0.5,
					() -> Color.WHITE,
					() -> Color.WHITE
				));
			// The strip uses the same origin and height as the white row and is added after it.
			// Its width is scaled by completed wells over completed plus remaining wells; for
			// example, 1 completed of 4 covers a quarter.
			withShape(new RectangleShape(
					() -> 
						isVisible(stope,feature),
					() -> new Point(
							getRelativeCoordX(stope,feature,lengthStope) + gapBetweenDrillingAndFill, 
							(gapBetweenBoldAndFill + r)
					),
					() -> (lengthStope * (feature.getPolyline().getLength() / stope.getPolyline().getLength()) 
						- (2 * gapBetweenDrillingAndFill)) * Utils.zidz(feature.getCompletedWellsCount(), feature.getCompletedWellsCount() + feature.getRemainingWellsCount()),
					() -> heightDrilling,
					() -> 0.5,
					() -> ColorScheme.drilling_fill,
					() -> ColorScheme.drilling_fill
				));
		}
	}

	/**
	 * Hides the shapes unless the front is available and the feature's polyline is non-null,
	 * non-empty in length and not INACTIVE; the null check precedes the length call.
	 */
	private boolean isVisible (MiningFront stope, HorizontalDrillingStopeFeature feature) {
		if (stope.isAvailable() && feature.getPolyline() != null) {
			if(!(feature.getPolyline().getLength() == 0)) {
				if(!(feature.currentState() == ActiveMiningFrontFeature.State.INACTIVE)){
					return true;
				}
			}	
		}
		return false;
	}
	
	private double getRelativeCoordX (MiningFront stope, HorizontalDrillingStopeFeature feature, double lengthStope) {
		
		Polyline stopePolyline = stope.getPolyline();
		Polyline featurePolyline = feature.getPolyline();
		
		double len = stopePolyline.getLength();
		
		// Maps the offset to the point on the stope polyline closest to the feature's start onto
		// lengthStope. For example, an offset of 50 on a stope of 200 with lengthStope 400 gives
		// 100.
		return lengthStope * (stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint()) / len); 
		
	}
	
}
