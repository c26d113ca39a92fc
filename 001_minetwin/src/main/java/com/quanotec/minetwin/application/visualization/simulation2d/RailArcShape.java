/*
 * Draws one rail arc as a single polyline along the arc's geometry, with width 1 and a forward
 * arrow, shown while the given supplier is true.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.minetwin.core.graph.RailGraphArc;

import java.awt.Color;
import java.util.function.Supplier;

public class RailArcShape extends GroupShape implements IAdjustableShape {
    /**
     * Read through a supplier on every draw, so a subclass or a later assignment changes the
     * colour of the existing line.
     */
    protected Color railWaysColor = new Color(148, 72, 0);


    public RailArcShape(RailGraphArc railArc, Supplier<Boolean> visibility) {
        addShape(new PolylineShape(
                visibility,
                () -> railArc.getPolyline(),
                () -> railWaysColor,
                () -> 1.0,
                () -> AbstractShape.ArrowPresence.FORWARD,
                () -> 5d
        ));
    }
}
