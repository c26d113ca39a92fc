/*
 * Draws a shotcrete machine for the 2D simulation view from fixed rectangles and rounded
 * rectangles added to the internal group, all sharing the one detailed-animation supplier. Every
 * part is either centred on x = 30 or mirrored about it within a 60-wide footprint, and the bunker
 * supplier parameter is not read here.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.EquipmentShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcreteMachine;

import java.awt.Color;
import java.util.function.Supplier;

public class ShotcreteMachineShape extends EquipmentShape<ShotcreteMachine> {

    /**
     * Constant palette shared by all instances.
     */
    private static Color orange = new Color(255, 153, 0);
    private static Color whiteSmoke = new Color(210, 210, 210);
    private static Color black = new Color(40, 40, 40);
    private static Color darkSilver = new Color(100, 100, 100);
    private static Color silver = new Color(151, 160, 169);

    /**
     * Two-argument super constructor, so no bunker supplier is passed to the base class.
     */
    public ShotcreteMachineShape(ShotcreteMachine transportUnit, Supplier<Boolean> detailedAnimation) {
        super(transportUnit, detailedAnimation);
    }

    /**
     * The body is three stacked 48-wide bands: orange from y 26 to 82, whiteSmoke from 82 to 98
     * and orange from 98 to 118, followed by the rounded base from 118 to 172.
     */
    @Override
    protected void fillInternalGroupShape(GroupShape internalGroupShape, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> extractorBunker) {

        withRectangleShape(internalGroupShape,
                detailedAnimation,
                () -> new Point(6.0, 26.0),
                () -> 48.0,
                () -> 56.0,
                () -> orange);

        withRectangleShape(internalGroupShape,
                detailedAnimation,
                () -> new Point(6.0, 82.0),
                () -> 48.0,
                () -> 16.0,
                () -> whiteSmoke);

        withRectangleShape(internalGroupShape,
                detailedAnimation,
                () -> new Point(6.0, 98.0),
                () -> 48.0,
                () -> 20.0,
                () -> orange);

        // Rounded base with corner value 8, the only rounded part here that passes one.
        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(0.0, 118.0),
                () -> 60.0,
                () -> 54.0,
                () -> orange,
                () -> 8.0);

        // Spans y 106 to 141, crossing from the lower orange band into the rounded base.
        withRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(18.0, 106.0),
                () -> 24.0,
                () -> 35.0,
                () -> orange);

        // Silver rounded part at x 18 to 42 and y 82 to 122, overlapping the whiteSmoke band, the
        // lower orange band and the base top.
        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(18.0, 82.0),
                () -> 24.0,
                () -> 40.0,
                () -> silver);

        // Dark-silver piece at x 24 to 36 and y 20 to 68, starting 6 units above the body top at y
        // 26.
        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(24.0, 20.0),
                () -> 12.0,
                () -> 48.0,
                () -> darkSilver);

        // Black 10 by 18 blocks at x 0 and 50, paired at y 46 and 116, the same layout as in
        // ScalerShape.
        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(0.0, 46.0),
                () -> 10.0,
                () -> 18.0,
                () -> black);

        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(50.0, 46.0),
                () -> 10.0,
                () -> 18.0,
                () -> black);


        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(0.0, 116.0),
                () -> 10.0,
                () -> 18.0,
                () -> black);

        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(50.0, 116.0),
                () -> 10.0,
                () -> 18.0,
                () -> black);
    }
}
