/*
 * Shows a skip hoist as its locatable model plus a red vertical polycylinder for the shaft. The
 * shaft starts at the hoist's own point and Z. When the hoist reports source coordinates, the
 * shaft drops to 10 units below the source Z at the same X and Y. The polyline and Z values are
 * fixed at construction, so the shaft does not follow later hoist changes.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d;

import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.animation.shapes.shapes3d.Polycylinder3DShape;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.visualization.simulation3d.LocatableObjectShape3D;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoist;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Pair;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public class SkipHoistShape3D extends LocatableObjectShape3D<SkipHoist> {

    public SkipHoistShape3D(LWJGL3DSimulationView view, Object3DShape model, float scale, SkipHoist skipHoist, Color color, Function<Object3DShape, Consumer<MouseEvent<?>>> createClickHandler) {
        super(view, model, scale, skipHoist, color, createClickHandler);
        List<Point> points = new ArrayList<>();
        List<Double> zCoords = new ArrayList<>();

        points.add(new Point(skipHoist.getPoint().getX(), skipHoist.getPoint().getY()));
        zCoords.add(skipHoist.getZ());

        Pair<Pair<Point, Double>, Pair<Point, Double>> coordinates = skipHoist.getSourceDestCoordinates();
        if (coordinates.first != null) {
            // Reuses the hoist's X and Y so the shaft is vertical. For example, a hoist Z of -50
            // and a source Z of -300 give Z values -50 and -310.
            points.add(new Point(points.getFirst().getX(), points.getFirst().getY()));
            zCoords.add(coordinates.first.second - 10.);
        }
        // Without source coordinates only one point exists, so a copy 10 units above the hoist is
        // added to give the cylinder a length.
        if (points.size() < 2) {
            if (points.isEmpty()) {
                return;
            }
            points.add(points.get(0).getCopy());
            zCoords.add(zCoords.get(0) + 10.);
        }
        Polyline polyline = new Polyline(points);
        Polycylinder3DShape polycylinder3DShape = new Polycylinder3DShape(
                () -> true, () -> polyline, () -> zCoords, () -> Colors.red, () -> Colors.red, () -> 12.0);
        view.addShape(polycylinder3DShape);
    }

}
