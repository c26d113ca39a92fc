/*
 * Draws a shuttle car from fixed colored rectangles and rounded rectangles, plus one load bar
 * whose height follows a bunker. The constructor passes the bunker supplier to the base class.
 * fillInternalGroupShape reads the supplier it receives as bunkerExtractor each time the bar's
 * height supplier is evaluated.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.EquipmentShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCar;
import com.quanotec.utils.Utils;

import java.awt.Color;
import java.util.function.Supplier;

public class ShuttleCarShape extends EquipmentShape<ShuttleCar> {

    /**
     * Constant palette shared by all instances; barLoadFillColor is used only for the load bar.
     */
    private static Color yellow = new Color(247, 193, 97);
    private static Color darkYellow = new Color(212, 174, 79);
    private static Color black = new Color(40, 40, 40);
    private static Color silver = new Color(212, 225, 241);
    private static Color barLoadFillColor = new Color(173, 46, 36);


    /**
     * Three-argument super constructor: the bunker supplier is passed on together with the
     * equipment and the visibility supplier.
     */
    public ShuttleCarShape(ShuttleCar transportUnit, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> extractorBunker) {
        super(transportUnit, detailedAnimation, extractorBunker);
    }

    @Override
    protected void fillInternalGroupShape(GroupShape internalGroupShape, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> bunkerExtractor) {

        //yellow
        withRectangleShape(internalGroupShape,
                detailedAnimation,
                () -> new Point(7.0, 72.0),
                () -> 46.0,
                () -> 66.0,
                () -> yellow);

        withRectangleShape(internalGroupShape,
                detailedAnimation,
                () -> new Point(17.0, 80.0),
                () -> 26.0,
                () -> 50.0,
                () -> silver);

        // Load bar over the silver area, with the same top-left point (17, 80) and width 26. Its
        // height is 50 times what Utils.zidz returns for the bunker's animation contents amount
        // and capacity. It is anchored at y 80, so a value of 0.4 gives height 20, covering y 80
        // to 100.
        withRectangleShape(internalGroupShape,
                detailedAnimation,
                () -> new Point(17.0, 80.0),
                () -> 26.0,
                () -> 50.0 * Utils.zidz(bunkerExtractor.get().getAnimationContentsAmount(), bunkerExtractor.get().getCapacity()),
                () -> barLoadFillColor);

        // Yellow front part from y 52 to 72, ending where the 66-high body at y 72 begins.
        withRectangleShape(internalGroupShape,
                detailedAnimation,
                () -> new Point(8.0, 52.0),
                () -> 44.0,
                () -> 20.0,
                () -> yellow);

        // Dark-yellow piece from y 64 to 78, overlapping both the front part and the top of the
        // body.
        withRectangleShape(internalGroupShape,
                detailedAnimation,
                () -> new Point(17.0, 64.0),
                () -> 26.0,
                () -> 14.0,
                () -> darkYellow);

        //black
        withRoundedRectangleShape(internalGroupShape,
                detailedAnimation,
                () -> new Point(0.0, 68.0),
                () -> 12.0,
                () -> 24.0,
                () -> black);

        // Wheels at x 0 to 12 and 48 to 60, each 24 high, in pairs at y 68 and 122.
        withRoundedRectangleShape(internalGroupShape,
                detailedAnimation,
                () -> new Point(48.0, 68.0),
                () -> 12.0,
                () -> 24.0,
                () -> black);

        withRoundedRectangleShape(internalGroupShape,
                detailedAnimation,
                () -> new Point(0.0, 122.0),
                () -> 12.0,
                () -> 24.0,
                () -> black);

        withRoundedRectangleShape(internalGroupShape,
                detailedAnimation,
                () -> new Point(48.0, 122.0),
                () -> 12.0,
                () -> 24.0,
                () -> black);
    }
}
