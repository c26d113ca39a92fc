/*
 * Base type for equipment that is also a single-flow-element material container; each subclass
 * must supply its performance, length, max speed, ascent height and descent height.
 */
package com.quanotec.minetwin.core;

import com.quanotec.engine.Engine;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;

public abstract class MaterialTransporterEquipment extends Equipment implements SingleFlowElementMaterialContainer {
    protected MaterialTransporterEquipment(Engine engine, String name, EquipmentType type, Point basePoint) {
        super(engine, name, type, basePoint);
    }

    public abstract double getPerformance();
    public abstract double getLength();
    public abstract double getMaxSpeed();
    public abstract double getAscentHeight();
    public abstract double getDescentHeight();
}
