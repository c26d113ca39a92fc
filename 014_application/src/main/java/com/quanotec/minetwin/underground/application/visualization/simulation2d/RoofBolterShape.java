/*
 * Draws a roof bolter for the 2D simulation view as fixed colored rectangles, rounded rectangles
 * and one circle, added to the group handed to fillInternalGroupShape. Every primitive takes the
 * same detailed-animation supplier and constant geometry, so only visibility can change over time;
 * the bunker supplier parameter is not read here. Reading the first size value as width, every
 * rectangle is either centred on x = 30 or has a mirror partner about it, within a footprint 60
 * wide.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.EquipmentShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBolter;

import java.awt.Color;
import java.util.function.Supplier;

public class RoofBolterShape extends EquipmentShape<RoofBolter> {

    /**
     * Static palette shared by all instances; each color supplier below returns one of these
     * constants.
     */
    private static Color yellow = new Color(247, 193, 97);
    private static Color black = new Color(40, 40, 40);
    private static Color darkSilver = new Color(175, 191, 207);
    private static Color silver = new Color(212, 225, 241);
    private static Color grey = new Color(106, 116, 128);

    /**
     * Uses the two-argument super constructor, so unlike ShuttleCarShape no bunker supplier is
     * passed on.
     */
    public RoofBolterShape(RoofBolter transportUnit, Supplier<Boolean> detailedAnimation) {
        super(transportUnit, detailedAnimation);
    }

    /**
     * The parts fill x 0 to 60 and y 0 to 170, the lowest being the 30-wide yellow block that ends
     * at 158 + 12.
     */
    @Override
    protected void fillInternalGroupShape(GroupShape internalGroupShape, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> extractorBunker) {


        //yellow
        withRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(24.0, 12.0),
                () -> 12.0,
                () -> 62.0,
                () -> yellow);

        // The circle's point lies on the x = 30 axis, over the top of the 12-wide yellow strip at
        // x 24 to 36.
        withCircleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(30.0, 13.0),
                () -> 26.0,
                () -> yellow);

        //dark silver
        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(10.0, 0.0),
                () -> 8.0,
                () -> 46.0,
                () -> darkSilver,
                () -> 6.0);

        // Mirror of the previous dark-silver strip: x 42 to 50 against 10 to 18, both spanning y 0
        // to 46 with a corner value of 6.
        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(42.0, 0.0),
                () -> 8.0,
                () -> 46.0,
                () -> darkSilver,
                () -> 6.0);

        //grey
        withRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(10.0, 22.0),
                () -> 8.0,
                () -> 6.0,
                () -> grey);

        // Four 8 by 6 grey blocks sit two per strip at y 22 and 34, inside the dark-silver strips'
        // y range of 0 to 46.
        withRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(10.0, 34.0),
                () -> 8.0,
                () -> 6.0,
                () -> grey);

        withRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(42.0, 22.0),
                () -> 8.0,
                () -> 6.0,
                () -> grey);

        withRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(42.0, 34.0),
                () -> 8.0,
                () -> 6.0,
                () -> grey);

        //silver
        withRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(7.0, 72.0),
                () -> 46.0,
                () -> 40.0,
                () -> silver);

        // Lies wholly inside the silver rectangle just added: x 17 to 43 within 7 to 53, and y 80
        // to 104 within 72 to 112.
        withRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(17.0, 80.0),
                () -> 26.0,
                () -> 24.0,
                () -> darkSilver);

        //yellow
        withRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(0.0, 112.0),
                () -> 60.0,
                () -> 48.0,
                () -> yellow);

        // Starts at y 158, two units before the 48-high block from 112 ends at 160, so the two
        // yellow parts overlap.
        withRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(15.0, 158.0),
                () -> 30.0,
                () -> 12.0,
                () -> yellow);

        //black
        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(0.0, 68.0),
                () -> 12.0,
                () -> 24.0,
                () -> black);

        // The four black blocks sit at the corners, at x 0 to 12 and 48 to 60 and at y 68 and 122,
        // each 24 high. Unlike the dark-silver strips they pass no corner value.
        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(48.0, 68.0),
                () -> 12.0,
                () -> 24.0,
                () -> black);

        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(0.0, 122.0),
                () -> 12.0,
                () -> 24.0,
                () -> black);

        withRoundedRectangleShape(
                internalGroupShape,
                detailedAnimation,
                () -> new Point(48.0, 122.0),
                () -> 12.0,
                () -> 24.0,
                () -> black);
    }
}
