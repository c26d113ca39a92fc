/*
 * Draws a charging feature inside a stope: a group anchored at (startX, -startY) with a background
 * rectangle over the feature's span and fifteen slots. Each slot holds a white full-height strip
 * and, on top of it, a fill strip sized by the share of completed wells. Sizes come from
 * lengthStope in the constructor. Positions and heights are read lazily from the stope, the
 * feature polylines and the well counts. Strip visibility goes through isVisible, which reads the
 * shapes back from recs.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.cleaningfeature;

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
import java.util.LinkedHashMap;

public class CleaningChargingFeatureLogicShape extends GroupShape{
	/**
	 * The strip width is lengthStope divided by this value, with minHeightCharging as its lower
	 * limit. Both gap fields are derived from that width.
	 */
	private static final double devidedWightCharging = 220;
	private static final double minHeightCharging = 2;
	private static final double devidedGapBetweenChargingAndFill = 2;
	private static final double devidedGapBetweenCharging = 1.5;
	private double gapBetweenCharging = 10;
	private double gapBetweenChargingAndFill = 3;
	private double wightCharging = 6;
	private  LinkedHashMap<Point, RectangleShape> recs=new LinkedHashMap<Point, RectangleShape>();
	public CleaningChargingFeatureLogicShape(ChargingStopeFeature feature, double startX,double startY,double lengthStope,double heightStope, double gapBetweenBoldAndFill,double heightRock){
		// Delegates with chargingFromTopToBottom set to false, so the fill grows from the end of
		// the strip nearer y = 0.
		this(feature,startX,startY,lengthStope,heightStope,gapBetweenBoldAndFill,heightRock,false);
	}
	public CleaningChargingFeatureLogicShape(ChargingStopeFeature feature, double startX,double startY,double lengthStope,double heightStope, double gapBetweenBoldAndFill,double heightRock,boolean chargingFromTopToBottom) {
		super(()->new Point(startX,-startY));
		// Example: lengthStope 660 gives width 3, edge gap 1.5 and spacing 4.5. Any lengthStope
		// below 440 gives the minimum width of 2.
		this.wightCharging=(lengthStope/devidedWightCharging<minHeightCharging) ? minHeightCharging : lengthStope/devidedWightCharging;
		this.gapBetweenChargingAndFill=this.wightCharging/devidedGapBetweenChargingAndFill;
		this.gapBetweenCharging=this.wightCharging*devidedGapBetweenCharging;
		MiningFront stope = feature.getMiningFront();
		withShape(new RectangleShape(()->
			stope.isAvailable() && feature.getPolyline() != null && feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE, ()->{
					Polyline stopePolyline = stope.getPolyline();
					Polyline featurePolyline = feature.getPolyline();
					double len = stopePolyline.getLength();
					// The feature's first point is projected onto the stope polyline and scaled to
					// lengthStope. This x is shared by the background and every strip.
					return new Point(lengthStope*(stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint())/len),-heightRock+gapBetweenBoldAndFill);
				}, ()->{
					return lengthStope* (feature.getPolyline().getLength() / stope.getPolyline().getLength())-gapBetweenBoldAndFill;
				}, ()->heightRock-gapBetweenBoldAndFill*2 ,()->0.5,()->ColorScheme.charging_logic_color,()->ColorScheme.charging_logic_color));
		// Slot offsets start at the edge gap and advance by spacing plus width on each of the
		// fifteen passes.
		double currentX=this.gapBetweenChargingAndFill;
		for(int i=0;i<15;i++)		{
			
			Point p;
			RectangleShape rectangleShape;
			double r=currentX;
			p=new Point(r, 0);
			// A white strip spanning the full inner height of the background. It sits behind the
			// fill strip added next in the same slot.
			rectangleShape = new RectangleShape(
					()-> isVisible(stope,feature,p,lengthStope),
					()->{
						Polyline stopePolyline = stope.getPolyline();
						Polyline featurePolyline = feature.getPolyline();
						double len = stopePolyline.getLength();
						return new Point(lengthStope*(stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint())/len)+this.gapBetweenChargingAndFill+r,-heightRock+gapBetweenBoldAndFill+this.gapBetweenChargingAndFill);
					},
					()->this.wightCharging,
					()->heightRock-2*gapBetweenBoldAndFill-2*this.gapBetweenChargingAndFill,
					()->0.5,
					()->Color.WHITE,
					()->Color.WHITE
			);
			
			
			// The shape is added to recs before the group draws it, so the isVisible supplier can
			// read its top-left corner later.
			this.recs.put(p, rectangleShape);
			withShape(rectangleShape);
			Point p1=new Point(r, 0);
			// The fill strip shares the slot's x and width. Its height is the inner height times
			// the ratio Utils.zidz returns for completed wells over completed plus remaining
			// wells.
			rectangleShape = new RectangleShape(
					()-> isVisible(stope,feature,p1,lengthStope),
					()->{
						Polyline stopePolyline = stope.getPolyline();
						Polyline featurePolyline = feature.getPolyline();
						double len = stopePolyline.getLength();
						// The y position sets which end the fill hangs from. Example: inner height
						// 100 with 3 of 4 wells done gives height 75. Without the flag, y is -75 -
						// gaps, so the strip ends at -gaps. With the flag, y is -100 - gaps, which
						// is the white strip's far end.
						return new Point(lengthStope*(stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint())/len)+this.gapBetweenChargingAndFill+r,
								-((heightRock-2*gapBetweenBoldAndFill-2*this.gapBetweenChargingAndFill)*
										(chargingFromTopToBottom?1.0:Utils.zidz(feature.getCompletedWellsCount(),feature.getCompletedWellsCount()+feature.getRemainingWellsCount()))
								)-gapBetweenBoldAndFill-this.gapBetweenChargingAndFill
								);
					},
					()->this.wightCharging,
					()->(heightRock-2*gapBetweenBoldAndFill-2*this.gapBetweenChargingAndFill)*Utils.zidz(feature.getCompletedWellsCount(),feature.getCompletedWellsCount()+feature.getRemainingWellsCount()),
					()->0.5,
					()->ColorScheme.charging_fill,
					()->ColorScheme.charging_fill
			);
			this.recs.put(p1, rectangleShape);
			withShape(rectangleShape);
			currentX+=this.gapBetweenCharging+this.wightCharging;
		}
	}

	/**
	 * Hides a strip when the feature is unavailable, empty or INACTIVE. It also hides the strip
	 * once its x plus two widths passes the end of the feature's span, computed the same way as
	 * the background rectangle.
	 */
	private boolean isVisible(MiningFront stope,ChargingStopeFeature feature,Point p,double lengthStope) {
		boolean r=stope.isAvailable() && feature.getPolyline() != null && feature.getPolyline().getLength()!=0.0 && feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE ;
		RectangleShape rec = this.recs.get(p);
		if(r && rec!=null) {
			Point pp=rec.getTopLeftCorner();
			Polyline stopePolyline = stope.getPolyline();
			Polyline featurePolyline = feature.getPolyline();
			double len = stopePolyline.getLength();
			double startX=lengthStope*(stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint())/len);
			double width=lengthStope* (feature.getPolyline().getLength() / stope.getPolyline().getLength());
			if(pp.getX()+this.wightCharging*2>startX+width) {
				r=false;
			}
		}
		return r;
	}
}
