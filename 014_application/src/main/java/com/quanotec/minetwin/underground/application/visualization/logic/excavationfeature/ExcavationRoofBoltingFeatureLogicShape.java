/*
 * Draws a stope's roof bolting progress as a band of evenly spaced bolt ticks anchored at (startX,
 * -startY), plus a filled rectangle for the active bolting section. All sizes come from
 * lengthStope and heightStope in the constructor. Each bolt position has two overlapping segments:
 * an "empty" one that marks bolting ground reached and a "fill" one that marks bolts completed.
 * Each segment's visibility compares its fixed relative position, stored in a map, with a
 * threshold computed from the live RoofBoltingStopeFeature on every evaluation.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.SegmentShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;

import java.util.HashMap;
import java.util.Map;

public class ExcavationRoofBoltingFeatureLogicShape extends GroupShape {

    /**
     * These divisors and minimums turn the stope's drawing size into bolt-band dimensions in the
     * constructor.
     */
    private final static double devidedHeightRecRoofBolting = 6;
    private final static double devidedGapBetweenRoofBolting = 100;
    private final static double minGapBetweenRoofBolting = 3;
    private final static double devidedHeightRoofBolting = 2;
    private final static double devidedWidthRoofBolting = 4;
    private final static double devidedGapBetweenRecRoofBoltingAndFrame = 6;
    private final static double minGapBetweenRecRoofBoltingAndFrame = -3;

    /**
     * These defaults are always overwritten in the constructor before any shape reads them.
     */
    private double heightRecRoofBolting = 30;
    private double heightRoofBolting = 16;
    private double gapBetweenRoofBolting = 10;
    private double widthRoofBolting = 4;
    private double gapBetweenRecRoofBoltingAndFrame = -5;
    /**
     * These maps key each segment to its position as a fraction of lengthStope, from 0 to 1, and
     * the visibility suppliers read them. Entries are put after the suppliers are created but
     * before the constructor returns.
     */
    private Map<SegmentShape, Double> emptyRoofBolting = new HashMap<>();
    private Map<SegmentShape, Double> fillRoofBolting = new HashMap<>();

    public ExcavationRoofBoltingFeatureLogicShape(RoofBoltingStopeFeature roofBoltingFeature,
            double startX,
            double startY,
            double lengthStope,
            double heightStope,
            double gapBetweenBoldAndFill) {
        super(() -> new Point(startX, -startY));

        // With heightStope 120 and lengthStope 400: band height 20, bolt spacing 4 (never below
        // 3), bolt height 10, bolt width 2.5.
        heightRecRoofBolting = heightStope / devidedHeightRecRoofBolting;
        gapBetweenRoofBolting = (lengthStope / devidedGapBetweenRoofBolting) < minGapBetweenRoofBolting
                ? minGapBetweenRoofBolting
                : (lengthStope / devidedGapBetweenRoofBolting);
        heightRoofBolting = heightRecRoofBolting / devidedHeightRoofBolting;
        widthRoofBolting = heightRoofBolting / devidedWidthRoofBolting;
        // This takes the more negative of -heightRecRoofBolting/6 and -3, so the band always sits
        // at least 3 units off the anchor line. Height 20 gives -3.33; height 12 gives -3.
        gapBetweenRecRoofBoltingAndFrame = -heightRecRoofBolting / devidedGapBetweenRecRoofBoltingAndFrame > minGapBetweenRecRoofBoltingAndFrame
                ? minGapBetweenRecRoofBoltingAndFrame
                : -heightRecRoofBolting / devidedGapBetweenRecRoofBoltingAndFrame;
        double currentPositionX = gapBetweenRoofBolting;
        MiningFront stope = roofBoltingFeature.getMiningFront();

        // The band has a negative height, so it extends from the gap line further into negative y,
        // away from the stope rectangles that start at positive y.
        withShape(new RectangleShape(
                () -> new Point(0, gapBetweenRecRoofBoltingAndFrame),
                () -> lengthStope,
                () -> -heightRecRoofBolting,
                () -> 0.5,
                () -> ColorScheme.roof_bolting_rec,
                () -> ColorScheme.roof_bolting_rec));

        // Ticks start one spacing in and stop while another full spacing still fits. With spacing
        // 4 and lengthStope 400 that gives positions 4 to 396, which is 99 bolts.
        while (currentPositionX + gapBetweenRoofBolting <= lengthStope) {
            // This holds an effectively final copy of the loop variable for the lambdas, because
            // currentPositionX keeps changing.
            final double currentPositionX_ = currentPositionX;

            SegmentShape seg1 = new SegmentShape(() -> {
                double x = currentPositionX_;
                return new Segment(
                        new Point(x, gapBetweenRecRoofBoltingAndFrame),
                        new Point(x, gapBetweenRecRoofBoltingAndFrame - heightRoofBolting));
            },
                    () -> ColorScheme.roof_bolting_empty,
                    () -> widthRoofBolting,
                    () -> AbstractShape.ArrowPresence.NONE,
                    () -> 0.);
            SegmentShape seg2 = new SegmentShape(() -> {
                double x = currentPositionX_;
                return new Segment(
                        new Point(x, gapBetweenRecRoofBoltingAndFrame),
                        new Point(x, gapBetweenRecRoofBoltingAndFrame - heightRoofBolting));
            },
                    () -> ColorScheme.roof_bolting_fill,
                    () -> widthRoofBolting,
                    () -> AbstractShape.ArrowPresence.NONE,
                    () -> 0.);

            seg1.withVisibility(() -> {
                // A missing or zero-length stope polyline would make the threshold undefined, so
                // the tick is hidden.
                if (stope.getPolyline() == null || stope.getPolyline().getLength() == 0) {
                    return false;
                }
                double f = 0;
                // An active feature adds its whole polyline length to the bolted offset, so ticks
                // across the section being worked show as empty.
                if (roofBoltingFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE) {
                    f = roofBoltingFeature.getPolyline().getLength();
                }
                if (emptyRoofBolting.get(seg1) < (roofBoltingFeature.getBoltedOffset() + f)
                        / stope.getPolyline().getLength()) {
                    return true;
                } else {
                    return false;
                }
            });

            seg2.withVisibility(() -> {
                // With no completed bolts the fill tick is hidden. The check on the total also
                // keeps the ratio below from dividing by zero.
                if (roofBoltingFeature.getCompletedBoltsCount() == 0 || roofBoltingFeature.getCompletedBoltsCount()
                        + roofBoltingFeature.getRemainingBoltsCount() <= 0) {
                    return false;
                }
                double f = 0;
                if (roofBoltingFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE) {
                    // Only the completed share of the active section counts. With a 100 m stope,
                    // bolted offset 20, section 10 and 3 of 5 bolts done, the fill threshold is
                    // 0.26 and the empty threshold is 0.30, so a tick at 0.28 shows empty only.
                    f = roofBoltingFeature.getPolyline().getLength()
                            * ((double) roofBoltingFeature.getCompletedBoltsCount()
                                    / (roofBoltingFeature.getCompletedBoltsCount()
                                            + roofBoltingFeature.getRemainingBoltsCount()));
                }
                if (fillRoofBolting.get(seg2) < (roofBoltingFeature.getBoltedOffset() + f)
                        / stope.getPolyline().getLength()) {
                    return true;
                } else {
                    return false;
                }
            });

            // Each tick's position is stored as a fraction of the drawing so it can be compared
            // with thresholds that are fractions of the stope length.
            emptyRoofBolting.put(seg1, currentPositionX / lengthStope);
            fillRoofBolting.put(seg2, currentPositionX / lengthStope);
            withShape(seg1);
            withShape(seg2);
            currentPositionX += gapBetweenRoofBolting;
        }

        // The active bolting section is drawn inside the stope body, scaled by the section's share
        // of the stope length. It is shown only while the stope is available and the feature has a
        // polyline and is not INACTIVE.
        withShape(new RectangleShape(
                () -> stope.isAvailable() && roofBoltingFeature.getPolyline() != null
                        && roofBoltingFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE,
                () -> getRoofboltingPoint(stope, roofBoltingFeature, lengthStope, gapBetweenBoldAndFill),
                () -> lengthStope
                        * (roofBoltingFeature.getPolyline().getLength() / stope.getPolyline().getLength()),
                () -> heightStope - gapBetweenBoldAndFill * 2,
                () -> 0.5,
                () -> ColorScheme.roof_bolting_fill,
                () -> ColorScheme.roof_bolting_fill));
    }

    private Point getRoofboltingPoint(MiningFront stope, RoofBoltingStopeFeature roofBoltingFeature,
            double lengthStope, double gapBetweenBoldAndFill) {
        Polyline stopePolyline = stope.getPolyline();
        Polyline featurePolyline = roofBoltingFeature.getPolyline();
        double len = stopePolyline.getLength();
        // The x value projects the feature's first point onto the stope polyline and scales the
        // absolute offset found there to the drawing: offset 30 on a 100 m stope with lengthStope
        // 400 gives x = 120.
        return new Point(lengthStope * (stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint()) / len),
                gapBetweenBoldAndFill);
    }
}
