/*
 * Teaches the shared scenario utilities about underground equipment: every override
 * pattern-matches the unit's runtime class, answers for loaders, roof bolters, shotcrete machines
 * and scalers, and hands any other unit to the inherited MineTwinScenarioUtils default. Listing
 * equipment works only on an UndergroundScenario, which contributes four equipment lists on top of
 * the base units. The group names returned here are the same literals the underground reports use
 * as the first segment of their result paths.
 */
package com.quanotec.minetwin.underground.studies;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.studies.MineTwinScenarioUtils;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import java.util.List;
import java.util.Optional;

public interface UndergroundScenarioUtils extends MineTwinScenarioUtils {

    @Override
    default Optional<EquipmentType> type(EquipmentUnit equipmentUnit) {
        return switch (equipmentUnit) {
            case Loader l -> Optional.of(l.getLoaderType());
            case RoofBolter rb -> Optional.of(rb.getRoofBolterType());
            case ShotcreteMachine rb -> Optional.of(rb.getShotcreteMachineType());
            case Scaler sc -> Optional.of(sc.getScalerType());
            // Units of any other class get whatever type the base interface gives, which may be
            // empty.
            default -> MineTwinScenarioUtils.super.type(equipmentUnit);
        };
    }

    @Override
    default String resultGroupName(EquipmentUnit equipmentUnit) {
        return switch (equipmentUnit) {
            // Group names are fixed English literals rather than localized messages, and the
            // report classes build their indicator paths from these exact strings.
            case Loader l -> "Loaders";
            case RoofBolter rb -> "Roof bolters";
            case ShotcreteMachine rb -> "Shotcrete machines";
            case Scaler rb -> "Scalers";
            default -> MineTwinScenarioUtils.super.resultGroupName(equipmentUnit);
        };
    }

    @Override
    default List<EquipmentUnit> equipmentUnits(Scenario scenario) {
        if (scenario instanceof UndergroundScenario undergroundScenario) {
            // Combines the base interface's units with the loader, roof bolter, shotcrete machine
            // and scaler lists, passed in that order.
            return Combinatorics.union(MineTwinScenarioUtils.super.equipmentUnits(scenario),
                    undergroundScenario.getLoaders(),
                    undergroundScenario.getRoofBolters(),
                    undergroundScenario.getShotcreteMachines(),
                    undergroundScenario.getScalers());
        }
        // Any scenario that is not an UndergroundScenario, including null, is rejected with no
        // message, so callers must pass the underground subtype.
        throw new IllegalArgumentException();
    }

    @Override
    default String equipmentClassName(EquipmentUnit equipmentUnit) {
        return switch (equipmentUnit) {
            case Loader l -> UndergroundMessages.messages().LOADER_CLASS_NAME;
            case RoofBolter rb -> UndergroundMessages.messages().ROOF_BOLTER_CLASS_NAME;
            case ShotcreteMachine rb -> UndergroundMessages.messages().SHOTCRETE_MACHINE_CLASS_NAME;
            case Scaler s -> UndergroundMessages.messages().SCALER_CLASS_NAME;
            default -> MineTwinScenarioUtils.super.equipmentClassName(equipmentUnit);
        };
    }

}
