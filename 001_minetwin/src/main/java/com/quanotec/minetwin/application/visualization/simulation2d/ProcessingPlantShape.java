/*
 * Draws a processing plant at its point in one of two forms chosen by the detailed-animation
 * supplier: a small 10 by 10 icon kept at fixed scale 1 when detail is off, and a larger drawing
 * scaled by sizeScale when it is on. Both forms are built from filled rectangles and polygons
 * whose outline matches their fill, nested in one group at the plant's position.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolygonShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.processingplant.ProcessingPlant;

import java.awt.Color;
import java.util.Arrays;
import java.util.function.Supplier;

public class ProcessingPlantShape extends GroupShape implements IAdjustableShape {
    /**
     * Read at draw time by the offset and scale converter suppliers, so a change affects every
     * plant already drawn.
     */
    public static double sizeScale = 0.15;

    /**
     * Palette for the small icon; the three colours after it are used by the detailed drawing.
     */
    private static Color smallShapeOrange = new Color(210, 145, 103);
    private static Color smallShapeDarkSilver = new Color(175, 171, 171);
    private static Color smallShapeSilver = new Color(231, 230, 230);
    private static Color darkOrange = new Color(190, 123, 83);
    private static Color silver = new Color(170, 179, 191);
    private static Color grey = new Color(123, 134, 146);


    public ProcessingPlantShape(ProcessingPlant processingPlant, Supplier<Boolean> detailedAnimation) {
        super(() -> processingPlant.getPoint());
        var gr = new GroupShape(() -> new Point(0, 0));

        // The supplier is inverted here, so inside getSmallGroupShape the parameter named
        // detailedAnimation is true when detail is off.
        var smallInternalGroupShape = getSmallGroupShape(processingPlant, () -> !detailedAnimation.get());
        smallInternalGroupShape.withFixedScale(1);
        gr.withShape(smallInternalGroupShape);

        var internalGroupShape = getGroupShape(processingPlant, detailedAnimation);
        gr.withShape(internalGroupShape);

        withShape(gr);
    }

    private GroupShape getSmallGroupShape(ProcessingPlant processingPlant, Supplier<Boolean> detailedAnimation) {
        // An offset of (-5, -5) against a drawing spanning 0..10 on both axes centres the icon on
        // the plant point.
        var internalGroupShape = new GroupShape(() -> new Point(-5, -5));
        internalGroupShape.withVisibility(detailedAnimation);

        // A 2 wide bar on the left, then a piece with a slanted top from (3, 5) up to (9, 0), then
        // a 2 by 2 square at (6, 6) lying inside the second piece.
        internalGroupShape.addShape(new PolygonShape(
                detailedAnimation,
                () -> Arrays.asList(new Point(0, 10), new Point(0, 0), new Point(2, 0), new Point(2, 10))
        ).withFillColor(() -> smallShapeDarkSilver).withLineColor(() -> smallShapeDarkSilver));
        internalGroupShape.addShape(new PolygonShape(
                detailedAnimation,
                () -> Arrays.asList(new Point(3, 10), new Point(3, 5), new Point(9, 0), new Point(10, 0), new Point(10, 10))
        ).withFillColor(() -> smallShapeOrange).withLineColor(() -> smallShapeOrange));
        internalGroupShape.withShape(new RectangleShape(
                detailedAnimation,
                () -> new Point(6, 6),
                () -> (double) 2,
                () -> (double) 2,
                () -> 1d,
                () -> smallShapeSilver,
                () -> smallShapeSilver
        ));
        return internalGroupShape;
    }

    private GroupShape getGroupShape(ProcessingPlant processingPlant, Supplier<Boolean> detailedAnimation) {
        // The offset is the drawing point (75, 40) times sizeScale, e.g. (-11.25, -6) at 0.15,
        // matching the factor the scale converter applies; the drawing spans x 3..146 and y 8..80.
        var internalGroupShape = new GroupShape(() -> new Point(-75 * sizeScale, -40 * sizeScale));
        internalGroupShape.withVisibility(detailedAnimation);
        internalGroupShape.withScaleConverter(scale -> scale * sizeScale);

        // Dark orange block 35 by 36 at (23, 44), with a 14 by 14 silver square at (33, 53) inside
        // it.
        internalGroupShape.withShape(new RectangleShape(
                detailedAnimation,
                () -> new Point(23, 44),
                () -> (double) 35,
                () -> (double) 36,
                () -> 1d,
                () -> darkOrange,
                () -> darkOrange
        ));
        internalGroupShape.withShape(new RectangleShape(
                detailedAnimation,
                () -> new Point(33, 53),
                () -> (double) 14,
                () -> (double) 14,
                () -> 1d,
                () -> silver,
                () -> silver
        ));
        // Two tall tapered pieces side by side that meet at x 18, running from y 8 down to the
        // base at y 80.
        internalGroupShape.addShape(new PolygonShape(
                detailedAnimation,
                () -> Arrays.asList(new Point(3, 80), new Point(6, 8), new Point(18, 8), new Point(18, 80))
        ).withFillColor(() -> grey).withLineColor(() -> grey));
        internalGroupShape.addShape(new PolygonShape(
                detailedAnimation,
                () -> Arrays.asList(new Point(18, 80), new Point(18, 8), new Point(22, 8), new Point(25, 80))
        ).withFillColor(() -> silver).withLineColor(() -> silver));
        // Outline with two sawtooth peaks: it climbs from (79, 44) to (113, 8), drops back to
        // (113, 44), climbs again to (146, 8) and closes along the base at y 80.
        internalGroupShape.addShape(new PolygonShape(
                detailedAnimation,
                () -> Arrays.asList(new Point(79, 80), new Point(79, 44), new Point(113, 8), new Point(113, 44), new Point(146, 8), new Point(146, 80))
        ).withFillColor(() -> darkOrange).withLineColor(() -> darkOrange));

        // A 22 wide column from y 33 to 80, topped by a 6 high silver band starting at y 27.
        internalGroupShape.withShape(new RectangleShape(
                detailedAnimation,
                () -> new Point(58, 33),
                () -> (double) 22,
                () -> (double) 47,
                () -> 1d,
                () -> grey,
                () -> grey
        ));
        internalGroupShape.withShape(new RectangleShape(
                detailedAnimation,
                () -> new Point(58, 27),
                () -> (double) 22,
                () -> (double) 6,
                () -> 1d,
                () -> silver,
                () -> silver
        ));

        // Together with the square at x 33, this gives three 14 by 14 silver squares on the row y
        // 53.
        internalGroupShape.withShape(new RectangleShape(
                detailedAnimation,
                () -> new Point(88, 53),
                () -> (double) 14,
                () -> (double) 14,
                () -> 1d,
                () -> silver,
                () -> silver
        ));
        internalGroupShape.withShape(new RectangleShape(
                detailedAnimation,
                () -> new Point(122, 53),
                () -> (double) 14,
                () -> (double) 14,
                () -> 1d,
                () -> silver,
                () -> silver
        ));
        return internalGroupShape;
    }

}
