/*
 * Draws a piece of graph-agent equipment as a fixed figure of rectangles, rounded rectangles and
 * circles in an orange, black and silver palette, filled into the internal group that
 * EquipmentShape supplies. All positions, sizes and colours are constants, and the
 * detailed-animation supplier is passed to every part.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;

import java.awt.Color;
import java.util.function.Supplier;

public class ChargerShape<M extends GraphAgentEquipment<?, ? extends RoadGraphArc>> extends EquipmentShape<M> {

    /**
     * Palette shared by every charger shape, as RGB colours with darker and lighter variants of
     * orange and silver plus a near-black.
     */
    private static Color darkOrange = new java.awt.Color(166, 104, 63);
    private static Color orange = new java.awt.Color(210,145,103);
    private static Color black = new java.awt.Color(40,40,40);
    private static Color darkSilver = new java.awt.Color(175,191,207);
    private static Color silver = new java.awt.Color(213,226,242);

    public ChargerShape(M charger, Supplier<Boolean> detailedAnimation) {
        super(charger, detailedAnimation);
    }

    @Override
    protected void fillInternalGroupShape(
            GroupShape internalGroupShape,
            Supplier<Boolean> detailedAnimation,
            Supplier<Bunker<Material>> extractorBunker) {

        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(26, 26), () -> 8.0, () -> 24.0, () -> orange);
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(15, 0), () -> 30.0, () -> 26.0, () -> orange, () -> 8.0);
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(7, 50), () -> 46.0, () -> 44.0, () -> orange);
        withCircleShape(internalGroupShape, detailedAnimation, () -> new Point(30, 50), () -> 18.0, () -> darkOrange);
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(25, 94), () -> 10.0, () -> 10.0, () -> orange);
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 104), () -> 60.0, () -> 66.0, () -> orange, () -> 8.0);
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(16, 70), () -> 28.0, () -> 24.0, () -> darkOrange);
        withCircleShape(internalGroupShape, detailedAnimation, () -> new Point(30, 116), () -> 18.0, () -> darkOrange);
        // The circle pairs at x 16 and 44 are mirrored about x = 30, where the central circles
        // lie; the black rounded rectangles at x 0 and 48 with size 12 pair up the same way.
        withCircleShape(internalGroupShape, detailedAnimation, () -> new Point(16, 152), () -> 22.0, () -> silver);
        withCircleShape(internalGroupShape, detailedAnimation, () -> new Point(44, 152), () -> 22.0, () -> silver);
        withCircleShape(internalGroupShape, detailedAnimation, () -> new Point(16, 152), () -> 12.0, () -> darkSilver);
        withCircleShape(internalGroupShape, detailedAnimation, () -> new Point(44, 152), () -> 12.0, () -> darkSilver);
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 46), () -> 12.0, () -> 26.0, () -> black);
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(48, 46), () -> 12.0, () -> 26.0, () -> black);
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 98), () -> 12.0, () -> 26.0, () -> black);
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(48, 98), () -> 12.0, () -> 26.0, () -> black);
    }
}
