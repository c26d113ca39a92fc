/*
 * Equipment of type DIRECT_LOADING named "Direct loading", built from an engine alone, with null
 * passed as the last base-class argument.
 */
package com.quanotec.minetwin.core.graph.flows;

import com.quanotec.engine.Engine;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;

public class DirectLoadingEquipment extends Equipment {

    public DirectLoadingEquipment(Engine engine) {
        super(engine, "Direct loading", EquipmentType.DIRECT_LOADING, null);
    }
}
