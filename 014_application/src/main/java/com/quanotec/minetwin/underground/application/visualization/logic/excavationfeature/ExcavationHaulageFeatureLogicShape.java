/*
 * Draws a haulage stope feature as a filled rectangle inside a stope box, placed by the feature's
 * share of the stope polyline. Inside it are a bar showing bunker stock against capacity and a
 * tonnage label centred on that bar. A left-pointing arrow sits at the feature's start. Arrow
 * sizes, font size and inner gap are fixed in the constructor from lengthStope and heightStope.
 * Every supplier re-reads the feature's bunker and stocks, so the bar and label follow the
 * simulation.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolygonShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

public class ExcavationHaulageFeatureLogicShape extends GroupShape {
	
	private static final double devidedWidthLegArrow = 33.0;
	private static final double minWidthLegArrow = 7.0;
	private static final double devidedWidthArrow = 33.0;
	private static final double minWidthArrow = 7.0;
	private static final double devidedHeightLegArrow = 4.0;
	private static final double minHeightLegArrow = 10.0;
	private static final double devidedHeigthArrow = 5.6;
	private static final double minHeigthArrow = 7.0;
	private static final int devidedFontSize = 18;
	private static final int minFontSize = 3;
	private static final double devidedGapForHaulage = 34.0;
	private static final double minGapForHaulage = 1; 
	/**
	 * The inner margin between the haulage fill and the stock bar; it is heightStope / 34 with a
	 * floor of 1.
	 */
	private double gapForHaulage = 5.0;
	private double heightLegArrow = 40.0;
	private double widthLegArrow = 30.0;
	private double widthArrow = 30.0;
	private double heigthArrow = 30.0;
	private int fontSize = 9;
	

	public ExcavationHaulageFeatureLogicShape(HaulageStopeFeature feature, double startX, double startY, double lengthStope, double heightStope, double gapBetweenBoldAndFill){
		
		super(() -> new Point(startX, -startY));
		
		// Arrow widths scale with lengthStope and heights with heightStope, each with a floor. For
		// example, lengthStope 330 gives widths of 10, and heightStope 100 gives a leg of 25 and a
		// head of 17.86.
		widthLegArrow = (lengthStope / devidedWidthLegArrow)<minWidthLegArrow?minWidthLegArrow : lengthStope / devidedWidthLegArrow;
		widthArrow = (lengthStope / devidedWidthArrow)<minWidthArrow?minWidthArrow : lengthStope / devidedWidthArrow;
		heightLegArrow = (heightStope / devidedHeightLegArrow)<minHeightLegArrow?minHeightLegArrow : heightStope / devidedHeightLegArrow;
		heigthArrow = (heightStope / devidedHeigthArrow)<minHeigthArrow?minHeigthArrow : heightStope / devidedHeigthArrow;
		// The quotient is truncated to an int before the floor is applied. For example, 50 / 18 =
		// 2.77 becomes 2 and is lifted to 3, while 100 gives 5.
		fontSize = (int)(heightStope / devidedFontSize)<minFontSize?minFontSize : (int)(heightStope / devidedFontSize);
		gapForHaulage = (heightStope / devidedGapForHaulage)<minGapForHaulage?minGapForHaulage : heightStope / devidedGapForHaulage;
		
		MiningFront stope = feature.getMiningFront();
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
				() -> ColorScheme.haulage_fill,
				() -> ColorScheme.haulage_fill
			));
		
		// The bar is anchored at the top of the inner area, and its negated height measures stock
		// against capacity.
		withShape(new RectangleShape(
				()-> 
					isVisible(stope,feature),
				() -> new Point(
					getRelativeCoordX(stope,feature,lengthStope) + gapForHaulage, 
					heightStope - gapBetweenBoldAndFill - gapForHaulage
				),
				() -> lengthStope * (feature.getPolyline().getLength() / stope.getPolyline().getLength()) 
					- (2 * gapForHaulage),
				() -> {
					
					// Stock above capacity gives the full height.
					if(feature.getBunker().getCapacity() - feature.getStocks().getSum() < 0)
						return - (heightStope - 2 * gapForHaulage - 2 * gapBetweenBoldAndFill);
			
					// The free share of capacity: capacity 1000 with stock 250 gives 0.75.
					double relativeSizeRec = (feature.getBunker().getCapacity() - feature.getStocks().getSum()) / feature.getBunker().getCapacity();
					double heightHaulage = heightStope - 2 * gapForHaulage - 2 * gapBetweenBoldAndFill;
					
					// Height times one minus the free share equals height times stock over
					// capacity. With an inner height of 84.12 and stock at a quarter of capacity,
					// this gives 21.03, which is then negated.
					return - (heightHaulage - (heightHaulage * relativeSizeRec));
					},
				() -> 0.5,
				() -> ColorScheme.bord_stope_logic,
				() -> ColorScheme.bord_stope_logic
			));
		
		withShape(new TextShape(
				()-> {
					
					// Recomputes the bar height the same way as the bar, without the over-capacity
					// branch.
					double relativeSizeRec = (feature.getBunker().getCapacity() - feature.getStocks().getSum()) / feature.getBunker().getCapacity();
					double heightHaulage = heightStope - 2 * gapForHaulage - 2 * gapBetweenBoldAndFill;
					double h = heightHaulage - (heightHaulage * relativeSizeRec);
					
					Polyline stopePolyline = stope.getPolyline();
					Polyline featurePolyline = feature.getPolyline();
					
					double len = stopePolyline.getLength();
					double beginX = lengthStope * (stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint()) / len);
					double endX = lengthStope * (stopePolyline.getClosestPointAbsOffset(featurePolyline.getLastPoint()) / len);
									
					// The label is centred horizontally between the positions of the feature's
					// first and last points. Vertically it sits halfway down the bar from its top
					// anchor.
					return new Point(((endX - beginX) / 2) + beginX, 
							heightStope - gapBetweenBoldAndFill - gapForHaulage - (h / 2));
					}, 
				() -> Formats.getDefaultFormats().noDecimals(feature.getStocks().getSum())+" t"
			)
				.withFontColor(() -> Color.lightGray)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
				.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
				.withFontSize (() -> fontSize)
				.withVisibility(() -> isVisible(stope,feature) && (feature.getBunker().getCapacity() - feature.getStocks().getSum() > 0))
			);
		
		
		withShape(new PolygonShape(
				() -> isVisible(stope,feature),
				() -> {
					
					double beginX = getRelativeCoordX(stope,feature,lengthStope);
					double heightHaulage = heightStope - (2 * gapForHaulage) - (2 * gapBetweenBoldAndFill);
					// This always works out to heightStope / 2, since both gaps above and below
					// cancel with half the inner height.
					double centerHeight = heightStope - gapBetweenBoldAndFill - gapForHaulage - heightHaulage / 2.0;
					 
					// Seven outline points run from the leg's right end back along the leg, out to
					// the tip at beginX minus both widths, and return. The first point is repeated
					// to close the polygon.
					Point [] points = {
							new Point(beginX, centerHeight + heightLegArrow / 2.0),	 //rightHigh
							new Point(beginX - widthLegArrow, centerHeight + heightLegArrow / 2.0), //LeftHigh
							new Point(beginX - widthLegArrow, centerHeight + heightLegArrow / 2.0 + heigthArrow), //LeftHighArr
							new Point(beginX - widthLegArrow - widthArrow, centerHeight), //left
							new Point(beginX - widthLegArrow, centerHeight - heightLegArrow / 2.0 - heigthArrow), //LeftLowArr
							new Point(beginX - widthLegArrow, centerHeight - heightLegArrow / 2.0), //LeftLow
							new Point(beginX, centerHeight - heightLegArrow / 2.0),	 //rightLow
							new Point(beginX, centerHeight + heightLegArrow / 2.0) //rightHigh
					};
					 
					return new ArrayList<Point>(Arrays.asList(points));
				})
				.withFillColor(ColorScheme.haulage_fill)
				.withLineColor(ColorScheme.haulage_fill)
			);
	}
	
private boolean isVisible (MiningFront stope, HaulageStopeFeature feature){
		
		// The polyline null test must come before its length is read; all four conditions must
		// hold for the shape to show.
		if (stope.isAvailable() && feature.getPolyline() != null) {
			if(!(feature.getPolyline().getLength() == 0)) {
				if(!(feature.currentState() == ActiveMiningFrontFeature.State.INACTIVE)){
					return true;
				}
			}	
		}
		return false;
		
	}

	private double getRelativeCoordX (MiningFront stope, HaulageStopeFeature feature, double lengthStope) {
		
		Polyline stopePolyline = stope.getPolyline();
		Polyline featurePolyline = feature.getPolyline();
		
		double len = stopePolyline.getLength();
		
		// The offset along the stope polyline of the point closest to the feature's start, taken
		// as a share of stope length and scaled to lengthStope.
		return lengthStope * (stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint()) / len); 
		
	}
}
