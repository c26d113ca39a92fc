/*
 * Base for equipment features. Its time queries (current time, begin date, time unit) and engine
 * lookup all go through the owning Equipment, so every feature sees the same clock as its
 * container.
 */
package com.quanotec.minetwin.core.equipment;

import com.quanotec.engine.Engine;
import com.quanotec.features.Feature;
import com.quanotec.utils.time.Timeable;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public abstract class AbstractEquipmentFeature extends Feature<AbstractEquipmentFeature, Equipment> implements Timeable {

    protected AbstractEquipmentFeature(Equipment container) {
        super(container);
    }

    /**
     * Resolves through the container to the engine, so a feature has no time until it is attached
     * to equipment.
     */
    public double time() {
        return container().time();
    }

    public LocalDateTime beginDate() {
        return container().beginDate();
    }

    public ChronoUnit timeUnit() {
        return container().timeUnit();
    }

    public Engine engine() {
        return container().engine();
    }

}
