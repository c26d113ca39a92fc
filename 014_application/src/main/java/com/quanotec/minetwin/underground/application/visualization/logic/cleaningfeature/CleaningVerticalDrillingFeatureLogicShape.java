/*
 * Draws a vertical drilling feature as a band along a scaled stope, plus a row of 15 drill
 * columns. Each column is a white background rectangle with a fill rectangle whose height is the
 * completed share of wells. Column width and spacing are derived once from lengthStope in the
 * constructor. Positions are recomputed on each draw from where the feature polyline's first point
 * lies on the stope polyline. Columns are stored in recs so isVisible can hide any that would
 * reach past the band's right end, and every shape hides while the stope is unavailable, the
 * feature polyline is null or empty, or the feature is INACTIVE.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.cleaningfeature;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalDrillingStopeFeature;
import com.quanotec.utils.Utils;

import java.awt.Color;
import java.util.LinkedHashMap;

public class CleaningVerticalDrillingFeatureLogicShape extends GroupShape {

	/**
	 * Divisor and floor for the column width, plus the factors that derive the column-to-band
	 * margin and the spacing between columns from that width.
	 */
	private static final double devidedWightDrilling = 220;
	private static final double minWightDrilling = 2;
	private static final double devidedGapBetweenDrillingAndFilll = 2;
	private static final double devidedGapBetweenDrilling = 1.5;

	/**
	 * Defaults only; the constructor replaces all three from lengthStope before any shape is
	 * built.
	 */
	private double gapBetweenDrilling = 10; // отступ между перфоратороми
	private double gapBetweenDrillingAndFill = 3;
	private double wightDrilling = 6; // ширина перфоратора
	/**
	 * Maps a column's key point to a rectangle, keeping insertion order; isVisible reads the
	 * stored rectangle's top-left corner.
	 */
	private LinkedHashMap<Point, RectangleShape> recs = new LinkedHashMap<Point, RectangleShape>();

	public CleaningVerticalDrillingFeatureLogicShape(VerticalDrillingStopeFeature feature, double startX, double startY, double lengthStope, 
			double heightStope, double gapBetweenBoldAndFill, double heightRock) {
		// Passes drillingFromTopToBottom as false.
		this(feature, startX, startY, lengthStope, heightStope, gapBetweenBoldAndFill, heightRock, false);
	}
	
	public CleaningVerticalDrillingFeatureLogicShape(VerticalDrillingStopeFeature feature, double startX, double startY, double lengthStope,
													 double heightStope, double gapBetweenBoldAndFill, double heightRock, 
													 boolean drillingFromTopToBottom) {
		super(() -> new Point(startX, -startY));

		// Width is lengthStope / 220 with a floor of 2. lengthStope 660 gives 3, so the margin is
		// 1.5 and the spacing is 4.5; lengthStope 220 gives 1, which is raised to 2. The next two
		// lines depend on this value, so it must be set first.
		this.wightDrilling = lengthStope / devidedWightDrilling < minWightDrilling ? minWightDrilling : lengthStope / devidedWightDrilling;
		this.gapBetweenDrillingAndFill = wightDrilling / devidedGapBetweenDrillingAndFilll;
		this.gapBetweenDrilling = wightDrilling * devidedGapBetweenDrilling;

		MiningFront stope = feature.getMiningFront();
		// заполненный площадью
		withShape(new RectangleShape(
				() -> stope.isAvailable() && feature.getPolyline() != null && feature.getPolyline().getLength() > 0 &&
					  feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE,
				() -> {
					Polyline stopePolyline = stope.getPolyline();
					Polyline featurePolyline = feature.getPolyline();
					double len = stopePolyline.getLength();
					// x is the arc offset of the feature's first point along the stope polyline,
					// scaled to lengthStope; the width below scales the feature length the same
					// way.
					return new Point(lengthStope * (stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint()) / len), 
							-heightRock + gapBetweenBoldAndFill);
				},
				() -> lengthStope * (feature.getPolyline().getLength() / stope.getPolyline().getLength())
						- gapBetweenBoldAndFill, () -> heightRock - gapBetweenBoldAndFill * 2, () -> 0.5,
				() -> ColorScheme.drilling_logic_color, () -> ColorScheme.drilling_logic_color));

		// Column i starts at r = margin + i × (spacing + width) past the band start, so with width
		// 3 the starts are 1.5, 9, 16.5 and so on. All 15 columns are always built, and isVisible
		// hides the ones that fall outside the band.
		double currentX = this.gapBetweenDrillingAndFill;
		for (int i = 0; i < 15; i++) {
			double r = currentX;

			// A fresh Point is made for each shape and is captured by that shape's visibility
			// supplier as its lookup key into recs.
			Point p = new Point(r, 0);
			// перфоратор
			RectangleShape rectangleShape = new RectangleShape(() -> isVisible(stope, feature, p, lengthStope),
				() -> { 
					Polyline stopePolyline = stope.getPolyline();
					Polyline featurePolyline = feature.getPolyline();
					double len = stopePolyline.getLength();
					return new Point(
						lengthStope * (stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint()) / len) 
						+ gapBetweenDrillingAndFill + r,
						-heightRock + gapBetweenBoldAndFill + gapBetweenDrillingAndFill);
				}, () -> wightDrilling,
				() -> heightRock - 2 * gapBetweenBoldAndFill - 2 * gapBetweenDrillingAndFill, () -> 0.5,
				() -> Color.WHITE, 
				() -> Color.WHITE);

			// The entry is stored only after the shape is built, so a visibility check that runs
			// before this put finds no rectangle and falls back to the state checks alone.
			recs.put(p, rectangleShape);
			withShape(rectangleShape);

			Point p1 = new Point(r, 0);
			// заполненный перфоратор
			rectangleShape = new RectangleShape(() -> isVisible(stope, feature, p1, lengthStope),
				() -> {
					Polyline stopePolyline = stope.getPolyline();
					Polyline featurePolyline = feature.getPolyline();
					double len = stopePolyline.getLength();
					// With drillingFromTopToBottom, the fill's top matches the background's top
					// and the fill grows toward larger y. Otherwise its bottom stays on the
					// background's bottom edge. For example, 3 completed and 9 remaining wells
					// give 0.25, and zero wells in total give 0.
					return new Point(
						lengthStope * (stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint()) / len) 
						+ gapBetweenDrillingAndFill + r,
						-((heightRock - 2 * gapBetweenBoldAndFill - 2 * gapBetweenDrillingAndFill) * (drillingFromTopToBottom ? 1 :
								Utils.zidz(feature.getCompletedWellsCount(), feature.getCompletedWellsCount() + feature.getRemainingWellsCount()))) 
						- gapBetweenBoldAndFill - gapBetweenDrillingAndFill);
				}, () -> wightDrilling,
				() -> (heightRock - 2 * gapBetweenBoldAndFill - 2 * gapBetweenDrillingAndFill) * Utils.zidz(feature.getCompletedWellsCount(), 
						feature.getCompletedWellsCount() + feature.getRemainingWellsCount()), () -> 0.5,
				() -> ColorScheme.drilling_fill, 
				() -> ColorScheme.drilling_fill);

			recs.put(p1, rectangleShape);
			withShape(rectangleShape);

			currentX += gapBetweenDrilling + wightDrilling;
		}
	}

	/**
	 * Starts from the shared state checks. If a rectangle is stored for p, its left edge plus two
	 * column widths is compared with the band's right edge, startX + width. A band at 100 that is
	 * 30 wide ends at 130, so a column at 126 with width 3 reaches 132 and is hidden.
	 */
	private boolean isVisible(MiningFront stope, VerticalDrillingStopeFeature feature, Point p, double lengthStope) {
		boolean r = stope.isAvailable() && feature.getPolyline() != null && feature.getPolyline().getLength() != 0 &&
					feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE;
		RectangleShape rec = recs.get(p);
		if (r && rec != null) {
			Point pp = rec.getTopLeftCorner();
			Polyline stopePolyline = stope.getPolyline();
			Polyline featurePolyline = feature.getPolyline();
			double len = stopePolyline.getLength();
			double startX = lengthStope * (stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint()) / len);
			double width = lengthStope * (feature.getPolyline().getLength() / stope.getPolyline().getLength());
			if (pp.getX() + 2 * wightDrilling/*прибавляем ширину перфоратора с учетом зазоров*/> startX + width)
				r = false;
		}
		return r;
	}

}
