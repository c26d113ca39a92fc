/*
 * Places a cone marker for a dump area in the 3D view. It is coloured by the mappings' leveling
 * state for that area and made clickable through a handler built for this same model.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation3d;

import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.openpit.application.utils.OpenPitMappings;
import com.quanotec.minetwin.openpit.simulation.DumpArea;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;

import java.util.function.Consumer;
import java.util.function.Function;

public class DumpAreaShape3D {

    /**
     * Each supplier below writes the value it returns into one of these fields, so they hold the
     * last position, scale and angle the shape read.
     */
    private Point3D position = new Point3D(0.0, 0.0, 0.0);
    private Point3D scale = new Point3D(0.0, 0.0, 0.0);
    private Point3D angle = new Point3D(0.0, 0.0, 0.0);

    public DumpAreaShape3D(
                           LWJGL3DSimulationView view,
                           DumpArea dumpArea,
                           OpenPitMappings mappings,
                           Function<Object3DShape, Consumer<MouseEvent<?>>> createClickHandler) {

        Object3DShape model = Object3DShape.StandardShapes.CONE.get();

        model.withColor(() -> mappings.getLevelingStateColor(dumpArea));
        // Uses the area's X and Y with its separate Z value, e.g. a point at (100, 200) with Z 30
        // puts the cone at (100, 200, 30).
        model.withPoint(() -> position = new Point3D(dumpArea.getPoint().getX(), dumpArea.getPoint().getY(), dumpArea.getZ()));
        model.withScale(() -> scale = new Point3D(50, 50, 50));
        model.withAngle(() -> angle = new Point3D(0, 0, 0));
        model.withClickHandler(createClickHandler.apply(model));
        view.addShape(model);
    }
}
