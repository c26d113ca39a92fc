/*
 * Extends the shared scenario utilities to cover excavators and dozers. Each override checks these
 * two unit classes first and defers every other unit to the inherited default. equipmentUnits
 * accepts only open-pit scenarios and adds the scenario's excavators and dozers to the base units.
 */
package com.quanotec.minetwin.openpit.studies;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.studies.MineTwinScenarioUtils;

import java.util.List;
import java.util.Optional;

public interface OpenpitScenarioUtils extends MineTwinScenarioUtils {

	@Override
	default Optional<EquipmentType> type(EquipmentUnit equipmentUnit) {
		// The switch tests Excavator and then Dozer, and every other unit goes to the inherited
		// type lookup. A null unit makes the switch throw NullPointerException.
		return switch (equipmentUnit) {
		case Excavator e -> Optional.of(e.getExcavatorType());
		case Dozer d -> Optional.of(d.getDozerType());
		default -> MineTwinScenarioUtils.super.type(equipmentUnit);
		};
	}

	@Override
	default String resultGroupName(EquipmentUnit equipmentUnit) {
		return switch (equipmentUnit) {
		// These group names match the first elements of the result paths that the open-pit
		// variation study report reads its indicators from.
		case Excavator e -> "Excavators";
		case Dozer d -> "Dozers";
		default -> MineTwinScenarioUtils.super.resultGroupName(equipmentUnit);
		};
	}

	@Override
	default List<EquipmentUnit> equipmentUnits(Scenario scenario) {
		// Any scenario that is not an OpenpitScenario, including null, gets an
		// IllegalArgumentException with no message.
		if (scenario instanceof OpenpitScenario openpitScenario) {
			return Combinatorics.union(
					MineTwinScenarioUtils.super.equipmentUnits(scenario),
					openpitScenario.getExcavators(),
					openpitScenario.getDozers()
					);
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	default String equipmentClassName(EquipmentUnit equipmentUnit) {
		return switch (equipmentUnit) {
		// Localized class names for excavators and dozers, with other units deferred to the
		// default.
		case Excavator e -> OpenPitMessages.messages().EXCAVATOR_CLASS_NAME;
		case Dozer e -> OpenPitMessages.messages().DOZER_CLASS_NAME;
		default -> MineTwinScenarioUtils.super.equipmentClassName(equipmentUnit);
		};
	}

}
