/*
 * Lets a modification or study name one equipment class and fetch that class's units from a
 * scenario; the plural name is derived from the singular by Formats.pluralizedEnglishNoun.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.utils.format.Formats;

import org.eclipse.emf.common.util.EList;

public interface EquipmentUnitClassModificationOrStudy<E extends EquipmentUnit> {
	
	String equipmentClassName();

	EList<E> equipmentUnitsList(Scenario scenario);
	
	default String equipmentClassNamePlural() {
		return Formats.pluralizedEnglishNoun(equipmentClassName());
	}
	
}
