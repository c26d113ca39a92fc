/*
 * Shows a rail graph arc on the 2D view as a group holding one polyline. The arc's points, the
 * visibility flag and the color are read through suppliers each time the polyline queries them, so
 * changes to the arc or to the color appear without rebuilding the shape.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.minetwin.application.visualization.simulation2d.IAdjustableShape;
import com.quanotec.minetwin.core.graph.RailGraphArc;

import java.awt.Color;
import java.util.function.Supplier;

/**
 * Draws one rail arc as a single polyline. Visibility is read from the supplied visibility supplier.
 */
public class RailTrackShape extends GroupShape implements IAdjustableShape {
    /**
     * Brown track color. It is read through a lambda, so reassigning it also changes shapes that
     * were already built.
     */
    protected Color railWaysColor = new Color(148, 72, 0);

    public RailTrackShape(RailGraphArc railArc, Supplier<Boolean> visibility) {
        addShape(new PolylineShape(
                () -> visibility.get(),
                () -> railArc.getPolyline(),
                () -> railWaysColor,
                () -> 1.0,
                () -> AbstractShape.ArrowPresence.NONE,
                () -> 5.0)
        );
    }
}
