/*
 * Wraps a single polyline shape in a group carrying the IAdjustableShape marker, so it can be
 * handled as an adjustable shape.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;

public class AdjustableLayoutPolylineShape extends GroupShape implements IAdjustableShape {
    public AdjustableLayoutPolylineShape(PolylineShape polylineShape) {
        addShape(polylineShape);
    }
}
