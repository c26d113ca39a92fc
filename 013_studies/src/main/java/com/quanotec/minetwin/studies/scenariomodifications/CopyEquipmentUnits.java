/*
 * Copies every equipment unit, anywhere in a deep copy of a scenario, whose identifier is in the
 * given set, and places each copy in the same containment list as its source. Identifiers of all
 * units in the whole tree are gathered first, and each new identifier is added to that set, so
 * copies made in one call get distinct identifiers. Unlike the single-unit copy, it accepts any
 * EObject and any unit class.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.core.UniqueIdentifiers;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.studies.core.Modification;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Modification which duplicates multiple equipment units (of arbitrary classes)
 * within MineTwin scenario.
 */
public class CopyEquipmentUnits extends Modification {
	private Set<String> equipmentUnitsIdentifiers;

	public CopyEquipmentUnits(List<String> equipmentUnitsIdentifiers) {
		// Duplicates in the input collapse: the list T1, T1 yields one entry, so name() reports
		// Copy 1 equipment units, yet every unit in the scenario with that identifier is copied.
		this.equipmentUnitsIdentifiers = new LinkedHashSet<>(equipmentUnitsIdentifiers);
	}

	@Override
	public String name() {
		return "Copy " + equipmentUnitsIdentifiers.size() + " equipment units";
	}

	@Override
	public String description() {
		return name();
	}

	public Set<String> equipmentUnitsIdentifiers() {
		return equipmentUnitsIdentifiers;
	}


    @Override
    public EObject modify(EObject scenario) {
        EObject scenarioCopy = EcoreUtil.copy(scenario);
        LinkedHashSet<String> allEquipmentUnitsIdentifiers = new LinkedHashSet<>(StreamSupport.stream(Spliterators.spliteratorUnknownSize(scenarioCopy.eAllContents(), Spliterator.ORDERED), false)
        	.filter(EquipmentUnit.class::isInstance)
        	.map(EquipmentUnit.class::cast)
            .map(unit -> unit.getIdentifier())
            .collect(Collectors.toSet()));
        // Matches are collected into a list before any copy is added, so the eAllContents walk
        // ends before the containment lists it visits change.
        StreamSupport.stream(Spliterators.spliteratorUnknownSize(scenarioCopy.eAllContents(), Spliterator.ORDERED), false)
        	.filter(EquipmentUnit.class::isInstance)
        	.map(EquipmentUnit.class::cast)
            .filter(unit -> equipmentUnitsIdentifiers.contains(unit.getIdentifier()))
            .collect(Collectors.toList())
            .forEach(unit -> copyEquipmentUnit(unit, allEquipmentUnitsIdentifiers));
        return scenarioCopy;
    }

    private void copyEquipmentUnit(EquipmentUnit equipmentUnit, Set<String> otherUnitsIdentifiers) {
    	EquipmentUnit equipmentUnitCopy = EcoreUtil.copy(equipmentUnit);
    	String copyId = UniqueIdentifiers.nextId(otherUnitsIdentifiers, equipmentUnit.getIdentifier());
    	equipmentUnitCopy.setIdentifier(copyId);
    	otherUnitsIdentifiers.add(copyId);
    	@SuppressWarnings("unchecked")
		EList<EObject> containingList = (EList<EObject>) equipmentUnit.eContainer().eGet(equipmentUnit.eContainmentFeature());
    	containingList.add(equipmentUnitCopy);
    }

    public boolean isApplicable(EObject scenario) {
        // Returns true for any scenario; when no identifier matches, modify returns an unchanged
        // copy.
        return true;
    }
}
