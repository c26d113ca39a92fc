/*
 * Draws a skip hoist anchored at its base point, using the same two-copy scheme as the ore pass
 * symbol: a copy fixed at scale 1.0 while detailed animation is off and a detailed copy while it
 * is on. Each copy starts with an orange 10 by 13 frame. With the two-skip feature, fixed rope
 * lines and two skips are added, each filled from its own bunker. With the one-skip feature, the
 * rope lines change color with the hoisting state and a single skip appears at the top or the
 * bottom.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.application.visualization.simulation2d.IAdjustableShape;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoist;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoistingOneSkipFeature;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoistingTwoSkipsFeature;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.function.Supplier;

public class SkipHoistShape extends GroupShape implements IAdjustableShape {

    /**
     * Same RGB values as the orange and silver in OrePassShape.
     */
    private static Color orange = new Color(210, 145, 103);

    private static Color silver = new Color(175, 191, 207);


    public SkipHoistShape(SkipHoist skipHoist, Supplier<Boolean> detailedAnimation) {
        super(skipHoist::basePoint);
        // Offset (-5, -5) shifts the drawing against the base point, as in OrePassShape.
        GroupShape gr = new GroupShape(() -> new Point(-5, -5));
        // Inverted supplier: this copy is visible only while detailed animation is off.
        GroupShape smallInternalGroupShape = getGroupShape(skipHoist, () -> !detailedAnimation.get());
        // There is no flag here, so the non-detailed copy is always given fixed scale 1.0.
        smallInternalGroupShape.withFixedScale(1.0);
        gr.withShape(smallInternalGroupShape);
        GroupShape internalGroupShape = getGroupShape(skipHoist, detailedAnimation);
        gr.withShape(internalGroupShape);
        withShape(gr);
    }

    /**
     * Feature checks run once, while the group is built; a feature added to the hoist later does
     * not change the shapes in this group.
     */
    private GroupShape getGroupShape(SkipHoist skipHoist, Supplier<Boolean> detailedAnimation) {
        GroupShape internalGroupShape = new GroupShape(() -> new Point(0, 0));
        internalGroupShape.withVisibility(detailedAnimation);

        internalGroupShape.addShape(
                new RectangleShape(
                        detailedAnimation,
                        () -> new Point(0, 0),
                        () -> 10.0,
                        () -> 13.0,
                        () -> 0.0,
                        () -> null,
                        () -> orange)
        );

        // The two-skip feature is checked first, so it wins if both are present; with neither, the
        // group holds only the orange frame.
        if (skipHoist.hasFeature(SkipHoistingTwoSkipsFeature.class)) {
            SkipHoistingTwoSkipsFeature feature = skipHoist.getFeature(SkipHoistingTwoSkipsFeature.class);
            // These polylines take only a geometry, with no color, width or visibility supplier of
            // their own, unlike those in the one-skip branch.
            internalGroupShape.addShape(
                    new PolylineShape(
                            new Polyline(
                                    new Point(5, 3),
                                    new Point(3, 3),
                                    new Point(3, 8))
                    )
            );

            internalGroupShape.addShape(
                    new PolylineShape(
                            new Polyline(
                                    new Point(4, 10),
                                    new Point(7, 10),
                                    new Point(7, 5))
                    )
            );

            // Upper skip at x 5 to 9 and y 1 to 5.
            internalGroupShape.addShape(
                    new RectangleShape(detailedAnimation,
                            () -> new Point(5, 1),
                            () -> 4.0,
                            () -> 4.0,
                            () -> 0.0,
                            () -> null,
                            () -> silver)
            );

            // Lower skip at x 1 to 5 and y 8 to 12.
            internalGroupShape.addShape(
                    new RectangleShape(detailedAnimation,
                            () -> new Point(1, 8),
                            () -> 4.0,
                            () -> 4.0,
                            () -> 0.0,
                            () -> null,
                            () -> silver)
            );

            // Unloading bunker fill in the upper skip: with factor f it starts at y = 5 - 4f and
            // is 4f high, so it ends at the skip's edge at y 5; f = 0.5 gives y 3 to 5.
            internalGroupShape.addShape(
                    new RectangleShape(detailedAnimation,
                            () -> new Point(5, 5 - 4 * feature.getUnloadingBunker().getCapacityUtilizationFactor()),
                            () -> 4.0,
                            () -> 4 * feature.getUnloadingBunker().getCapacityUtilizationFactor(),
                            () -> 0.0,
                            () -> null,
                            () -> ColorScheme.full_ore_pass)
            );

            // Loading bunker fill in the lower skip, by the same rule against the edge at y 12: f
            // = 0.25 gives y 11 to 12.
            internalGroupShape.addShape(
                    new RectangleShape(detailedAnimation,
                            () -> new Point(1, 12 - 4 * feature.getLoadingBunker().getCapacityUtilizationFactor()),
                            () -> 4.0,
                            () -> 4 * feature.getLoadingBunker().getCapacityUtilizationFactor(),
                            () -> 0.0,
                            () -> null,
                            () -> ColorScheme.full_ore_pass)
            );
        } else if (skipHoist.hasFeature(SkipHoistingOneSkipFeature.class)) {
            // One-skip case: this feature's single bunker fills whichever skip position is shown.
            SkipHoistingOneSkipFeature feature = skipHoist.getFeature(SkipHoistingOneSkipFeature.class);

            // Left-side rope path, black while the state is HOISTING and silver in every other
            // state.
            internalGroupShape.addShape(
                    new PolylineShape(
                            new Polyline(
                                    new Point(7, 3),
                                    new Point(3, 3),
                                    new Point(3, 10)),
                            () -> feature.currentState() == SkipHoistingOneSkipFeature.State.HOISTING ? Colors.BLACK : Colors.SILVER,
                            () -> 1.0)
            );

            // Right-side path starts at (3, 10), where the left path ends, and returns to (7, 3);
            // it is black only while LOWERING, so in any other state both paths are silver.
            internalGroupShape.addShape(
                    new PolylineShape(
                            new Polyline(
                                    new Point(3, 10),
                                    new Point(7, 10),
                                    new Point(7, 3)),
                            () -> feature.currentState() == SkipHoistingOneSkipFeature.State.LOWERING ? Colors.BLACK : Colors.SILVER,
                            () -> 1.0)
            );

            // Shown only while detailed animation is on and the skip is on top; the bottom skip
            // further down uses the negated isSkipOnTop condition.
            internalGroupShape.addShape(
                    new RectangleShape(
                            () -> detailedAnimation.get() && feature.isSkipOnTop(),
                            () -> new Point(5, 1),
                            () -> 4.0,
                            () -> 4.0,
                            () -> 0.0,
                            () -> null,
                            () -> silver)
            );

            // Same fill rule as the two-skip upper skip, reading feature.getBunker() against the
            // edge at y 5.
            internalGroupShape.addShape(
                    new RectangleShape(
                            () -> detailedAnimation.get() && feature.isSkipOnTop(),
                            () -> new Point(5.0, 5.0 - 4 * feature.getBunker().getCapacityUtilizationFactor()),
                            () -> 4.0,
                            () -> 4 * feature.getBunker().getCapacityUtilizationFactor(),
                            () -> 0.0,
                            () -> null,
                            () -> ColorScheme.full_ore_pass)
            );

            internalGroupShape.addShape(
                    new RectangleShape(
                            () -> detailedAnimation.get() && !feature.isSkipOnTop(),
                            () -> new Point(1, 8),
                            () -> 4.0,
                            () -> 4.0,
                            () -> 0.0,
                            () -> null,
                            () -> silver)
            );

            // Bottom fill against the edge at y 12: f = 1 gives y 8 to 12, filling the whole
            // 4-high skip.
            internalGroupShape.addShape(
                    new RectangleShape(
                            () -> detailedAnimation.get() && !feature.isSkipOnTop(),
                            () -> new Point(1.0, 12 - 4 * feature.getBunker().getCapacityUtilizationFactor()),
                            () -> 4.0,
                            () -> 4 * feature.getBunker().getCapacityUtilizationFactor(),
                            () -> 0.0,
                            () -> null,
                            () -> ColorScheme.full_ore_pass)
            );
        }
        return internalGroupShape;
    }
}
