/*
 * Draws a stope's rock excavation state as a row of 2D shapes anchored at (startX, -startY) and
 * scaled so the whole stope polyline spans lengthStope. Every position, width and label is a
 * supplier, so the shapes follow the live MiningFront and RockStopeFeature on each redraw. A
 * filled rectangle covers the part of the stope from the start point given by getBeginOffset up to
 * the right end. Three labels show the length still left beyond the feature, the total stope
 * length and the remaining tonnage. getText blanks any label that would not fit.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.stope.ExcavationControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Compare;
import com.quanotec.utils.format.Formats;

import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class ExcavationRockFeatureLogicShape extends GroupShape {

    /**
     * BOTTOM places both distance labels at y = heightStope + gapBetweenBoldAndFill, past the
     * body's far edge; TOP places them at y = -sizeFontM, on the other side of the anchor line.
     */
    public static enum DistanceLabelsSide {
        TOP, BOTTOM
    }

    public ExcavationRockFeatureLogicShape(RockStopeFeature feature,
            double startX,
            double startY,
            double lengthStope,
            double heightStope,
            double gapBetweenBoldAndFill) {
        this(feature, startX, startY, lengthStope, heightStope, gapBetweenBoldAndFill, DistanceLabelsSide.BOTTOM);
    }

    public ExcavationRockFeatureLogicShape(RockStopeFeature feature,
            double startX,
            double startY,
            double lengthStope,
            double heightStope,
            double gapBetweenBoldAndFill,
            DistanceLabelsSide side) {
        // The anchor's y is negated, so callers pass startY in the opposite sense to the shape
        // library's y axis.
        super(() -> new Point(startX, -startY));
        addShapes(feature, startX, startY, lengthStope, heightStope, gapBetweenBoldAndFill, side);
    }

    protected void addShapes(RockStopeFeature feature,
            double startX,
            double startY,
            double lengthStope,
            double heightStope,
            double gapBetweenBoldAndFill,
            DistanceLabelsSide side) {

        // The cast applies to lengthStope before dividing, so both sizes come from integer
        // division: lengthStope 400 gives sizeFontM 12 and sizeFontT 23.
        int sizeFontM = (int) lengthStope / 33;
        int sizeFontT = (int) lengthStope / 17;

        MiningFront stope = feature.getMiningFront();

        // The rectangle is inset by the gap on the right, top and bottom. Its left edge moves with
        // getRectangleBeginX, so its width shrinks as the begin offset grows and reaches zero or
        // less once the begin offset nears the stope end.
        withShape(new RectangleShape(
                () -> new Point(getRectangleBeginX(stope, feature, lengthStope),
                        gapBetweenBoldAndFill),
                () -> lengthStope - getRectangleBeginX(stope, feature, lengthStope) - gapBetweenBoldAndFill,
                () -> heightStope - gapBetweenBoldAndFill * 2,
                () -> 0.5,
                () -> ColorScheme.bord_stope_logic,
                () -> ColorScheme.bord_stope_logic));

        withShape(new TextShape(
                () -> lengthStope - getRelativeBeginX(stope, feature, lengthStope) != lengthStope,
                () -> new Point(lengthStope - getRelativeBeginX(stope, feature, lengthStope),
                        side == DistanceLabelsSide.BOTTOM ? heightStope + gapBetweenBoldAndFill : -sizeFontM),
                () -> getText(Formats.getDefaultFormats().noDecimals(
                        stope.getPolyline().getLength() - feature.getPolyline().getLength()) + " m",
                        getRelativeBeginX(stope, feature,
                                lengthStope) - gapBetweenBoldAndFill,
                        sizeFontM),
                () -> Colors.black,
                () -> sizeFontM,
                AbstractShape.HorizontalAlignment.CENTER,
                AbstractShape.VerticalAlignment.MIDDLE));

        // This label is drawn right-aligned to the inset right edge and shows the whole stope
        // length. It is never size-checked with getText.
        withShape(new TextShape(
                () -> new Point(lengthStope - gapBetweenBoldAndFill,
                        side == DistanceLabelsSide.BOTTOM ? heightStope + gapBetweenBoldAndFill : -sizeFontM),
                () -> Formats.getDefaultFormats().noDecimals(stope.getPolyline().getLength()) + " m")
                        .withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
                        .withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
                        .withFontSize(() -> sizeFontM));

        withShape(new TextShape(
                () -> {
                    double beginX = getRectangleBeginX(stope, feature, lengthStope);
                    // This centres the tonnage on the visible rectangle: with beginX 100,
                    // lengthStope 400 and gap 5, x = 100 + 295 / 2 = 247.5.
                    return new Point(beginX + (lengthStope - gapBetweenBoldAndFill - beginX) / 2, heightStope / 2);
                },
                () -> getText(Compare.lessEqualThan(
                        lengthStope - getRectangleBeginX(stope, feature, lengthStope) - gapBetweenBoldAndFill,
                        0) ? ""
                                : Formats.getDefaultFormats().noDecimals(
                                        feature.getRemainingMaterial().getSum()) + " t",
                        lengthStope - getRectangleBeginX(stope, feature, lengthStope) - gapBetweenBoldAndFill,
                        sizeFontT))
                                .withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
                                .withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
                                .withFontSize(() -> sizeFontT)
                                .withFontColor(Colors.lightGrey));

    }

    /**
     * Returns the text unchanged, or "" if the text does not fit. Fitting means the width is more
     * than twice the text's width at the given size. If it fails, the size is halved and the test
     * repeats until the size drops below 6. Only the return value is affected; the TextShape keeps
     * its own font size.
     */
    protected String getText(String text, double width, double sizeFont) {
        if (sizeFont < 6) {
            return "";
        }
        Text theText = new Text(text);
        theText.setFont(new Font(sizeFont));
        double widthText = theText.getBoundsInLocal().getWidth() * 2;
        if (width > widthText) {
            return text;
        }
        // Example: at size 12 a text that measures 30 needs width above 60. If the width is 50,
        // the text is measured again at size 6. At size 3 the method returns "".
        return getText(text, width, sizeFont / 2);
    }

    protected double getRelativeBeginX(MiningFront stope, RockStopeFeature feature, double lengthStope) {
        // This maps the feature's end offset in metres onto the drawing's scale. With lengthStope
        // 400, a 100 m stope and an end offset of 25, the result is 100.
        return lengthStope * (feature.getEndOffset() / stope.getPolyline().getLength());
    }

    protected double getRectangleBeginX(MiningFront stope, RockStopeFeature feature, double lengthStope) {
        return lengthStope * getBeginOffset(stope, feature) / stope.getPolyline().getLength();
    }

    /**
     * Returns the furthest end offset among the stope's other excavation-control features that are
     * not INACTIVE, or the feature's own begin offset if that is further. The rectangle therefore
     * never starts before ground that another active feature still reaches.
     */
    protected double getBeginOffset(MiningFront stope, RockStopeFeature feature) {
        return Math.max(stope.getFeature(ExcavationControlFeature.class)
                .getActiveFeatures().stream()
                .filter(f -> f != feature && f.currentState() != ActiveMiningFrontFeature.State.INACTIVE)
                .mapToDouble(f -> f.getEndOffset())
                .max().orElse(feature.getBeginOffset()), feature.getBeginOffset());
    }
}
