/*
 * Draws a haulage feature beside a stope as a group anchored at (startX, -startY). Between the
 * feature's begin x and end x it places four shapes: a fill rectangle, a stock bar whose length
 * follows stocks against bunker capacity, a tonnage label centred on that bar, and a left-pointing
 * arrow just before the begin x. Arrow, font and gap sizes are derived once from lengthStope and
 * heightStope, each with a lower limit. Every other value is read lazily from the feature through
 * the three offset helpers at the end.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.cleaningfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolygonShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

public class CleaningHaulageFeatureLogicShape extends GroupShape {
	/**
	 * Each sizing pair works the same way: the measure is divided by the first value, and the
	 * second value is its lower limit. Arrow widths scale with lengthStope; heights, font size and
	 * the gap scale with heightStope.
	 */
	private static final double devidedWidthLegArrow=33;
	private static final double minWidthLegArrow=7;
	private static final double devidedWidthArrow=33;
	private static final double minWidthArrow=7;
	private static final double devidedHeightLegArrow=3;
	private static final double minHeightLegArrow=7;
	private static final double devidedHeigthArrow=4;
	private static final double minHeigthArrow=4;
	private static final int devidedFontSize=8;
	private static final int minFontSize=3;
	private static final double devidedGapForHaulage=17;
	private static final double minGapForHaulage=1;
	
	private double gapForHaulage=5;
	private double heightLegArrow=40;
	private double widthLegArrow=30;
	private double widthArrow=30;
	private double heigthArrow=30;
	
	private int fontSize=9;
	
	public CleaningHaulageFeatureLogicShape(HaulageStopeFeature feature,double startX,double startY,double lengthStope,double heightStope, double gapBetweenBoldAndFill,double heightRock) {
		super(()->new Point(startX,-startY));
		MiningFront stope = feature.getMiningFront();
		// Example: lengthStope 660 gives widths of 20. lengthStope 100 gives 3.03, so the limit of
		// 7 applies.
		widthLegArrow=(lengthStope/devidedWidthLegArrow<minWidthLegArrow) ? minWidthLegArrow : lengthStope/devidedWidthLegArrow;
		widthArrow=(lengthStope/devidedWidthArrow<minWidthArrow) ? minWidthArrow : lengthStope/devidedWidthArrow;
		// Example: heightStope 120 gives leg height 40, arrow head height 30, gap about 7.06 and
		// font size 15. The font size is truncated to an int before it is compared with its limit
		// of 3.
		heightLegArrow=(heightStope/devidedHeightLegArrow<minHeightLegArrow) ? minHeightLegArrow : heightStope/devidedHeightLegArrow;
		heigthArrow=(heightStope/devidedHeigthArrow<minHeigthArrow) ? minHeigthArrow : heightStope/devidedHeigthArrow;
		fontSize=((int)(heightStope/devidedFontSize)<minFontSize) ? minFontSize : (int)(heightStope/devidedFontSize);
		this.gapForHaulage=(heightStope/devidedGapForHaulage<minGapForHaulage) ? minGapForHaulage : (heightStope/devidedGapForHaulage);
		// The outer fill covers both the rock band and the stope height, inset by one haulage gap
		// on each side of the feature span.
		withShape(new RectangleShape(()->
		stope.isAvailable() && feature.getPolyline() != null && feature.getPolyline().getLength()!=0.0,
		()->new Point(getRectangleBeginX(feature,lengthStope)+this.gapForHaulage,-heightRock+gapBetweenBoldAndFill),
		()->getRectangleWidth(feature,lengthStope)-2*this.gapForHaulage,
		()->heightRock+heightStope-gapBetweenBoldAndFill*2,
		()->0.5,
		()->ColorScheme.haulage_fill,
		()->ColorScheme.haulage_fill
		));
		// The stock bar starts at the inner top edge and is given a negative height, so it grows
		// back toward y = -heightRock as stocks rise.
		withShape(new RectangleShape(()->
		stope.isAvailable() && feature.getPolyline() != null && feature.getPolyline().getLength()!=0.0,
		()->new Point(getRectangleBeginX(feature,lengthStope)+2*this.gapForHaulage,heightStope-gapBetweenBoldAndFill-this.gapForHaulage),
		()->getRectangleWidth(feature,lengthStope)-4*this.gapForHaulage,
		()->{
			// Once stocks exceed capacity, the rectangle stays at full height instead of
			// overshooting.
			if(feature.getBunker().getCapacity()-feature.getStocks().getSum()<0)
				return -(heightStope+heightRock-2*this.gapForHaulage-2*gapBetweenBoldAndFill);
			// The free share of the bunker. The bar length works out to heightHaulage times stocks
			// divided by capacity. Example: capacity 100, stocks 25 and heightHaulage 200 give a
			// free share of 0.75 and a height of -50.
			double relativeSizeRec = (feature.getBunker().getCapacity() - feature.getStocks().getSum()) / feature.getBunker().getCapacity();
			double heightHaulage=heightStope+heightRock-2*this.gapForHaulage-2*gapBetweenBoldAndFill;
			return -(heightHaulage - heightHaulage * relativeSizeRec);
		},
		()->0.5,
		()->ColorScheme.bord_stope_logic,
		()->ColorScheme.bord_stope_logic
		));
		withShape(new TextShape(
				()-> {
					double relativeSizeRec = (feature.getBunker().getCapacity() - feature.getStocks().getSum()) / feature.getBunker().getCapacity();
					double heightHaulage=heightRock+heightStope-2*this.gapForHaulage-2*gapBetweenBoldAndFill;
					double h=heightHaulage- heightHaulage * relativeSizeRec;
					double beginX = getRectangleBeginX(feature,lengthStope);
					double endX= getRectangleEndX(feature,lengthStope);
					// The label is centred horizontally on the feature span. Vertically it sits
					// halfway along the stock bar, using the same length as the bar computes.
					return new Point(beginX+(endX-beginX)/2, heightStope-gapBetweenBoldAndFill-this.gapForHaulage-h/2);
				},
				()-> Formats.getDefaultFormats().noDecimals(feature.getStocks().getSum()) + " t"
		).withFontColor(()->Color.lightGray)
		.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
		.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
		.withFontSize(()->this.fontSize)
		.withVisibility(()->stope.isAvailable() && feature.getPolyline() != null && feature.getPolyline().getLength()!=0.0)
											);
		withShape(new PolygonShape(
				()->
				stope.isAvailable() && feature.getPolyline() != null && feature.getPolyline().getLength()!=0.0,
				()->{
					double beginX = getRectangleBeginX(feature,lengthStope)+this.gapForHaulage;
					// This height leaves out heightRock, so centerHeight simplifies to heightStope
					// / 2. The arrow is therefore centred on the stope part only.
					double heightHaulage=heightStope-2*this.gapForHaulage-2*gapBetweenBoldAndFill;
					double centerHeight=heightStope-gapBetweenBoldAndFill-this.gapForHaulage-heightHaulage/2;
					// The outline walks from the leg's right end to the left, out to the upper
					// barb, to the tip at beginX - widthLegArrow - widthArrow, and back through
					// the lower barb. It repeats the first point to close the shape.
					Point[] points = new Point[] {
							new Point(beginX, centerHeight + this.heightLegArrow / 2),
							new Point(beginX - this.widthLegArrow, centerHeight + this.heightLegArrow / 2),
							new Point(beginX - this.widthLegArrow, centerHeight + this.heightLegArrow / 2 + this.heigthArrow),
							new Point(beginX - this.widthLegArrow - this.widthArrow, centerHeight),
							new Point(beginX - this.widthLegArrow, centerHeight - this.heightLegArrow / 2 - this.heigthArrow),
							new Point(beginX - this.widthLegArrow, centerHeight - this.heightLegArrow / 2),
							new Point(beginX, centerHeight - this.heightLegArrow / 2),
							new Point(beginX, centerHeight + this.heightLegArrow / 2),
					};
					return new ArrayList<>(Arrays.asList(points));
				}
				).withFillColor(ColorScheme.haulage_fill).withLineColor(ColorScheme.haulage_fill)
								);
		
	}
	/**
	 * Width in drawing units of the feature span, from the two helpers below.
	 */
	protected double getRectangleWidth(HaulageStopeFeature feature,double lengthStope) {
		return getRectangleEndX(feature,lengthStope) - getRectangleBeginX(feature,lengthStope);
	}

	/**
	 * Scales the begin offset by lengthStope over the stope polyline length. Example: offset 50 of
	 * 250 with lengthStope 500 gives 100.
	 */
	protected double getRectangleBeginX(HaulageStopeFeature feature,double lengthStope) {
		return lengthStope * feature.getBeginOffset() / feature.getMiningFront().getPolyline().getLength();
	}

	/**
	 * Same scaling applied to the end offset.
	 */
	protected double getRectangleEndX(HaulageStopeFeature feature,double lengthStope) {
		return lengthStope * feature.getEndOffset() / feature.getMiningFront().getPolyline().getLength();
	}

}
