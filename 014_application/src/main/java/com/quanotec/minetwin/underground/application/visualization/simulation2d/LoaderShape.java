/*
 * Draws a loader as rectangles in a 60-unit-wide local frame, using the EquipmentShape helpers,
 * with a red bar in the bucket that follows the extractor bunker's load. The constructor only
 * forwards to the superclass. The parts are added in fillInternalGroupShape, and all of them share
 * the detailedAnimation supplier.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.EquipmentShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;
import com.quanotec.utils.Utils;

import java.awt.Color;
import java.util.function.Supplier;

public class LoaderShape extends EquipmentShape<Loader> {

    private static Color darkOrange = new Color(166, 105, 63);
    private static Color orange = new Color(212, 144, 103);
    private static Color black = new Color(40, 40, 40);
    private static Color silver = new Color(105, 115, 127);
    private static Color barLoadFillColor = new Color(173, 46, 36);

    public LoaderShape(Loader loader, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> extractorBunker) {
        super(loader, detailedAnimation, extractorBunker);
    }

    @Override
    protected void fillInternalGroupShape(GroupShape internalGroupShape, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> bunkerExtractor) {
        //two blades
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(22, 22), () -> 6.0, () -> 30.0, () -> silver);
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(32, 22), () -> 6.0, () -> 30.0, () -> silver);
        //worktable
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(12, 46), () -> 36.0, () -> 34.0, () -> darkOrange);
        //body
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 80), () -> 60.0, () -> 90.0, () -> 4.0, () -> darkOrange, () -> orange, () -> 8.0);
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(15, 86), () -> 30.0, () -> 30.0, () -> darkOrange);
        //bucket
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(13, 0), () -> 34.0, () -> 6.0, () -> orange);
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(3, 4), () -> 54.0, () -> 26.0, () -> orange);
        // The bar starts at (5, 6) inside the bucket box at (3, 4), which is 54 by 26, so it
        // leaves 2 units at each side. Its full height of 22 ends at y = 28, which is 2 units
        // above the box's bottom edge at y = 30. That height is scaled by Utils.zidz of the
        // bunker's animation contents and its capacity. The bunker supplier is called twice on
        // each evaluation.
        withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(5, 6), () -> 50.0, () -> 22.0 * Utils.zidz(bunkerExtractor.get().getAnimationContentsAmount(), bunkerExtractor.get().getCapacity()), () -> barLoadFillColor);
        //details
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 38), () -> 12.0, () -> 34.0, () -> black);
        // The four black pads sit at x 0–12 and 48–60 on two rows, at y 38 and y 120, on the outer
        // edges of the 60-wide body.
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(48, 38), () -> 12.0, () -> 34.0, () -> black);
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 120), () -> 12.0, () -> 34.0, () -> black);
        withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(48, 120), () -> 12.0, () -> 34.0, () -> black);
    }

}
