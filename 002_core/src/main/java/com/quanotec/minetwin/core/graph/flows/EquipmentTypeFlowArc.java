/*
 * A flow arc for one equipment type that holds the per-equipment arcs beneath it and the distinct
 * equipment seen for that type. Its description and type list come from the fixed type given at
 * construction, not from the collected equipment. When detailed statistics are enabled and exactly
 * one equipment arc is held, it hides itself, so getParentVisibleArc skips it and looks further
 * up.
 */
package com.quanotec.minetwin.core.graph.flows;

import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EquipmentTypeFlowArc extends FlowArc{

    private EquipmentType equipmentType;

    private List<EquipmentFlowArc> equipmentFlowArcs = new ArrayList<>();

    private List<Equipment> equipments = new ArrayList<>();

    /**
     * Fixed at construction and read only by isVisible.
     */
    private boolean detailedStatisticsEnabled;

    public EquipmentTypeFlowArc(FlowArc parentArc, EquipmentType equipmentType, boolean detailedStatisticsEnabled) {
        super(parentArc);
        this.equipmentType = equipmentType;
        this.detailedStatisticsEnabled = detailedStatisticsEnabled;
    }

    public void addEquipmentFlowArc(EquipmentFlowArc equipmentFlowArc) {
        // No duplicate check is made here, unlike addEquipment, so an arc added twice counts twice
        // in the visibility test.
        equipmentFlowArcs.add(equipmentFlowArc);
    }

    public EquipmentType getEquipmentType() {
        return equipmentType;
    }

    public List<EquipmentFlowArc> getEquipmentFlowArcs() {
        return Collections.unmodifiableList(equipmentFlowArcs);
    }

    @Override
    public String getEquipmentsDescription() {
        return equipmentType.name();
    }

    @Override
    public List<EquipmentType> getEquipmentTypes() {
        return List.of(equipmentType);
    }

    @Override
    public List<Equipment> getEquipments() {
        return Collections.unmodifiableList(equipments);
    }


    public void addEquipment(Equipment equipment) {
        if (!equipments.contains(equipment))
            equipments.add(equipment);
    }

    @Override
    public boolean isVisible() {
        // With detailed statistics, a single equipment arc is shown instead of this type arc
        if (getEquipmentFlowArcs().size() <= 1 && !getEquipmentFlowArcs().isEmpty() && detailedStatisticsEnabled)
            return false;
        // Without detailed statistics, or with zero or several equipment arcs, this arc stays
        // visible.
        return true;
    }
}
