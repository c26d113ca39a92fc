package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>EnergySource</b></em>'.
 */
public interface EnergySource extends EObject {

	EnergySourceEquipmentType getEnergySourceEquipmentType();

	void setEnergySourceEquipmentType(EnergySourceEquipmentType value);

} // EnergySource
