/*
 * Attaches a model to a piece of mobile equipment so it is drawn at the graph agent's current
 * animation point and Z, at a uniform scale. The model is turned about the Z axis by the agent's
 * current heading. The click handler is built from the model itself before the shape is added to
 * the view.
 */
package com.quanotec.minetwin.application.visualization.simulation3d;

import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;

import java.util.function.Consumer;
import java.util.function.Function;

public class MiningEquipmentShape3D<T extends MobileEquipment> {

	private Point3D position = new Point3D(0, 0, 0);
	private Point3D angle = new Point3D(0,0,0);
	private Point3D scale = new Point3D(0,0,0);
	
	public MiningEquipmentShape3D(Object3DShape model, LWJGL3DSimulationView view, T t, float scale, Function<Object3DShape, Consumer<MouseEvent<?>>> createClickHandler) {
		model.withPoint(() -> position = new Point3D(t.getGraphAgent().getCurrentAnimationPoint().getX(),
				t.getGraphAgent().getCurrentAnimationPoint().getY(), t.getGraphAgent().getCurrentAnimationZ()));

		// Only the Z component carries the heading; rotation about X and Y stays 0.
		model.withAngle(() -> angle = new Point3D(0, 0, t.getGraphAgent().getCurrentAnimationHeading()));
		model.withScale(() -> this.scale = new Point3D(scale, scale, scale));
		model.withClickHandler(createClickHandler.apply(model));
		view.addShape(model);

	}

}
