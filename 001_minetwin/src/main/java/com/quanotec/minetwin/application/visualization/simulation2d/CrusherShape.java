/*
 * Draws a crusher at the crusher's point as two alternative pictures stacked in one inner group.
 * The first is a small icon of four polygons. The second is a detailed figure drawn in native
 * units and scaled down by sizeScale. Both take their visibility from the caller's
 * detailedAnimation supplier, but the icon receives its negation, so the two have opposite
 * visibility conditions.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolygonShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.crusher.Crusher;

import java.awt.Color;
import java.util.Arrays;
import java.util.function.Supplier;

public class CrusherShape extends GroupShape implements IAdjustableShape {
    /**
     * Public and mutable; the offset and scale lambdas of the detailed group read it on each call
     * rather than copying it, so a later change reaches shapes already built.
     */
    public static double sizeScale = 0.15;

    /**
     * The first three colours belong to the small icon; the remaining three belong to the detailed
     * figure.
     */
    private static Color smallShapeOrange = new Color(210, 145, 103);
    private static Color smallShapeDarkSilver = new Color(175, 171, 171);
    private static Color smallShapeDarkOrange = new Color(190, 123, 83);
    private static Color orange = new Color(212, 144, 103);
    private static Color darkOrange = new Color(166, 105, 63);
    private static Color grey = new Color(123, 134, 146);

    /**
     * Defaults withFixedScale to true.
     */
    public CrusherShape(Crusher crusher, Supplier<Boolean> detailedAnimation) {
        this(crusher, detailedAnimation, true);
    }

    public CrusherShape(Crusher crusher, Supplier<Boolean> detailedAnimation, boolean withFixedScale) {
        // The position is supplied from the crusher each time, not copied.
        super(() -> crusher.getPoint());
        //internal group shape to draw from bottom to top
        GroupShape gr = new GroupShape(() -> new Point(0, 0));
        // The negated supplier becomes the icon's parameter named detailedAnimation, so inside
        // getSmallGroupShape that name means the opposite of the caller's flag.
        GroupShape smallInternalGroupShape = getSmallGroupShape(crusher, () -> !detailedAnimation.get());
        // withFixedScale(1) is applied to the icon only when the flag is true.
        if (withFixedScale) {
            smallInternalGroupShape.withFixedScale(1);
        }
        gr.withShape(smallInternalGroupShape);
        GroupShape internalGroupShape = getGroupShape(crusher, detailedAnimation);
        gr.withShape(internalGroupShape);
        withShape(gr);
    }

    private GroupShape getSmallGroupShape(Crusher crusher, Supplier<Boolean> detailedAnimation) {
        // The icon spans x 0 to 6 and y 0 to 12, so the offset (-3, -6) centres it on the
        // crusher's point.
        GroupShape internalGroupShape = new GroupShape(() -> new Point(-3, -6));
        internalGroupShape.withVisibility(detailedAnimation);
        internalGroupShape.addShape(
                new PolygonShape(detailedAnimation, () -> Arrays.asList(new Point(1, 4), new Point(5, 4), new Point(5, 7), new Point(1, 7)))
                        .withFillColor(() -> smallShapeOrange)
                        .withLineColor(() -> smallShapeOrange)
        );
        internalGroupShape.addShape(
                new PolygonShape(detailedAnimation, () -> Arrays.asList(new Point(0, 0), new Point(6, 0), new Point(6, 4), new Point(0, 4)))
                        .withFillColor(() -> smallShapeDarkOrange)
                        .withLineColor(() -> smallShapeDarkOrange)
        );
        internalGroupShape.addShape(
                new PolygonShape(detailedAnimation, () -> Arrays.asList(new Point(0, 8), new Point(6, 8), new Point(6, 11), new Point(0, 11)))
                        .withFillColor(() -> smallShapeDarkSilver)
                        .withLineColor(() -> smallShapeDarkSilver)
        );
        internalGroupShape.addShape(
                new PolygonShape(detailedAnimation, () -> Arrays.asList(new Point(2, 8), new Point(4, 8), new Point(4, 12), new Point(2, 12)))
                        .withFillColor(() -> smallShapeOrange)
                        .withLineColor(() -> smallShapeOrange)
        );
        return internalGroupShape;
    }

    private GroupShape getGroupShape(Crusher crusher, Supplier<Boolean> detailedAnimation) {
        // Native coordinates span x 0 to 60 and y 0 to 166; -30 centres x, and with sizeScale 0.15
        // the offset is (-4.5, -12.75).
        GroupShape internalGroupShape = new GroupShape(() -> new Point(-30 * sizeScale, -85 * sizeScale));
        internalGroupShape.withVisibility(detailedAnimation);
        // An incoming scale of 1 becomes 0.15, shrinking the 60-unit-wide native drawing to 9
        // units.
        internalGroupShape.withScaleConverter(scale -> scale * sizeScale);
        internalGroupShape.withShape(
                new RectangleShape(detailedAnimation, () -> new Point(12, 58), () -> 36d, () -> 20d, () -> 0d, () -> orange, () -> orange)
        );
        internalGroupShape.withShape(
                new PolygonShape(detailedAnimation, () -> Arrays.asList(new Point(2, 0), new Point(58, 0), new Point(58, 58), new Point(2, 58)))
                        .withFillColor(() -> darkOrange)
                        .withLineColor(() -> darkOrange)
        );
        internalGroupShape.withShape(
                new RectangleShape(detailedAnimation, () -> new Point(6, 4), () -> 48d, () -> 50d, () -> 0d, () -> orange, () -> orange)
        );
        internalGroupShape.withShape(
                new RectangleShape(detailedAnimation, () -> new Point(20, 23), () -> 20d, () -> 35d, () -> 0d, () -> darkOrange, () -> darkOrange)
        );
        internalGroupShape.withShape(
                new RectangleShape(detailedAnimation, () -> new Point(10, 0), () -> 4d, () -> 58d, () -> 0d, () -> darkOrange, () -> darkOrange)
        );
        internalGroupShape.withShape(
                new RectangleShape(detailedAnimation, () -> new Point(46, 0), () -> 4d, () -> 58d, () -> 0d, () -> darkOrange, () -> darkOrange)
        );
        internalGroupShape.withShape(
                new RectangleShape(detailedAnimation, () -> new Point(4, 78), () -> 52d, () -> 52d, () -> 0d, () -> grey, () -> grey)
        );
        internalGroupShape.withShape(
                new RectangleShape(detailedAnimation, () -> new Point(8, 129), () -> 44d, () -> 15d, () -> 0d, () -> grey, () -> grey)
        );
        // Black polygon from y 78 to 166, x 23 to 36; the orange rectangle at (25, 77) is added
        // after it.
        internalGroupShape.withShape(
                new PolygonShape(detailedAnimation, () -> Arrays.asList(new Point(23, 78), new Point(23, 166), new Point(36, 166), new Point(36, 78)))
                        .withFillColor(() -> Color.black)
                        .withLineColor(() -> Color.black)
        );
        internalGroupShape.withShape(
                new RectangleShape(detailedAnimation, () -> new Point(25, 77), () -> 9d, () -> 86d, () -> 0d, () -> orange, () -> orange)
        );
        return internalGroupShape;
    }
}
