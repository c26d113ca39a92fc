/*
 * Abstract material transporter that makes subclasses supply a length, a maximum speed, a current
 * speed and registration of speed-change handlers, and passes construction on to
 * MaterialTransporterEquipment.
 */
package com.quanotec.minetwin.core;

import com.quanotec.engine.Engine;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.equipment.EquipmentType;

import java.util.function.Consumer;

public abstract class LongMaterialTransporterEquipment extends MaterialTransporterEquipment {

	protected LongMaterialTransporterEquipment(Engine engine, String name, EquipmentType type, Point basePoint) {
		super(engine, name, type, basePoint);
	}

	/**
	 * Declared abstract again so that every long transporter must give its own length.
	 */
	@Override
	public abstract double getLength();

	@Override
	public abstract double getMaxSpeed();

	public abstract void addSpeedChangedHandler(Consumer<Double> handler);

	public abstract double getSpeed();
}
