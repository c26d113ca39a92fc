/*
 * Builds an animated 2D symbol for an ore pass, anchored at the ore pass's point, from two copies
 * of one shape group. One copy shows while detailed animation is off and can be pinned to scale
 * 1.0. The other shows while it is on. Each copy layers an orange body, a silver column, a fill
 * bar sized by the bunker's capacity utilization factor, and a border that turns red when the ore
 * pass is unavailable.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolygonShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.application.visualization.simulation2d.IAdjustableShape;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

public class OrePassShape extends GroupShape implements IAdjustableShape {

    /**
     * Outline of a 10 by 10 body whose two corners at y = 10 are cut off diagonally, 3 units each
     * way; both polygons in each group read this same list.
     */
    private List<Point> orePassPoints = Arrays.asList(
            new Point(0.0, 0.0),
            new Point(10.0, 0.0),
            new Point(10.0, 7.0),
            new Point(7.0, 10.0),
            new Point(3.0, 10.0),
            new Point(0.0, 7.0));

    private static Color orange = new Color(210, 145, 103);

    private static Color silver = new Color(175, 191, 207);


    public OrePassShape(OrePass orePass, Supplier<Boolean> detailedAnimation, boolean withFixedScale) {
        super(() -> orePass.getPoint());
        // Shifting by (-5, -5) puts the centre of the 10 by 10 drawing on the ore pass point.
        GroupShape gr = new GroupShape(() -> new Point(-5, -5));

        // The inverted supplier makes this copy visible exactly when the detailed copy is hidden.
        GroupShape smallInternalGroupShape = getOrePassGroupShape(orePass, () -> !detailedAnimation.get());
        if(withFixedScale)
            smallInternalGroupShape.withFixedScale(1.0);
        gr.withShape(smallInternalGroupShape);

        GroupShape internalGroupShape = getOrePassGroupShape(orePass, detailedAnimation);
        gr.withShape(internalGroupShape);

        withShape(gr);
    }

    public OrePassShape(OrePass orePass, Supplier<Boolean> detailedAnimation) {
        this(orePass, detailedAnimation, true);
    }

    private GroupShape getOrePassGroupShape(OrePass orePass, Supplier<Boolean> detailedAnimation) {
        GroupShape internalGroupShape = new GroupShape(() -> new Point(0, 0));
        // The same supplier gates the group and every child shape, so a copy hides as a whole.
        internalGroupShape.withVisibility(detailedAnimation);

        internalGroupShape.addShape(
                new PolygonShape(detailedAnimation, () -> orePassPoints)
                        .withFillColor(() -> getColor(orePass, orange))
                        .withLineColor(() -> null));

        internalGroupShape.addShape(
                new RectangleShape(
                        detailedAnimation,
                        () -> new Point(3, 0),
                        () -> 4.0,
                        () -> 10.0,
                        () -> 0.0,
                        () -> null,
                        () -> getColor(orePass, silver))
        );

        // Fill bar inside the silver column: with factor f it starts at y = 10 - 10f and is 10f
        // high, so it always ends at y = 10; f = 0.3 gives y 7 to 10, and f = 0 gives zero height.
        internalGroupShape.addShape(
                new RectangleShape(
                        detailedAnimation,
                        () -> new Point(3, 10 - 10 * orePass.getBunker().getCapacityUtilizationFactor()),
                        () -> 4.0,
                        () -> 10 * orePass.getBunker().getCapacityUtilizationFactor(),
                        () -> 0.0, () -> null,
                        () -> getColor(orePass, ColorScheme.full_ore_pass))
        );

        // With a transparent fill this second outline polygon adds only a border, red while the
        // ore pass is unavailable and null otherwise.
        internalGroupShape.addShape(
                new PolygonShape(detailedAnimation, () -> orePassPoints)
                        .withFillColor(() -> Colors.transparent)
                        .withLineColor(() -> !orePass.isAvailable() ? Colors.red : null));
        return internalGroupShape;
    }

    private Color getColor(OrePass orePass, Color color){
        // Unavailable ore passes get 0.4 added transparency; available ones get 0.0.
        return Colors.addTransparency(color, orePass.isAvailable() ? 0.0 : 0.4);
    }
}
