/*
 * Draws a haulage stope feature as four layered shapes: a background rectangle, a bar whose height
 * follows stock level against bunker capacity, a tonnage label centred on that bar, and a
 * left-pointing arrow before the section. The constructor first derives arrow, font and gap sizes
 * from the stope's pixel size. Each shape is built from suppliers, so positions, sizes and text
 * are read from the stope and feature when the suppliers are called, not fixed at construction.
 * Every shape is shown only when the stope is available and the feature polyline exists with
 * non-zero length.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.compositecleaningfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolygonShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

public class CompositeHaulageFeatureLogicShape extends CompositeAbstractLogicShape<HaulageStopeFeature> {

    /**
     * Each divisor pairs with the floor that follows it: a size is the stope pixel length or
     * height divided by the divisor, but never below the floor.
     */
    private static final double devidedWidthLegArrow = 33;
    private static final double minWidthLegArrow = 7.0;
    private static final double devidedWidthArrow = 33;
    private static final double minWidthArrow = 7.0;
    private static final double devidedHeightLegArrow = 3;
    private static final double minHeightLegArrow = 7.0;
    private static final double devidedHeigthArrow = 4;
    private static final double minHeigthArrow = 4.0;
    private static final int devidedFontSize = 8;
    private static final int minFontSize = 3;
    private static final double devidedGapForHaulage = 17;
    private static final double minGapForHaulage = 1.0;

    /**
     * These starting values are always overwritten in the constructor.
     */
    private double gapForHaulage = 5;
    private double heightLegArrow = 40;
    private double widthLegArrow = 30;
    private double widthArrow = 30;
    private double heigthArrow = 30;
    private int fontSize = 9;

    public CompositeHaulageFeatureLogicShape(MiningFront stope, HaulageStopeFeature feature, double startX, double startY, double lengthStopeInPixel, double heightStopeInPixel, double gapBetweenBoldAndFill, double heightRockInPixel) {
        // The y coordinate is negated. The feature counts as active in any state except INACTIVE.
        super(() -> new Point(startX, -startY), stope, feature, heightRockInPixel, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill, () -> feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE);
        // For example, a 660 px stope gives 660 / 33 = 20 px, while a 165 px stope gives 5 px,
        // which is raised to the floor of 7.
        this.widthLegArrow = (lengthStopeInPixel / devidedWidthLegArrow) < minWidthLegArrow ? minWidthLegArrow : lengthStopeInPixel / devidedWidthLegArrow;
        this.widthArrow = (lengthStopeInPixel / devidedWidthArrow) < minWidthArrow ? minWidthArrow : lengthStopeInPixel / devidedWidthArrow;
        this.heightLegArrow = (heightStopeInPixel / devidedHeightLegArrow) < minHeightLegArrow ? minHeightLegArrow : heightStopeInPixel / devidedHeightLegArrow;
        this.heigthArrow = (heightStopeInPixel / devidedHeigthArrow) < minHeigthArrow ? minHeigthArrow : heightStopeInPixel / devidedHeigthArrow;
        // The cast applies before the comparison, so an 80 px height gives font size 10, while 20
        // px gives 2, which is raised to 3.
        this.fontSize = (int) (heightStopeInPixel / devidedFontSize) < minFontSize ? minFontSize : (int) (heightStopeInPixel / devidedFontSize);
        this.gapForHaulage = (heightStopeInPixel / devidedGapForHaulage) < minGapForHaulage ? minGapForHaulage : heightStopeInPixel / devidedGapForHaulage;

        // This is the background rectangle. It is inset by gapForHaulage on the left and by twice
        // that on the right, and it spans the current section height plus the stope height.
        withShape(new RectangleShape(() -> stope.isAvailable() && feature.getPolyline() != null && feature.getPolyline().getLength() != 0,
                () -> new Point(getStartXCurrentSection() + gapForHaulage, -getHeightCurrentSection() + gapBetweenBoldAndFill),
                () -> lengthSectionInPixel - (2 * gapForHaulage) - (gapBetweenBoldAndFill / 2),
                () -> (getHeightCurrentSection() + heightStopeInPixel - (gapBetweenBoldAndFill * 2)),
                () -> 0.5,
                () -> ColorScheme.haulage_fill,
                () -> ColorScheme.haulage_fill));

        // This is the stock bar. Its width is the stope pixel length scaled by the feature's share
        // of the stope polyline length, then reduced by the gaps. Its height is returned as a
        // negative value whose size is the filled share of the usable height.
        withShape(new RectangleShape(() -> stope.isAvailable() && feature.getPolyline() != null && feature.getPolyline().getLength() != 0,
                () -> new Point(getStartXCurrentSection() + 2 * gapForHaulage, heightStopeInPixel - gapBetweenBoldAndFill - gapForHaulage),
                () -> lengthStopeInPixel
                        * (feature.getPolyline().getLength() / stope.getPolyline().getLength()) - 4 * gapForHaulage - (gapBetweenBoldAndFill / 2),
                () -> {
                    // If stocks exceed bunker capacity, the bar has the full height.
                    if (feature.getBunker().getCapacity() - feature.getStocks().getSum() < 0.0) {
                        return -(heightStopeInPixel + getHeightCurrentSection() - (2 * gapForHaulage) - (2 * gapBetweenBoldAndFill));
                    } else {

                        // For example, capacity 1000 and stocks 250 give relativeSizeRec 0.75. A
                        // usable height of 100 px then gives a bar of 100 - 75 = 25 px, returned
                        // as -25. Zero capacity with positive stocks takes the full-height branch
                        // above.
                        double relativeSizeRec = (feature.getBunker().getCapacity() - feature.getStocks().getSum()) / feature.getBunker().getCapacity();
                        double heightHaulage = heightStopeInPixel + getHeightCurrentSection() - (2 * gapForHaulage) - (2 * gapBetweenBoldAndFill);
                        return -(heightHaulage - heightHaulage * relativeSizeRec);
                    }
                },
                () -> 0.5,
                () -> ColorScheme.bord_stope_logic,
                () -> ColorScheme.bord_stope_logic));


        // The label repeats the bar-height calculation so that it sits halfway up the bar. It is
        // shown only while stocks are strictly below capacity, so it hides at or above full.
        withShape(new TextShape(() -> {
                    double relativeSizeRec = (feature.getBunker().getCapacity() - feature.getStocks().getSum()) / feature.getBunker().getCapacity();
                    double heightHaulage = getHeightCurrentSection() + heightStopeInPixel - (2 * gapForHaulage) - (2 * gapBetweenBoldAndFill);
                    double h = heightHaulage - heightHaulage * relativeSizeRec;
                    Polyline stopePolyline = stope.getPolyline();
                    Polyline featurePolyline = feature.getPolyline();
                    double len = stopePolyline.getLength();
                    double beginX = getStartXCurrentSection();
                    // endX is the stope pixel length scaled by how far along the stope polyline
                    // the feature's last point lies. The label is then centred horizontally
                    // between the section start and that point.
                    double endX = lengthStopeInPixel * (stopePolyline.getClosestPointAbsOffset(featurePolyline.getLastPoint()) / len);

                    return new Point(beginX + (endX - beginX) / 2, heightStopeInPixel - gapBetweenBoldAndFill - gapForHaulage - h / 2);
                },

                () -> Formats.getDefaultFormats().noDecimals(feature.getStocks().getSum()) + " t")

                .withFontColor(() -> (Color.lightGray))

                .withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
                .withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
                .withFontSize(() -> getSizeText(Formats.getDefaultFormats().noDecimals(feature.getStocks().getSum()) + " t", fontSize, lengthSectionInPixel - (2 * gapForHaulage) - (gapBetweenBoldAndFill / 2)))

                .withVisibility(() -> stope.isAvailable() && feature.getPolyline() != null && feature.getPolyline().getLength() != 0 && feature.getBunker().getCapacity() - feature.getStocks().getSum() > 0.0));

        // The arrow points left from the section start. Its tip lies widthLegArrow + widthArrow px
        // to the left, and its head extends heigthArrow above and below the leg.
        withShape(new PolygonShape(() -> stope.isAvailable() && feature.getPolyline() != null && feature.getPolyline().getLength() != 0, () -> {
            double beginX = getStartXCurrentSection() + gapForHaulage;
            // Unlike the bar, this height leaves out the current section height, so the arrow
            // centre depends only on the stope height and the gaps. For example, height 85,
            // gapForHaulage 5 and gap 2 give 71, which puts the centre at 85 - 2 - 5 - 35.5 =
            // 42.5.
            double heightHaulage = heightStopeInPixel - (2 * gapForHaulage) - (2 * gapBetweenBoldAndFill);
            double centerHeight = heightStopeInPixel - gapBetweenBoldAndFill - gapForHaulage - heightHaulage / 2;
            // The last point repeats the first, which closes the outline.
            Point points[] = {
                    new Point(beginX, centerHeight + heightLegArrow / 2),
                    new Point(beginX - widthLegArrow, centerHeight + (heightLegArrow / 2)),
                    new Point(beginX - widthLegArrow, centerHeight + (heightLegArrow / 2) + heigthArrow),
                    new Point(beginX - widthLegArrow - widthArrow, centerHeight),
                    new Point(beginX - widthLegArrow, centerHeight - heightLegArrow / 2 - heigthArrow),
                    new Point(beginX - widthLegArrow, centerHeight - heightLegArrow / 2),
                    new Point(beginX, centerHeight - heightLegArrow / 2),
                    new Point(beginX, centerHeight + heightLegArrow / 2)
            };
            // The fixed-size list from Arrays.asList is copied into a resizable ArrayList.
            return new ArrayList<>(Arrays.asList(points));
        }
        )
                .withFillColor(ColorScheme.haulage_fill)
                .withLineColor(ColorScheme.haulage_fill)
        );
    }

}
