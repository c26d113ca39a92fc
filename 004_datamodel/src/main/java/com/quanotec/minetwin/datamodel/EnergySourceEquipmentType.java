package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>EnergySourceEquipmentType</b></em>'.
 */
public interface EnergySourceEquipmentType extends EquipmentType {

	EnergySource getEnergySource();

	void setEnergySource(EnergySource value);

} // EnergySourceEquipmentType
