/*
 * Draws the outline of a stope and of its cleaned sections up to the current one, using the base
 * class's section heights and positions but no inner blocks. A polyline traces the top of every
 * section from index 0 to the current index, right to left. Four segments complete the figure: a
 * baseline to the current section, its left riser, the stope's right edge and a line at
 * heightStopeInPixel. Every piece re-reads the current section index on each draw, so the outline
 * grows as cleaning advances.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.compositecleaningfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes2d.SegmentShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.CleaningSection;
import com.quanotec.minetwin.underground.simulation.stope.CompositeCleaningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockSectionStopeFeature;

import java.util.ArrayList;
import java.util.List;

public class CompositeFrameLogicShape extends CompositeAbstractLogicShape<HaulageStopeFeature> {
    private double widthFrame = 2.5;

    public CompositeFrameLogicShape(MiningFront stope, HaulageStopeFeature haulageStopeFeature,
                                    double startX, double startY,
                                    double lengthStopeInPixel, double heightStopeInPixel,
                                    double gapBetweenBoldAndFill, double heightRockInPixel) {
        super(() -> new Point(startX, -startY),
                stope, haulageStopeFeature,
                heightRockInPixel, lengthStopeInPixel,
                heightStopeInPixel, gapBetweenBoldAndFill,
                () -> haulageStopeFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE);
        // Stopes drawn under 80 pixels high get a 1 pixel line instead of 2.5.
        widthFrame = heightStopeInPixel < 80 ? 1 : 2.5;

        CompositeCleaningControlFeature compositeCleaningControlFeature = stope.getFeature(CompositeCleaningControlFeature.class);
        RockSectionStopeFeature rockSectionStopeFeature = stope.getFeature(RockSectionStopeFeature.class);

        withShape(new PolylineShape(() -> true,
                () -> {
                    List<Point> points = new ArrayList<>();
                    // Each section adds two top corners, right then left, and section 0 is
                    // preceded by the stope's right end on the baseline. With 660 pixels, 60 pixel
                    // sections and current index 1, the points are (660,0), (660,-h0),
                    // (600-g/6,-h0), (600-g/6,-h1), (540-g/6,-h1), giving a vertical step where
                    // the heights differ.
                    for (int i = 0; i <= compositeCleaningControlFeature.getCurrentSectionIndex(); i++) {
                        CleaningSection section = rockSectionStopeFeature.getSections().get(i);
                        double currentSectionHeight = getHeightCurrentSection(section);
                        double currenStartX = getStartXCurrentSection(section);

                        // Each left corner is pulled a sixth of the fill gap to the left. From
                        // section 1 on, the right corner is pulled too, so it meets the previous
                        // section's left corner at the same x.
                        double tempX = gapBetweenBoldAndFill / 6;
                        if (i == 0){
                            points.add(new Point(lengthStopeInPixel, 0));
                            tempX = 0;
                        }

                        points.add(new Point(currenStartX + lengthSectionInPixel - tempX, -currentSectionHeight));
                        points.add(new Point(currenStartX - gapBetweenBoldAndFill/6, -currentSectionHeight));
                    }
                    return new Polyline(points);
                },
                () -> ColorScheme.bord_stope_logic,
                () -> widthFrame,
                () -> AbstractShape.ArrowPresence.NONE,
                () -> 0.0));

        // Baseline from x 0 to the current section's left edge, offset by the same sixth of a gap
        // as the polyline.
        withShape( new SegmentShape(() -> new Segment(new Point(0, 0), new Point(getStartXCurrentSection() - gapBetweenBoldAndFill/6, 0)),
                () -> ColorScheme.bord_stope_logic,
                () -> widthFrame,
                () -> AbstractShape.ArrowPresence.NONE,
                () -> 0.0));

        // Riser from the baseline up to the current section's top, closing the polyline's last
        // corner.
        withShape( new SegmentShape(() -> new Segment(new Point(getStartXCurrentSection() - gapBetweenBoldAndFill/6, 0),
                new Point(getStartXCurrentSection() - gapBetweenBoldAndFill/6, -getHeightCurrentSection())),
                () -> ColorScheme.bord_stope_logic,
                () -> widthFrame,
                () -> AbstractShape.ArrowPresence.NONE,
                () -> 0.0));

        // The right edge runs from the baseline to heightStopeInPixel on the positive-y side, and
        // the next segment spans the full length at that depth.
        withShape(new SegmentShape(() -> new Segment(new Point(lengthStopeInPixel, 0), new Point(lengthStopeInPixel, heightStopeInPixel)),
                () -> ColorScheme.bord_stope_logic,
                () -> widthFrame,
                () -> AbstractShape.ArrowPresence.NONE,
                () -> 0.0));

        withShape(new SegmentShape(() -> new Segment(new Point(0, heightStopeInPixel), new Point(lengthStopeInPixel, heightStopeInPixel)),
                () -> ColorScheme.bord_stope_logic,
                () -> widthFrame,
                () -> AbstractShape.ArrowPresence.NONE,
                () -> 0.0));
    }
}
