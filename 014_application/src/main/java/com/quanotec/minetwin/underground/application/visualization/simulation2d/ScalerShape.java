/*
 * Draws a scaler for the 2D simulation view from fixed rectangles and rounded rectangles added to
 * the internal group, all gated by the one detailed-animation supplier. Every part is either
 * centred on x = 30 or mirrored about it within a 60-wide footprint, and the bunker supplier
 * parameter is not read here.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.EquipmentShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.underground.simulation.scaling.Scaler;

import java.awt.Color;
import java.util.function.Supplier;

public class ScalerShape extends EquipmentShape<Scaler> {

    /**
     * Constant palette shared by all instances.
     */
    private static Color orange = new Color(255, 153, 0);
    private static Color whiteSmoke = new Color(210, 210, 210);
    private static Color black = new Color(40, 40, 40);
    private static Color silver = new Color(151, 160, 169);

    /**
     * Two-argument super constructor, so no bunker supplier is passed to the base class.
     */
    public ScalerShape(Scaler transportUnit, Supplier<Boolean> detailedAnimation) {
        super(transportUnit, detailedAnimation);
    }

    /**
     * The orange and silver 16-wide segments on the centre line together run from y 0 to 76, above
     * the body that starts at y 34.
     */
    @Override
    protected void fillInternalGroupShape(GroupShape internalGroupShape, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> extractorBunker) {

        //whiteSmoke
        withRectangleShape(internalGroupShape,
                detailedAnimation,
                () -> new Point(6.0, 34.0),
                () -> 48.0,
                () -> 74.0,
                () -> whiteSmoke);

        //silver
        withRectangleShape(internalGroupShape,
                detailedAnimation,
                () -> new Point(6.0, 88.0),
                () -> 48.0,
                () -> 30.0,
                () -> silver);

        // Rounded body from y 118 to 172 with corner value 8; it starts where the 30-high silver
        // block from y 88 ends.
        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(0.0, 118.0),
                () -> 60.0,
                () -> 54.0,
                () -> silver,
                () -> 8.0);

        //whiteSmoke
        withRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(18.0, 106.0),
                () -> 24.0,
                () -> 35.0,
                () -> whiteSmoke);

        //orange
        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(22.0, 0.0),
                () -> 16.0,
                () -> 38.0,
                () -> orange);

        // Continues the orange segment directly: orange covers y 0 to 38 and this silver one 38 to
        // 76.
        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(22.0, 38.0),
                () -> 16.0,
                () -> 38.0,
                () -> silver);

        //black
        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(0.0, 46.0),
                () -> 10.0,
                () -> 18.0,
                () -> black);

        // Side blocks 10 by 18 at x 0 and 50, in a front pair at y 46 and a rear pair at y 116.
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
