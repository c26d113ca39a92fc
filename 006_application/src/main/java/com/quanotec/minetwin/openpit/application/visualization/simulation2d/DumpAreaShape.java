/*
 * Draws an open-pit dump area in 2D as a group positioned at the dump area's point, holding two
 * copies of one figure. One copy shows when detailed animation is off and may be held at a fixed
 * scale; the other shows when it is on. Each copy is a ten-point outline filled with the
 * leveling-state color from the mappings, plus a base bar, a bunker box and a bunker fill whose
 * height follows the bunker's capacity utilization. The inner group at (-5, -5) shifts the 10 by
 * 10 figure so that the dump area's point falls at its centre.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolygonShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.application.visualization.simulation2d.IAdjustableShape;
import com.quanotec.minetwin.openpit.application.utils.OpenPitMappings;
import com.quanotec.minetwin.openpit.simulation.DumpArea;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

public class DumpAreaShape extends GroupShape implements IAdjustableShape {

    /**
     * Read by the fill supplier at draw time, so the leveling-state color is looked up on every
     * redraw.
     */
    private OpenPitMappings mappings;

    /**
     * The outline spans x 0 to 10 and y 0 to 8 in local units. The base bar at y 8, 2 tall,
     * extends the figure to a 10 by 10 square, which the (-5, -5) offset centres.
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
    private static Color silver = new Color(231, 230, 230);

    public DumpAreaShape(DumpArea crossDockPoint,
                         Supplier<Boolean> detailedAnimation,
                         OpenPitMappings openPitMappings) {
        // This constructor turns fixed scale on.
        this(crossDockPoint, detailedAnimation, openPitMappings, true);
    }

    public DumpAreaShape(DumpArea crossDockPoint,
                         Supplier<Boolean> detailedAnimation,
                         OpenPitMappings openPitMappings,
                         boolean withFixedScale) {
        super(() -> crossDockPoint.getPoint());

        mappings = openPitMappings;

        GroupShape gr = new GroupShape(() -> new Point(-5, -5));
        // Small shape, visible when detailed animation is off
        GroupShape smallInternalGroupShape =
                getDumpAreaPointGroupShape(crossDockPoint, () -> !detailedAnimation.get());
        // Only the small copy gets withFixedScale(1); the detailed copy is left without it.
        if (withFixedScale) {
            smallInternalGroupShape.withFixedScale(1);
        }
        gr.withShape(smallInternalGroupShape);

        // Internal group shape, visible when detailed animation is on
        GroupShape internalGroupShape = getDumpAreaPointGroupShape(crossDockPoint, detailedAnimation);
        gr.withShape(internalGroupShape);
        withShape(gr);
    }

    /**
     * The fill is 5u tall for a utilization factor u and starts at y 8 − 5u, so it rises from the
     * bottom of the bunker box, which spans y 3 to 8. For u = 0.4 it covers y 6 to 8, and for u =
     * 1 it fills the box.
     */
    private GroupShape getDumpAreaPointGroupShape(DumpArea crossDockPoint, Supplier<Boolean> detailedAnimation) {
        GroupShape internalGroupShape = new GroupShape(() -> new Point(0, 0));
        // The same supplier drives the group and every child, so passing the negated supplier
        // hides every part of the small copy together.
        internalGroupShape.withVisibility(detailedAnimation);
        // The line color supplier returns null, and the fill color comes from the mappings for
        // this dump area.
        internalGroupShape.addShape(
                new PolygonShape(
                        detailedAnimation,
                        () -> crossDockPointPoints)
                        .withFillColor(() -> mappings.getLevelingStateColor(crossDockPoint))
                        .withLineColor(() -> null));

        // Base shape
        internalGroupShape.addShape(
                new RectangleShape(detailedAnimation, () -> new Point(0, 8), () -> 10d, () -> 2d, () -> (double) 0, () -> null, () -> orange)
        );

        // Bunker shape
        internalGroupShape.addShape(
                new RectangleShape(detailedAnimation, () -> new Point(2, 3), () -> 6d, () -> 5d, () -> (double) 0, () -> null, () -> silver)
        );

        // Bunker fill
        internalGroupShape.addShape(
                new RectangleShape(
                        detailedAnimation,
                        () -> new Point(2, 8 - 5 * crossDockPoint.getBunker().getCapacityUtilizationFactor()),
                        () -> 6d,
                        () -> 5 * crossDockPoint.getBunker().getCapacityUtilizationFactor(),
                        () -> (double) 0,
                        () -> null,
                        () -> ColorScheme.full_ore_pass
                )
        );
        return internalGroupShape;
    }
}
