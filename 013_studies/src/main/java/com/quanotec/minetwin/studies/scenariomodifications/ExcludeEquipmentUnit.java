/*
 * Marks one equipment unit, found by identifier anywhere in the scenario's containment tree, as
 * not included in a copy of that scenario. Units are gathered by walking every contained object
 * and keeping only included EquipmentUnit instances. isApplicable is therefore true only while a
 * unit with that identifier is still included. modify also records the unit's class name, which
 * name() then uses; before a matching modify, name() uses the identifier-only message.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.MineTwinScenarioUtils;
import com.quanotec.studies.core.Modification;

import java.util.List;
import java.util.Optional;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.StreamSupport;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class ExcludeEquipmentUnit extends Modification implements MineTwinScenarioUtils, FleetSizingStep {

	private String unitIdentifier;
	private String unitClassName;

	public ExcludeEquipmentUnit(String unitIdentifier) {
		this.unitIdentifier = unitIdentifier;
	}
	
	@Override
	public String name() {
		if (unitClassName != null) {
			return MineTwinMessages.messages().MODIFICATION_EXCLUDE_EQUIPMENT_UNIT_WITH_TYPE.formatted(unitClassName, unitIdentifier);
		} else {
			return MineTwinMessages.messages().MODIFICATION_EXCLUDE_EQUIPMENT_UNIT.formatted(unitIdentifier);
		}
		
	}

	@Override
	public String description() {
		return "Exclude " + unitIdentifier;
	}

	@Override
	public EObject modify(EObject baseScenario) {
		if (baseScenario instanceof Scenario) {
			Scenario mineTwinScenario = (Scenario) baseScenario;
			Scenario scenarioCopy = EcoreUtil.copy(mineTwinScenario);
			
			// The first match in tree order wins. Units need non-null identifiers, because equals
			// is called on them.
			Optional<EquipmentUnit> equipmentUnit = equipmentUnits(scenarioCopy).stream()
					.filter(u -> u.getIdentifier().equals(unitIdentifier))
					.findFirst();
			if (equipmentUnit.isPresent()) {
				equipmentUnit.get().setIncluded(false);
				// Stateful side effect: this instance remembers the class of the unit it excluded,
				// and that changes what name() returns.
				unitClassName = equipmentClassName(equipmentUnit.get());
			}
			
			// If no unit matched, the copy comes back unchanged.
			return scenarioCopy;
		} else {
			throw new IllegalArgumentException("Not right scenario");
		}
	}

	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof Scenario) {
			Scenario mineTwinScenario = (Scenario) scenario;
			if (equipmentUnits(mineTwinScenario).stream()
					.anyMatch(u -> u.getIdentifier().equals(unitIdentifier)))
				return true;
		}
		return false;
	}

	@Override
	public List<EquipmentUnit> equipmentUnits(@SuppressWarnings("exports") Scenario scenario) {
		// eAllContents is wrapped as an ordered, sequential stream that visits nested objects as
		// well as direct children.
		return StreamSupport.stream(Spliterators.spliteratorUnknownSize(scenario.eAllContents(), Spliterator.ORDERED), false)
				.filter(EquipmentUnit.class::isInstance)
				.map(EquipmentUnit.class::cast)
				.filter(EquipmentUnit::isIncluded)
				.toList();
	}

	@SuppressWarnings("exports")
	@Override
	public String equipmentClassName(EquipmentUnit equipmentUnit) {
		String result = equipmentUnit.eClass().getInstanceTypeName();
		// Keeps the text after the last dot, so com.quanotec.minetwin.datamodel.Truck gives Truck;
		// with no dot, lastIndexOf yields -1 and the whole name is kept.
		return result.substring(result.lastIndexOf(".") + 1);
	}

	public String equipmentUnitIdentifier() {
		return unitIdentifier;
	}
	
	public String equipmentUnitClassName() {
		return unitClassName;
	}

}
