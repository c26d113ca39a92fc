/*
 * Draws a continuous miner as a fixed set of coloured rectangles in a 60-unit-wide local frame,
 * using the EquipmentShape helpers. The constructor first lets the superclass build its shapes. It
 * then attaches a rotation to the first of those shapes, so the drawing turns with the miner's
 * animated heading and its movement direction. fillInternalGroupShape supplies the parts, and
 * every part shares the detailedAnimation supplier.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.EquipmentShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMinerGraphAgentFeature;

import java.awt.Color;
import java.util.function.Supplier;

public class ContinuousMinerShape extends EquipmentShape<ContinuousMiner> {
    private static Color yellow = new Color(212, 174, 79);
    private static Color black = new Color(40, 40, 40);
    private static Color darkSilver = new Color(175, 191, 207);
    private static Color silver = new Color(212, 225, 241);
    private static Color grey = new Color(106, 116, 128);

    /**
     * The rotation is attached only after super returns, so the group fetched here must already
     * exist; the cast throws ClassCastException if the first shape is not a GroupShape.
     */
    public ContinuousMinerShape(ContinuousMiner transportUnit, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> extractorBunker) {
        super(transportUnit, detailedAnimation, extractorBunker);

        // Equipment rotation during move
        GroupShape group = (GroupShape) getShapes().getFirst();
        group.withRotationAngle(() -> {
            ContinuousMinerGraphAgentFeature feature = transportUnit.getFeature(ContinuousMinerGraphAgentFeature.class);
            // Forward gives π minus the heading and any other direction gives minus the heading,
            // so the two differ by a half turn: with a heading of 0.5 rad, forward gives about
            // 2.64 and reverse gives -0.5. The feature is looked up on every call, so a change of
            // direction shows at the next read.
            return feature.getMovementDirection() == ContinuousMinerGraphAgentFeature.MovementDirection.FORWARD ? Math.PI - transportUnit.getCurrentAnimationHeading() : -transportUnit.getCurrentAnimationHeading() ;
        });
    }

    /**
     * Parts are laid out symmetrically about x = 30. The caterpillars span 0–60, the four 8-wide
     * wheels sit 12 apart from 8 to 52 under the 8–52 body, the dark-silver head inset spans
     * 17–43, and the black pads sit at 0–12 and 48–60 on both rows.
     */
    @Override
    protected void fillInternalGroupShape(GroupShape internalGroupShape, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> extractorBunker) {
        //bucket
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(24, 52), () -> 12.0, () -> 22.0, () -> yellow);
        //body
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(8, 52), () -> 44.0, () -> 10.0, () -> yellow);
        //wheels
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(8, 46), () -> 8.0, () -> 6.0, () -> grey);
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(20, 46), () -> 8.0, () -> 6.0, () -> grey);
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(32, 46), () -> 8.0, () -> 6.0, () -> grey);
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(44, 46), () -> 8.0, () -> 6.0, () -> grey);
        //head
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(7, 72), () -> 46.0, () -> 40.0, () -> silver);
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(17, 80), () -> 26.0, () -> 24.0, () -> darkSilver);
        //caterpillars
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 112), () -> 60.0, () -> 48.0, () -> yellow);
        //under machine
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(15, 158), () -> 30.0, () -> 12.0, () -> yellow);
        //details
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 68), () -> 12.0, () -> 24.0, () -> black);
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(48, 68), () -> 12.0, () -> 24.0, () -> black);
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 122), () -> 12.0, () -> 24.0, () -> black);
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(48, 122), () -> 12.0, () -> 24.0, () -> black);
    }

}
