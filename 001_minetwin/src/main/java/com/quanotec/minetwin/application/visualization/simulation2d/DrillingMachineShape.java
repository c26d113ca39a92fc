/*
 * Supplies a drilling machine's drawing to EquipmentShape: fillInternalGroupShape adds rectangles
 * and rounded rectangles in native units to the group the parent passes in. Subclasses add
 * type-specific parts through the fillDrillingMachineType hook, called at a fixed point in the
 * layering.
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

public class DrillingMachineShape<M extends GraphAgentEquipment<?, ? extends RoadGraphArc>> extends EquipmentShape<M> {

    private static Color darkOrange = new Color(204, 100, 63);
    /**
     * orange and silver are protected so subclasses can reuse them; the other two colours stay
     * private.
     */
    protected static Color orange = new Color(228, 121, 85);
    private static Color black = new Color(40, 40, 40);
    protected static Color silver = new Color(151, 160, 169);

    public DrillingMachineShape(M drillingMachine, Supplier<Boolean> detailedAnimation) {
        super(drillingMachine, detailedAnimation);
    }

    /**
     * The withRectangleShape and withRoundedRectangleShape helpers called here are inherited, not
     * defined in this class.
     */
    @Override
    protected void fillInternalGroupShape(GroupShape internalGroupShape, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> extractorBunker) {
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(6, 74), () -> 48d, () -> 44d, () -> darkOrange);
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(6, 108), () -> 48d, () -> 10d, () -> orange);

        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 118), () -> 60d, () -> 54d, () -> orange, () -> 8d);

        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(20, 136), () -> 20d, () -> 35d, () -> darkOrange);
        // Called after the body and cab parts but before the two side bars and the four black
        // corner pieces, so subclass shapes fall between those in add order.
        fillDrillingMachineType(internalGroupShape, detailedAnimation);

        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(6, 38), () -> 4d, () -> 38d, () -> orange);
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(50, 38), () -> 4d, () -> 38d, () -> orange);

        // Four black rounded pieces placed at x 0 and 50 and at y 76 and 136, mirrored left and
        // right.
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 76), () -> 10d, () -> 18d, () -> black);
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(50, 76), () -> 10d, () -> 18d, () -> black);
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 136), () -> 10d, () -> 18d, () -> black);
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(50, 136), () -> 10d, () -> 18d, () -> black);
    }

    /**
     * Empty by default, so a plain drilling machine adds no extra parts.
     */
    protected void fillDrillingMachineType(GroupShape internalGroupShape, Supplier<Boolean> detailedAnimation) {

    }
}
