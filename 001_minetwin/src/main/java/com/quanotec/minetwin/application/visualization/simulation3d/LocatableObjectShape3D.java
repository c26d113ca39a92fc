/*
 * Registers a 3D model in the simulation view for a located object, with its color, position,
 * scale and a click handler set before it is added. The position comes from the object's 2D point
 * plus its separate Z. The shorter constructor uses a standard parallelepiped model at scale 15.
 */
package com.quanotec.minetwin.application.visualization.simulation3d;

import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.core.slots.stats.ILocatableObject;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;

import java.awt.Color;
import java.util.function.Consumer;
import java.util.function.Function;

public class LocatableObjectShape3D<T extends ILocatableObject> {

	private Point3D position = new Point3D(0, 0, 0);
	private Point3D scale = new Point3D(0,0,0);
	
	public LocatableObjectShape3D(LWJGL3DSimulationView view, Object3DShape model, float scale, T locatableObject, Color color, Function<Object3DShape, Consumer<MouseEvent<?>>> createClickHandler) {
		model.withColor(() -> color);
		// Each call of this supplier re-reads the object's location and keeps the last result in
		// position.
		model.withPoint(() -> position = new Point3D(locatableObject.getPoint().getX(), locatableObject.getPoint().getY(), locatableObject.getZ()));
		model.withScale(() -> this.scale = new Point3D(scale, scale, scale));
		model.withClickHandler(createClickHandler.apply(model));
		view.addShape(model);
	}

	public LocatableObjectShape3D(LWJGL3DSimulationView view, T locatableObject, Color color, Function<Object3DShape, Consumer<MouseEvent<?>>> createClickHandler) {
		this(view, Object3DShape.StandardShapes.PARALLELEPIPED.get(), 15, locatableObject, color, createClickHandler);
	}
}
