/*
 * Flow arc standing for a group of child arcs and the equipment serving them, built from a parent
 * arc and always visible.
 */
package com.quanotec.minetwin.core.graph.flows;

import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupFlowArc extends FlowArc{
	private List<FlowArc> childFlowArcs = new ArrayList<>();
	private List<Equipment> equipments = new ArrayList<>();

	public GroupFlowArc(FlowArc parentArc){
		super(parentArc);
	}

	@Override
	public String getEquipmentsDescription(){
		// Joins the distinct child descriptions with "/", e.g. children described A, B, A give
		// A/B.
		return String.join("/", this.getChildFlowArcs().stream()
				.map(a -> a.getEquipmentsDescription()).distinct().toList());
	}

	@Override
	public List<EquipmentType> getEquipmentTypes(){
		// Distinct types of the registered equipment, in first-added order.
		return  equipments.stream().map(e -> e.type()).distinct().toList();
	}

	@Override
	public List<Equipment> getEquipments(){
		return Collections.unmodifiableList(equipments);
	}

	public void addEquipment(Equipment equipment){
		// Keeps each equipment once, so repeated additions do not duplicate it or its type.
		if(!this.equipments.contains(equipment)){
			this.equipments.add(equipment);
		}
	}

	@Override
	public boolean isVisible(){
		return true;
	}

	public List<FlowArc> getChildFlowArcs(){
		return Collections.unmodifiableList(childFlowArcs);
	}

	public void addChildFlowArc(FlowArc childFlowArc){
		childFlowArcs.add(childFlowArc);
	}


}
