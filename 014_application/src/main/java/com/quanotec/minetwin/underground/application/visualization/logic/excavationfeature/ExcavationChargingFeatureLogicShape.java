/*
 * Draws a charging stope feature as a coloured rectangle inside a stope box, placed and sized by
 * the feature's share of the stope polyline. Inside it is a column of rows, each showing charging
 * progress. Row height and gaps are fixed in the constructor from heightStope. Every position,
 * width and visibility is a supplier that re-reads the feature, so the progress follows completed
 * and remaining well counts as they change.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.utils.Utils;

import java.awt.Color;

public class ExcavationChargingFeatureLogicShape extends GroupShape {

	private static final double devidedHeightCharging = 28.0;
	private static final double minHeightCharging = 4.0;
	private static final double devidedGapBetweenChargingAndFill = 2.0;
	private static final double devidedGapBetweenCharging = 1.5;
	private double gapBetweenCharging = 10.0;
	private double gapBetweenChargingAndFill = 3.0;
	private double heightCharging = 6.0;
	

	public ExcavationChargingFeatureLogicShape(ChargingStopeFeature feature, double startX, double startY, double lengthStope, double heightStope, double gapBetweenBoldAndFill) {
		
		super(()->new Point(startX, -startY));
		
		// Row height is heightStope / 28 with a floor of 4. For example, heightStope 100 gives
		// 3.57, which is lifted to 4, then a side inset of 2 and a vertical spacing of 6.
		heightCharging = ((heightStope / devidedHeightCharging)<minHeightCharging)?minHeightCharging : (heightStope / devidedHeightCharging);
		gapBetweenChargingAndFill = heightCharging / devidedGapBetweenChargingAndFill;
		gapBetweenCharging = heightCharging * devidedGapBetweenCharging;
		
		MiningFront stope = feature.getMiningFront();;
		// The outer rectangle spans the full inner height. Its width is lengthStope times the
		// feature length over the stope length, so a feature of 40 on a stope of 200 with
		// lengthStope 400 is 80 wide.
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
				() -> ColorScheme.charging_logic_color,
				() -> ColorScheme.charging_logic_color
			));
		// A row is added only while one more gap and row still fit below the inner top. Each row
		// adds a white background and then a progress strip with the same origin and height.
		for (double currentY = gapBetweenCharging; (currentY+gapBetweenCharging+heightCharging) <= (heightStope - 2 * gapBetweenBoldAndFill); currentY = currentY + (gapBetweenCharging + heightCharging)){
			// The value is copied because the lambdas can only capture an effectively final local,
			// not the changing loop variable.
			double r = currentY;
			withShape(new RectangleShape(
					()-> stope.isAvailable() && feature.getPolyline() != null && !(feature.getPolyline().getLength() == 0) && !(feature.currentState() == ActiveMiningFrontFeature.State.INACTIVE),
					() -> new Point(
							getRelativeCoordX(stope,feature,lengthStope) + gapBetweenChargingAndFill, 
							(gapBetweenBoldAndFill + r)
					),
					() -> (lengthStope * (feature.getPolyline().getLength() / stope.getPolyline().getLength()) 
						- (2 * gapBetweenChargingAndFill)),
					() -> heightCharging,
					() -> 0.5,
					() -> Color.WHITE,
					() -> Color.WHITE
				));
			// Progress strip: row width times completed wells over all wells; e.g. 3 completed and
			// 1 remaining fill three quarters.
			withShape(new RectangleShape(
					() -> isVisible(stope,feature),
					() -> new Point(
						getRelativeCoordX(stope,feature,lengthStope) + gapBetweenChargingAndFill, 
						(gapBetweenBoldAndFill + r)
					),
					() ->  (lengthStope * (feature.getPolyline().getLength() / stope.getPolyline().getLength()) 
						- (2 * gapBetweenChargingAndFill)) * Utils.zidz(feature.getCompletedWellsCount(), feature.getCompletedWellsCount() + feature.getRemainingWellsCount()),
					() -> heightCharging,
					() -> 0.5,
					() -> ColorScheme.charging_fill,
					() -> ColorScheme.charging_fill
				));
		}
	}

	/**
	 * Each condition must hold in turn; the polyline is checked for null before its length is
	 * read.
	 */
	private boolean isVisible (MiningFront stope, ChargingStopeFeature feature) {
		if (stope.isAvailable() && feature.getPolyline() != null) {
			if(!(feature.getPolyline().getLength() == 0)) {
				if(!(feature.currentState() == ActiveMiningFrontFeature.State.INACTIVE)){
					return true;
				}
			}	
		}
		return false;
	}
	
	private double getRelativeCoordX (MiningFront stope, ChargingStopeFeature feature, double lengthStope) {
		
		Polyline stopePolyline = stope.getPolyline();
		Polyline featurePolyline = feature.getPolyline();
		
		double len = stopePolyline.getLength();
		
		// Returns the distance along the stope polyline to the point closest to the feature's
		// first point, scaled from stope length to lengthStope.
		return lengthStope * (stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint()) / len); 
		
	}
}
