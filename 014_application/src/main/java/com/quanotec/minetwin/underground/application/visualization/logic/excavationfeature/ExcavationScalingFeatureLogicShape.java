/*
 * Draws a scaling feature's section of a stope as two rectangles inside a group anchored at
 * (startX, -startY). A white rectangle covers the whole section. A coloured one covers the scaled
 * fraction of it and ends flush with the section's right end. Both are shown only while the stope
 * is available and the feature has a polyline and is not INACTIVE, and all geometry is recomputed
 * from the live feature on each redraw.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.utils.Colors;

public class ExcavationScalingFeatureLogicShape extends GroupShape {

    public ExcavationScalingFeatureLogicShape(ScalingStopeFeature scalingStopeFeature,
            double startX,
            double startY,
            double lengthStope,
            double heightStope,
            double gapBetweenBoldAndFill) {
        super(() -> new Point(startX, -startY));
        MiningFront stope = scalingStopeFeature.getMiningFront();

        // This white rectangle is the background for the full section. Its width is the feature
        // length as a share of the stope length, scaled to lengthStope.
        withShape(new RectangleShape(
                () -> stope.isAvailable() && scalingStopeFeature.getPolyline() != null
                        && scalingStopeFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE,
                () -> getScalingPoint(stope, scalingStopeFeature, lengthStope, gapBetweenBoldAndFill),
                () -> lengthStope
                        * (scalingStopeFeature.getPolyline().getLength() / stope.getPolyline().getLength()),
                () -> heightStope - gapBetweenBoldAndFill * 2,
                () -> 0.5,
                () -> Colors.WHITE,
                () -> Colors.WHITE));

        // The fill is shifted right by the unscaled share, so it grows leftward from the section's
        // right end. For a section 80 wide at 75% scaled, the fill is 60 wide and starts 20 right
        // of the section start.
        withShape(new RectangleShape(
                () -> stope.isAvailable() && scalingStopeFeature.getPolyline() != null
                        && scalingStopeFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE,
                () -> getScalingPoint(stope, scalingStopeFeature, lengthStope, gapBetweenBoldAndFill).plus(new Point(lengthStope
                        * (scalingStopeFeature.getPolyline().getLength() / stope.getPolyline().getLength())
                        * (1 - getScaledPercent(stope, scalingStopeFeature)), 0)),
                () -> lengthStope
                        * (scalingStopeFeature.getPolyline().getLength() / stope.getPolyline().getLength())
                        * getScaledPercent(stope, scalingStopeFeature),
                () -> heightStope - gapBetweenBoldAndFill * 2,
                () -> 0.5,
                () -> ColorScheme.scaling_fill,
                () -> ColorScheme.scaling_fill));
    }

    private Point getScalingPoint(MiningFront stope, ScalingStopeFeature scalingStopeFeature,
            double lengthStope, double gapBetweenBoldAndFill) {
        Polyline stopePolyline = stope.getPolyline();
        Polyline featurePolyline = scalingStopeFeature.getPolyline();
        double len = stopePolyline.getLength();
        return new Point(lengthStope * (stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint()) / len),
                gapBetweenBoldAndFill);
    }

    private double getScaledPercent(MiningFront stope, ScalingStopeFeature scalingStopeFeature) {
        // This returns 1 once nothing remains, which also covers a feature with no area at all.
        // Otherwise it returns completed over total area: 30 completed and 10 remaining gives
        // 0.75.
        return scalingStopeFeature.getRemainingSquareMeters() == 0.0 ? 1
                : scalingStopeFeature.getCompletedSquareMeters()
                        / (scalingStopeFeature.getRemainingSquareMeters()
                                + scalingStopeFeature.getCompletedSquareMeters());
    }
}
