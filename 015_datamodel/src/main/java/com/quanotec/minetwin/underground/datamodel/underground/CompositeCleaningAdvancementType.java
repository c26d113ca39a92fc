/*
 * Extends AdvancementType with a drilling ring length, an ore mass to haul and a Section list. The
 * list has no setter, so sections are changed through the list the getter returns.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.AdvancementType;

import org.eclipse.emf.common.util.EList;

public interface CompositeCleaningAdvancementType extends AdvancementType {

	double getDrillingRingLength();

	void setDrillingRingLength(double value);

	EList<Section> getSections();

	double getOreMassToHaul();

	void setOreMassToHaul(double value);

}
