/*
 * Draws a cross-dock point as a 10-by-10 icon, placed at the point's current position, with a bar
 * showing how full its bunker is. The icon is built twice from the same recipe. One copy is
 * visible only when detailed animation is off and can be pinned to scale 1.0; the other is visible
 * only when it is on. Both copies sit in an inner group shifted by (-5, -5), which centres the
 * icon on the position.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolygonShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.application.visualization.simulation2d.IAdjustableShape;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

public class CrossDockPointShape extends GroupShape implements IAdjustableShape {

    /**
     * Outline of the icon body in local units, with x from 0 to 10 and y from 0 to 8; the orange
     * strip added below it fills y 8 to 10.
     */
    private List<Point> crossDockPointPoints = Arrays.asList(
            new Point(0, 8),
            new Point(10, 8),
            new Point(10, 4),
            new Point(9, 2),
            new Point(9, 1),
            new Point(7, 0),
            new Point(3, 0),
            new Point(1, 1),
            new Point(1, 2),
            new Point(0, 4));
    private static Color orange = new Color(210, 145, 103);
    private static Color darkSilver = new Color(175, 171, 171);
    private static Color silver = new Color(231, 230, 230);


    public CrossDockPointShape(CrossDockPoint crossDockPoint, Supplier<Boolean> detailedAnimation) {
        this(crossDockPoint, detailedAnimation, true);
    }

    public CrossDockPointShape(CrossDockPoint crossDockPoint, Supplier<Boolean> detailedAnimation, boolean withFixedScale) {
        super(() -> crossDockPoint.getPosition().getPoint());
        GroupShape group = new GroupShape(() -> new Point(-5, -5));

        GroupShape smallInternalGroupShape = getCrossDockPointGroupShape(crossDockPoint, () -> !detailedAnimation.get());
        if (withFixedScale) smallInternalGroupShape.withFixedScale(1.0);
        group.withShape(smallInternalGroupShape);

        GroupShape internalGroupShape = getCrossDockPointGroupShape(crossDockPoint, detailedAnimation);
        group.withShape(internalGroupShape);

        withShape(group);
    }

    private GroupShape getCrossDockPointGroupShape(CrossDockPoint crossDockPoint, Supplier<Boolean> detailedAnimation) {
        GroupShape internalGroupShape = new GroupShape(() -> new Point(0, 0));
        internalGroupShape.withVisibility(detailedAnimation);

        internalGroupShape.addShape(new PolygonShape(detailedAnimation, () -> crossDockPointPoints).withFillColor(() -> darkSilver).withLineColor(() -> null));
        internalGroupShape.addShape(new RectangleShape(detailedAnimation, () -> new Point(0, 8), () -> 10.0, () -> 2.0, () -> 0.0, () -> null, () -> orange));
        internalGroupShape.addShape(new RectangleShape(detailedAnimation, () -> new Point(2, 3), () -> 6.0, () -> 5.0, () -> 0.0, () -> null, () -> silver));
        // For utilization factor f, the bar's top is 8 − 5·f and its height is 5·f, so it always
        // ends at y = 8, the bottom edge of the silver box at (2, 3) with height 5. With f = 0.6
        // the bar starts at y = 5 and is 3 high. Both values are read from the bunker inside the
        // suppliers, so each call sees the current factor.
        internalGroupShape.addShape(new RectangleShape(detailedAnimation, () -> new Point(2, 8 - 5.0 * crossDockPoint.getBunker().getCapacityUtilizationFactor()), () -> 6.0, () -> 5.0 * crossDockPoint.getBunker().getCapacityUtilizationFactor(), () -> 0.0, () -> null, () -> ColorScheme.full_ore_pass));

        return internalGroupShape;
    }

}
