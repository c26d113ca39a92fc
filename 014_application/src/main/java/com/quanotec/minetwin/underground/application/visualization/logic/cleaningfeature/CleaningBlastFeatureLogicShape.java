/*
 * Draws a blasting feature inside a stope as a group anchored at (startX, -startY). The group
 * holds one background rectangle over the span of the stope that the feature covers, then fifteen
 * narrow strips inside it. Strip width and gaps are fixed once in the constructor from
 * lengthStope. Positions are recomputed by suppliers from the stope and feature polylines each
 * time they are read. Each strip's visibility goes through isVisible, which reads the strip back
 * from recs.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.cleaningfeature;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;

import java.util.LinkedHashMap;

public class CleaningBlastFeatureLogicShape extends GroupShape {
	/**
	 * The strip width is lengthStope divided by this value, with minWightBlast as its lower limit.
	 * Both gap fields are then derived from that width using the two ratios below.
	 */
	private static final double devidedWightBlast = 220;
	private static final double minWightBlast = 2;
	private static final double devidedGapBetweenBlastAndFilll = 2;
	private static final double devidedGapBetweenBlast = 1.5;
	private double gapBetweenBlast = 10;
	private double gapBetweenBlastAndFill = 3;
	private double wightBlast = 6;
	/**
	 * Maps each strip's construction-time offset point to its shape so that isVisible can read the
	 * shape's current top-left corner.
	 */
	private LinkedHashMap<Point, RectangleShape> recs=new LinkedHashMap<Point, RectangleShape>();
	public CleaningBlastFeatureLogicShape(BlastStopeFeature feature, double startX,double startY,double lengthStope,double heightStope, double gapBetweenBoldAndFill,double heightRock) {
		super(()->new Point(startX,-startY));
		MiningFront stope = feature.getMiningFront();
		
		// Example: lengthStope 880 gives 880/220 = 4, so the strip width is 4, the edge gap is 2
		// and the gap between strips is 6. lengthStope 220 gives 1, which is below 2, so the width
		// is 2.
		wightBlast=(lengthStope/devidedWightBlast<minWightBlast) ? minWightBlast : lengthStope/devidedWightBlast;
		gapBetweenBlastAndFill=this.wightBlast/devidedGapBetweenBlastAndFilll;
		gapBetweenBlast=this.wightBlast*devidedGapBetweenBlast;
		
		withShape(new RectangleShape(()->
		stope.isAvailable() && feature.getPolyline() != null && feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE, ()->{
				Polyline stopePolyline = stope.getPolyline();
				Polyline featurePolyline = feature.getPolyline();
				double len = stopePolyline.getLength();
				// The feature's start is projected onto the stope polyline and scaled to drawing
				// units. For example, an offset of 30 on a stope of length 120 with lengthStope
				// 880 gives x = 220.
				return new Point(lengthStope*(stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint())/len),-heightRock+gapBetweenBoldAndFill);
			}, ()->{
				return lengthStope* (feature.getPolyline().getLength() / stope.getPolyline().getLength())-gapBetweenBoldAndFill;
			}, ()->heightRock-gapBetweenBoldAndFill*2 ,()->0.5,()->ColorScheme.blast_logic_color,()->ColorScheme.blast_logic_color));
		// Strip offsets start at one edge gap and then advance by gap plus width, so with width 4
		// they are 2, 12, 22 and so on.
		double currentX=this.gapBetweenBlastAndFill;
		for(int i=0;i<15;i++)		{
			double r=currentX;
			
			Point p=new Point(r, 0);
			RectangleShape rectangleShape = new RectangleShape(
					()-> isVisible(stope,feature,p,lengthStope),
					()->{
						Polyline stopePolyline = stope.getPolyline();
						Polyline featurePolyline = feature.getPolyline();
						double len = stopePolyline.getLength();
						return new Point(lengthStope*(stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint())/len)+this.gapBetweenBlastAndFill+r,-heightRock+gapBetweenBoldAndFill+this.gapBetweenBlastAndFill);
					},
					()->this.wightBlast,
					()->heightRock-2*gapBetweenBoldAndFill-2*this.gapBetweenBlastAndFill,
					()->0.5,
					()->ColorScheme.blast_fill,
					()->ColorScheme.blast_fill
			);
			// The shape is stored only after it has been built. Its visibility supplier runs later
			// and finds it here; while the entry is absent, only the feature conditions decide
			// visibility.
			this.recs.put(p, rectangleShape);
			withShape(rectangleShape);
			currentX+=this.gapBetweenBlast+this.wightBlast;
		}
	}
	
	/**
	 * Returns true when the stope is available, the feature has a non-empty polyline, and the
	 * feature is not INACTIVE. It returns false if the strip would reach past the right end of the
	 * feature span.
	 */
	private boolean isVisible(MiningFront stope,BlastStopeFeature feature,Point p,double lengthStope) {
		boolean r=stope.isAvailable() && feature.getPolyline() != null  && feature.getPolyline().getLength()!=0.0 && feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE ;
		RectangleShape rec = this.recs.get(p);
		if(r && rec!=null) {
			Point pp=rec.getTopLeftCorner();
			Polyline stopePolyline = stope.getPolyline();
			Polyline featurePolyline = feature.getPolyline();
			double len = stopePolyline.getLength();
			double startX=lengthStope*(stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint())/len);
			double width=lengthStope* (feature.getPolyline().getLength() / stope.getPolyline().getLength());
			// Example: the span starts at 100 with width 50, so it ends at 150. A strip at x 145
			// with width 4 gives 145 + 8 = 153, which exceeds 150, so the strip is hidden.
			if(pp.getX()+this.wightBlast*2>startX+width) {
				r=false;
			}
		}
		return r;
	}
}
