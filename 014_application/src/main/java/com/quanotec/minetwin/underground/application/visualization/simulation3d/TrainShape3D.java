/*
 * Renders a rail-car train as one wagon model per car, each driven by suppliers that the view
 * evaluates. The first car's point supplier refreshes every car position through
 * fillCarsPositions. Every car then reads its own slot from that shared result. Cars after the
 * first therefore use whatever positions were filled the last time car 0 was asked for its point.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d;

import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.application.visualization.simulation2d.AbstractTrainShape;
import com.quanotec.minetwin.core.equipment.RailCarsEquipment;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;

public class TrainShape3D extends AbstractTrainShape {

    private RailCarsEquipment railCarsEquipment;
    private Point3D scale = new Point3D(0, 0, 0);

    public TrainShape3D(RailCarsEquipment railCarsEquipment, LWJGL3DSimulationView view) {
        super(railCarsEquipment, () -> new Point(0, 0));
        this.railCarsEquipment = railCarsEquipment;

        for (int i = 0; i < railCarsEquipment.getCarsCount(); i++) {
            // Effectively final copy of the loop index so the lambdas can capture it.
            int t = i;
            Object3DShape car = Object3DShape.StandardShapes.VAGON.get();
            car.withPoint(() -> {
               if (t == 0) {
                   fillCarsPositions();
               }
               return getCarPosition(t).first;
            });
            car.withAngle(() -> {
                // The rotation about Z is π/2 − (π − heading), which is heading − π/2; a heading
                // of 0 gives −π/2.
                double angle = Math.PI - getAnimationSegment(railCarsEquipment, t).getHeading();
                return new Point3D(0.0, 0.0, Math.PI / 2 - angle);
            });
            // Uniform scale of 1.2 times the car length on all three axes, also stored in the
            // scale field.
            car.withScale(() -> scale = new Point3D(railCarsEquipment.getCarLength() * 1.2, railCarsEquipment.getCarLength() * 1.2, railCarsEquipment.getCarLength() * 1.2));
            car.withVisibility(() -> isTrainVisible());

            view.addShape(car);

        }
    }

    /**
     * Returns false when the equipment is null or its long agent is not on the graph, which hides
     * every car at once.
     */
    protected boolean isTrainVisible() {
        if (railCarsEquipment != null && railCarsEquipment.getLongAgent().isInGraph()) {
            return true;
        } else {
            return false;
        }
    }
}
