/*
 * Adds a caller-supplied model for a processing plant to the 3D view in a fixed colour. The model
 * is shifted from the plant's point, left at scale 1 with no rotation, and made clickable through
 * a handler built for this model.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation3d;

import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.core.processingplant.ProcessingPlant;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;

import java.awt.Color;
import java.util.function.Consumer;
import java.util.function.Function;

public class ProcessingPlantShape3D {

    private Point3D position = new Point3D(0.0, 0.0, 0.0);
    private Point3D scale = new Point3D(0.0, 0.0, 0.0);
    private Point3D angle = new Point3D(0.0, 0.0, 0.0);

    public ProcessingPlantShape3D(
            LWJGL3DSimulationView view,
            Object3DShape model,
            ProcessingPlant pp,
            Color color,
            Function<Object3DShape, Consumer<MouseEvent<?>>> createClickHandler) {

        model.withColor(() -> color);
        // The model sits 48 units further along X and 18 units lower along Y than the plant's
        // point: a plant at (100, 200) with Z 30 gives (148, 182, 30).
        model.withPoint(() -> position = new Point3D(pp.getPoint().getX() + 48, pp.getPoint().getY() - 18, pp.getZ()));
        model.withScale(() -> scale = new Point3D(1, 1, 1));
        model.withAngle(() -> angle = new Point3D(0, 0, 0));
        model.withClickHandler(createClickHandler.apply(model));
        view.addShape(model);
    }
}
