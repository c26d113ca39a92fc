/*
 * A leaf flow arc bound to a single piece of equipment. Its description is that equipment's name,
 * its type and equipment lists each hold just that one entry, and it is always visible.
 */
package com.quanotec.minetwin.core.graph.flows;

import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;

import java.util.List;

public class EquipmentFlowArc extends FlowArc {

    private Equipment equipment;

    public EquipmentFlowArc(FlowArc parentArc, Equipment equipment) {
        super(parentArc);
        this.equipment = equipment;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    @Override
    public String getEquipmentsDescription() {
        return equipment.getName();
    }

    @Override
    public List<EquipmentType> getEquipmentTypes() {
        // List.of rejects null, so an equipment whose type is null makes this call throw.
        return List.of(equipment.type());
    }

    @Override
    public List<Equipment> getEquipments() {
        return List.of(equipment);
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
