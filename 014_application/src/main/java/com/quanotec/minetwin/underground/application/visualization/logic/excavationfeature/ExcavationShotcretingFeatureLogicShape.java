/*
 * Draws a shotcreting feature's section of a stope as two rectangles inside a group anchored at
 * (startX, -startY). A white rectangle spans the section found by projecting the feature's first
 * point onto the stope polyline. A coloured rectangle covers the shotcreted fraction of it,
 * aligned to the section's right end. Both rectangles share the same visibility test: the stope is
 * available and the feature has a polyline and is not INACTIVE. Positions and widths are
 * recomputed from the live feature on each redraw.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;
import com.quanotec.utils.Colors;

public class ExcavationShotcretingFeatureLogicShape extends GroupShape {

    public ExcavationShotcretingFeatureLogicShape(ShotcretingStopeFeature shotcretingStopeFeature,
            double startX,
            double startY,
            double lengthStope,
            double heightStope,
            double gapBetweenBoldAndFill) {
        super(() -> new Point(startX, -startY));
        MiningFront stope = shotcretingStopeFeature.getMiningFront();

        // This white rectangle covers the whole section. Its width is the feature polyline length
        // divided by the stope length, times lengthStope.
        withShape(new RectangleShape(
                () -> stope.isAvailable() && shotcretingStopeFeature.getPolyline() != null
                        && shotcretingStopeFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE,
                () -> getShotcretingPoint(stope, shotcretingStopeFeature, lengthStope, gapBetweenBoldAndFill),
                () -> lengthStope
                        * (shotcretingStopeFeature.getPolyline().getLength() / stope.getPolyline().getLength()),
                () -> heightStope - gapBetweenBoldAndFill * 2,
                () -> 0.5,
                () -> Colors.WHITE,
                () -> Colors.WHITE));

        // The fill starts after the part not yet shotcreted, so it grows from the right end
        // leftward. A section 80 wide at 25% shotcreted gets a fill 20 wide starting 60 in.
        withShape(new RectangleShape(
                () -> stope.isAvailable() && shotcretingStopeFeature.getPolyline() != null
                        && shotcretingStopeFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE,
                () -> getShotcretingPoint(stope, shotcretingStopeFeature, lengthStope, gapBetweenBoldAndFill).plus(new Point(lengthStope
                        * (shotcretingStopeFeature.getPolyline().getLength() / stope.getPolyline().getLength())
                        * (1 - getShotcretedPercent(stope, shotcretingStopeFeature)), 0)),
                () -> lengthStope
                        * (shotcretingStopeFeature.getPolyline().getLength() / stope.getPolyline().getLength())
                        * getShotcretedPercent(stope, shotcretingStopeFeature),
                () -> heightStope - gapBetweenBoldAndFill * 2,
                () -> 0.5,
                () -> ColorScheme.shotcreting_fill,
                () -> ColorScheme.shotcreting_fill));
    }

    private Point getShotcretingPoint(MiningFront stope, ShotcretingStopeFeature shotcretingStopeFeature,
            double lengthStope, double gapBetweenBoldAndFill) {
        Polyline stopePolyline = stope.getPolyline();
        Polyline featurePolyline = shotcretingStopeFeature.getPolyline();
        double len = stopePolyline.getLength();
        // The absolute offset of the feature's first point along the stope polyline, scaled to the
        // drawing, gives the section's left edge. Its y is inset by the gap.
        return new Point(lengthStope * (stopePolyline.getClosestPointAbsOffset(featurePolyline.getFirstPoint()) / len),
                gapBetweenBoldAndFill);
    }

    private double getShotcretedPercent(MiningFront stope, ShotcretingStopeFeature shotcretingStopeFeature) {
        // Zero remaining volume counts as fully shotcreted, which also avoids 0/0 when both
        // volumes are zero. Otherwise the value is completed over total: 5 completed and 15
        // remaining gives 0.25.
        return shotcretingStopeFeature.getRemainingVolume() == 0.0 ? 1
                : shotcretingStopeFeature.getCompletedVolume()
                        / (shotcretingStopeFeature.getRemainingVolume()
                                + shotcretingStopeFeature.getCompletedVolume());
    }
}
