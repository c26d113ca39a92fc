/*
 * Builds a 2D logic diagram of one mining front as a group of child shapes, picking a layout from
 * the control feature the front carries: excavation, cleaning, or composite cleaning, or else a
 * tiny placeholder segment. The constructor stores the geometry and derives the gap between the
 * bold outline and the fill from the height. It then calls initializeShapes, which adds a frame
 * shape and then the feature shapes through chained withShape calls. Every child gets the same
 * startX, y, length and height, so they overlap one band of the drawing. The two cleaning layouts
 * move y up and shrink the height they pass on, and hand each child the full height as a separate
 * rock height.
 */
package com.quanotec.minetwin.underground.application.visualization.logic;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.SegmentShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Segment;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.application.visualization.logic.cleaningfeature.CleaningBlastFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.cleaningfeature.CleaningChargingFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.cleaningfeature.CleaningFrameLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.cleaningfeature.CleaningHaulageFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.cleaningfeature.CleaningRockFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.cleaningfeature.CleaningVerticalDrillingFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.compositecleaningfeature.CompositeBlastFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.compositecleaningfeature.CompositeChargingFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.compositecleaningfeature.CompositeFrameLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.compositecleaningfeature.CompositeHaulageFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.compositecleaningfeature.CompositeRockSectionFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.compositecleaningfeature.CompositeVerticalSectionDrillingFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.compositecleaningfeature.CompositeWaitDependencyLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature.ExcavationBlastFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature.ExcavationChargingFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature.ExcavationFrameLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature.ExcavationHaulageFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature.ExcavationHorizontalDrillingFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature.ExcavationRockFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature.ExcavationRoofBoltingFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature.ExcavationScalingFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature.ExcavationShotcretingFeatureLogicShape;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.HorizontalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalSectionalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.CleaningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.CompositeCleaningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.ExcavationControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockSectionStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.WaitDependencyFeature;

/**
 * Group whose children draw the frame and the per-feature progress of one front; the group does no
 * drawing of its own here.
 */
public class StopeLogicShape extends GroupShape {
    /**
     * Divisor for the bold-to-fill gap: the gap is the stope height divided by this, so a 160
     * pixel height gives about 14.55.
     */
    protected static final double devidedGapBetweenBoldAndFill = 11.0;
    /**
     * Floor for that gap, which takes over once the height drops below 55 pixels, since 55 / 11 =
     * 5.
     */
    protected static final double minGapBetweenBoldAndFill = 5.0;
    /**
     * Defaults for these fields are replaced by the constructor before initializeShapes runs.
     */
    protected double lengthStopeInPixel = 1000;
    /**
     * Vertical origin handed to every child shape; the cleaning branches change it in place, so
     * after construction it can differ from startY.
     */
    protected double y = 1000;
    protected double heightStopeInPixel = 160.0;
    /**
     * Gap passed to the frame; the feature shapes of the cleaning layouts receive only 30 percent
     * of it.
     */
    protected double gapBetweenBoldAndFill = 15;

    public StopeLogicShape(MiningFront stope, double startX, double startY, double lengthStopeInPixel, double heightStopeInPixel) {
        // The group's position supplier always returns the origin, so children are placed by the
        // absolute coordinates passed to them.
        super(() -> new Point(0.0, 0.0));
        this.lengthStopeInPixel = lengthStopeInPixel;
        this.y = startY;
        this.heightStopeInPixel = heightStopeInPixel;
        // Height 160 gives 160 / 11 ≈ 14.55, which is above 5 and is kept; height 44 gives 4, so
        // the gap is raised to 5.
        gapBetweenBoldAndFill = heightStopeInPixel / devidedGapBetweenBoldAndFill < minGapBetweenBoldAndFill ? minGapBetweenBoldAndFill : heightStopeInPixel / devidedGapBetweenBoldAndFill;
        // Must run after y and the gap are assigned, because initializeShapes reads both fields
        // rather than parameters.
        initializeShapes(stope, startX, startY, lengthStopeInPixel, heightStopeInPixel);
    }


    /**
     * The control features are tested in a fixed order (excavation, cleaning, composite cleaning)
     * and only the first match builds shapes, so a front carrying several gets the excavation
     * layout. The height parameter shadows the field, so shrinking it below leaves the field
     * unchanged.
     */
    protected void initializeShapes(MiningFront stope, double startX, double startY, double lengthStopeInPixel, double heightStopeInPixel) {
        if (stope.hasFeature(ExcavationControlFeature.class)) {

            // The frame is added first and takes no feature and no gap; the feature shapes follow
            // in the order written.
            this.
                    withShape(new ExcavationFrameLogicShape(startX, y, lengthStopeInPixel, heightStopeInPixel));
            // Roof bolting, scaling and shotcreting are drawn only when present; rock, haulage,
            // horizontal drilling, charging and blast are fetched without a hasFeature check.
            if (stope.hasFeature(RoofBoltingStopeFeature.class)) {
                this.withShape(new ExcavationRoofBoltingFeatureLogicShape(stope.getFeature(RoofBoltingStopeFeature.class), startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill));
            }
            this.withShape(new ExcavationRockFeatureLogicShape(stope.getFeature(RockStopeFeature.class), startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill));
            if (stope.hasFeature(ScalingStopeFeature.class)) {
                this.withShape(new ExcavationScalingFeatureLogicShape(stope.getFeature(ScalingStopeFeature.class), startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill));
            }
            if (stope.hasFeature(ShotcretingStopeFeature.class)) {
                this.withShape(new ExcavationShotcretingFeatureLogicShape(stope.getFeature(ShotcretingStopeFeature.class), startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill));
            }
            this.
                    withShape(new ExcavationHaulageFeatureLogicShape(stope.getFeature(HaulageStopeFeature.class), startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill))
                    .
                    withShape(new ExcavationHorizontalDrillingFeatureLogicShape(stope.getFeature(HorizontalDrillingStopeFeature.class), startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill))
                    .
                    withShape(new ExcavationChargingFeatureLogicShape(stope.getFeature(ChargingStopeFeature.class), startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill))
                    .
                    withShape(new ExcavationBlastFeatureLogicShape(stope.getFeature(BlastStopeFeature.class), startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill));
        } else if (stope.hasFeature(CleaningControlFeature.class)) {
            // Keeps the full height as the rock height before the band is shrunk, so children can
            // still span the whole stope.
            double heightRock = heightStopeInPixel;
            // Moves the origin up by 70 percent of the height and keeps the remaining 30 percent
            // as the band height; with y 1000 and height 160, y becomes 888 and the height 48.
            // This changes the field y, not just a local value.
            y -= heightStopeInPixel * 0.7;
            heightStopeInPixel *= 0.3;
            // The frame receives the whole front, the full gap and the rock height. The feature
            // shapes get a 30 percent gap, for example 14.55 becomes about 4.36, and their
            // features are fetched without a hasFeature check.
            this
                    .
                    withShape(new CleaningFrameLogicShape(stope, startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill, heightRock))
                    .
                    withShape(new CleaningRockFeatureLogicShape(stope.getFeature(RockStopeFeature.class), startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill * 0.3, heightRock))
                    .
                    withShape(new CleaningHaulageFeatureLogicShape(stope.getFeature(HaulageStopeFeature.class), startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill * 0.3, heightRock))
                    .
                    withShape(new CleaningVerticalDrillingFeatureLogicShape(stope.getFeature(VerticalDrillingStopeFeature.class), startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill * 0.3, heightRock))
                    .
                    withShape(new CleaningChargingFeatureLogicShape(stope.getFeature(ChargingStopeFeature.class), startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill * 0.3, heightRock))
                    .
                    withShape(new CleaningBlastFeatureLogicShape(stope.getFeature(BlastStopeFeature.class), startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill * 0.3, heightRock));
        } else if (stope.hasFeature(CompositeCleaningControlFeature.class)) {
            // Same layout arithmetic as the cleaning branch: the full height is kept as the rock
            // height, y moves up by 70 percent and the band is 30 percent tall.
            double heightRock = heightStopeInPixel;
            y -= heightStopeInPixel * 0.7;
            heightStopeInPixel *= 0.3;
            // Each composite shape gets both the front and one of its features; the haulage
            // feature is passed twice, once to the frame with the full gap and once to the last
            // haulage shape with the reduced gap.
            this
                    .withShape(
                            new CompositeFrameLogicShape(
                                    stope,
                                    stope.getFeature(HaulageStopeFeature.class),
                                    startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill, heightRock))
                    .withShape(
                            new CompositeWaitDependencyLogicShape(
                                    stope,
                                    stope.getFeature(WaitDependencyFeature.class),
                                    startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill * 0.3, heightRock))
                    .withShape(
                            new CompositeRockSectionFeatureLogicShape(
                                    stope,
                                    stope.getFeature(RockSectionStopeFeature.class),
                                    startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill * 0.3, heightRock)
                    )
                    .
                    withShape(
                            new CompositeVerticalSectionDrillingFeatureLogicShape(
                                    stope,
                                    stope.getFeature(VerticalSectionalDrillingStopeFeature.class),
                                    startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill * 0.3, heightRock)
                    )
                    .withShape(
                            new CompositeChargingFeatureLogicShape(
                                    stope,
                                    stope.getFeature(ChargingStopeFeature.class),
                                    startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill * 0.3, heightRock)
                    )
                    .withShape(
                            new CompositeBlastFeatureLogicShape(
                                    stope,
                                    stope.getFeature(BlastStopeFeature.class),
                                    startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill * 0.3, heightRock)
                    )
                    .withShape(
                            new CompositeHaulageFeatureLogicShape(
                                    stope,
                                    stope.getFeature(HaulageStopeFeature.class),
                                    startX, y, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill * 0.3, heightRock)
                    );
        } else {
            // With no recognised control feature the group holds only a one-pixel diagonal from
            // (0, 0) to (1, 1), so it is never left empty.
            this.withShape(new SegmentShape(new Segment(new Point(0, 0), new Point(1, 1))));
        }
    }

}
