/*
 * Draws a rock-section stope feature as one block and one tonnage label per cleaning section, plus
 * two length labels below the stope. Sections are laid out from the right end of the stope
 * leftward. A section's block and label are shown only while the composite cleaning control's
 * current section index is below that section's index. The block height and the tonnage text are
 * computed once per section at construction.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.compositecleaningfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.stope.CleaningSection;
import com.quanotec.minetwin.underground.simulation.stope.CompositeCleaningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockSectionStopeFeature;
import com.quanotec.utils.Colors;
import com.quanotec.utils.format.Formats;

public class CompositeRockSectionFeatureLogicShape extends CompositeAbstractLogicShape<RockSectionStopeFeature> {
    private int sizeFontT = 7;
    private int sizeFontM = 15;

    /**
     * The feature counts as active in any state except INACTIVE.
     */
    public CompositeRockSectionFeatureLogicShape(MiningFront stope, RockSectionStopeFeature rockSectionFeature, double startX, double startY, double lengthStopeInPixel, double heightStopeInPixel, double gapBetweenBoldAndFill, double heightRockInPixel) {
        super(() -> new Point(startX, -startY), stope, rockSectionFeature, heightRockInPixel, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill, () -> rockSectionFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE);
        // The cast binds to lengthStopeInPixel before dividing, so this is integer division. A 700
        // px stope gives sizes 11 and 20, and any stope under 60 px gives 0 for sizeFontT.
        sizeFontT = (int) lengthStopeInPixel / 60;
        sizeFontM = (int) lengthStopeInPixel / 35;
        // The loop below reads the current section index from this feature on every visibility
        // check.
        CompositeCleaningControlFeature compositeFeature = stope.getFeature(CompositeCleaningControlFeature.class);

        for (int i = 0; i < rockSectionFeature.getSections().size(); i++) {

            // The lambdas need an effectively final copy of the loop counter.
            int index = i;
            CleaningSection currentSection = rockSectionFeature.getSections().get(i);

            double heightCurrentSectionInPixel = getHeightCurrentSection(currentSection);
            // Section 0 sits at the right end. For example, a 600 px stope with 100 px sections
            // puts index 0 at x 500 and index 2 at x 300.
            withShape(new RectangleShape(() -> compositeFeature.getCurrentSectionIndex() < index,
                    () -> new Point(lengthStopeInPixel - lengthSectionInPixel * (index + 1), -heightCurrentSectionInPixel + gapBetweenBoldAndFill),
                    () -> lengthSectionInPixel - gapBetweenBoldAndFill,
                    () -> (heightCurrentSectionInPixel - 2 * gapBetweenBoldAndFill),
                    () -> 0.5,
                    () -> ColorScheme.bord_stope_logic,
                    () -> ColorScheme.bord_stope_logic));

            // Tonnage is section area times drilling ring offset times density, fixed as text at
            // construction. The font size is also derived once from sizeFontT and the section
            // pixel length.
            String text = Formats.getDefaultFormats().noDecimals(currentSection.getSectionArea() * currentSection.getDrillingRingOffset() * currentSection.getDensity()) + " t";
            int tempSizeText = getSizeText(text, sizeFontT, lengthSectionInPixel);
            withShape(new TextShape(() -> compositeFeature.getCurrentSectionIndex() < index,
                    () -> new Point(getStartXCurrentSection(currentSection) + lengthSectionInPixel / 2, -getHeightCurrentSection(currentSection) / 2),
                    () -> text,
                    () -> Colors.WHITE,
                    () -> tempSizeText,
                    AbstractShape.HorizontalAlignment.CENTER,
                    AbstractShape.VerticalAlignment.MIDDLE));
        }



        // Shows the total stope polyline length at the stope's right edge, one font height below
        // the stope.
        withShape(new TextShape(() -> true,
                () -> new Point(lengthStopeInPixel - gapBetweenBoldAndFill, heightStopeInPixel + sizeFontM),

                () -> Formats.getDefaultFormats().noDecimals(stope.getPolyline().getLength()) + " m",

                () -> Colors.BLACK,

                () -> sizeFontM,

                AbstractShape.HorizontalAlignment.CENTER,
                AbstractShape.VerticalAlignment.MIDDLE));

        // Shows the feature polyline length at the start of the current section. The current
        // section index must be a valid position in the section list, because this label is always
        // visible and always looks it up.
        withShape(new TextShape(() -> true,
                () -> new Point(getStartXCurrentSection(rockSectionFeature.getSections().get(compositeFeature.getCurrentSectionIndex())) - gapBetweenBoldAndFill, heightStopeInPixel + sizeFontM),
                () -> Formats.getDefaultFormats().noDecimals(rockSectionFeature.getPolyline().getLength()) + " m",
                () -> Colors.BLACK,
                () -> sizeFontM,
                AbstractShape.HorizontalAlignment.CENTER,
                AbstractShape.VerticalAlignment.MIDDLE));


    }
}
