/*
 * A flow arc for one equipment mode that collects child arcs and the distinct equipment seen under
 * that mode. Its equipment types are derived from the collected equipment rather than stored, and
 * its description joins their names with slashes. It is hidden when it has exactly one child, so
 * getParentVisibleArc in FlowArc passes over it.
 */
package com.quanotec.minetwin.core.graph.flows;

import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EquipmentModeFlowArc extends FlowArc {

    private Enum<?> equipmentMode;

    private List<FlowArc> childFlowArcs = new ArrayList<>();

    private List<Equipment> equipments = new ArrayList<>();

    public EquipmentModeFlowArc(FlowArc parentArc, Enum<?> equipmentMode) {
        super(parentArc);
        this.equipmentMode = equipmentMode;
    }

    public void addChildFlowArc(FlowArc childFlowArc) {
        childFlowArcs.add(childFlowArc);
    }

    @Override
    public String getEquipmentsDescription() {
        // Types keep first-seen order after distinct, so equipment of types X, X and Y gives
        // "X/Y"; with no equipment the result is an empty string.
        return String.join("/", getEquipmentTypes().stream().map(x -> x.name()).toList());
    }

    @Override
    public List<EquipmentType> getEquipmentTypes() {
        return equipments.stream().map(e -> e.type()).distinct().toList();
    }

    @Override
    public List<Equipment> getEquipments() {
        return Collections.unmodifiableList(equipments);
    }

    @Override
    public boolean isVisible() {
        // Hidden when there is exactly one child arc
        if (getChildFlowArcs().size() <= 1 && getChildFlowArcs().size() != 0)
            return false;
        // With no children, or with two or more, the arc stays visible.
        return true;
    }

    public Enum<?> getEquipmentMode() {
        return equipmentMode;
    }

    public void addEquipment(Equipment equipment) {
        // The contains check uses equals, so adding the same equipment twice keeps a single entry,
        // and insertion order is kept.
        if (!equipments.contains(equipment))
            equipments.add(equipment);
    }

    public List<FlowArc> getChildFlowArcs() {
        return Collections.unmodifiableList(childFlowArcs);
    }
}
