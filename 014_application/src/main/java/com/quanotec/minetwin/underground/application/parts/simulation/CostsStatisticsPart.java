/*
 * Extends the generic simulation costs table with underground equipment groups and an extra
 * shotcrete volume cost row. fillNamesToEquipments keeps the base entries and adds a localized
 * group name for each underground fleet, each mapped to the model getter for that fleet.
 * addEquipmentVariableCosts lets the base class build a group's variable-cost row. It then
 * attaches shotcrete volume figures when the group contains equipment with a shotcrete costs
 * feature.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import com.quanotec.minetwin.application.utils.CostsStatisticsRow;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.ShotcreteMachineTypeCostsFeature;

import java.util.List;

public class CostsStatisticsPart<M extends Model> extends com.quanotec.minetwin.application.parts.simulation.CostsStatisticsPart<M> {
    @Override
    protected void fillNamesToEquipments() {
        // Called first so the base groups are in place before the ten underground groups are
        // added.
        super.fillNamesToEquipments();
        namesToEquipments.put(MineTwinMessages.messages().COSTS_DRILLERS, m -> m.getDrillingMachines());
        namesToEquipments.put(MineTwinMessages.messages().COSTS_CHARGERS, m -> m.getChargers());
        namesToEquipments.put(MineTwinMessages.messages().COSTS_TRUCKS, m -> m.getTrucks());
        namesToEquipments.put(UndergroundMessages.messages().COSTS_LOADERS, m -> m.getLoaders());
        namesToEquipments.put(UndergroundMessages.messages().COSTS_ROOF_BOLTERS, m -> m.getRoofBolters());
        namesToEquipments.put(UndergroundMessages.messages().COSTS_SHOTCRETE_MACHINES, m -> m.getShotcreteMachines());
        namesToEquipments.put(UndergroundMessages.messages().COSTS_SCALERS, m -> m.getScalers());
        namesToEquipments.put(UndergroundMessages.messages().COSTS_SKIP_HOISTS, m -> m.getSkipHoists());
        namesToEquipments.put(UndergroundMessages.messages().CONTINUOUS_MINERS, m -> m.getContinuousMiners());
        namesToEquipments.put(UndergroundMessages.messages().SHUTTLE_CARS, m -> m.getShuttleCars());
    }

    @Override
    protected CostsStatisticsRow addEquipmentVariableCosts(String name, List<? extends Equipment> equipments) {
        // The base class builds the row first; the shotcrete row is attached under it, and the
        // same row is returned either way.
        CostsStatisticsRow equipmentVariableCosts = super.addEquipmentVariableCosts(name, equipments);
        //add shotcreted volume costs for equipment with shotcrete cost features
        if (equipments.stream().anyMatch(e -> e.hasFeature(ShotcreteMachineTypeCostsFeature.class))) {
            // The volume and cost-per-volume figures are passed as suppliers, so they are read
            // from the equipment's shotcrete features when the row asks for them rather than once
            // here.
            addEquipmentAddStatRow(equipmentVariableCosts, UndergroundMessages.messages().COSTS_SHOTCRETED_VOLUME, UndergroundMessages.messages().COSTS_BASIS_SHOTCRETED_VOLUME,
                    () -> getCostsParameter(equipments, f -> ((ShotcreteMachineTypeCostsFeature) f).getShotcretedVolume()),
                    () -> getCostsParameter(equipments, f -> ((ShotcreteMachineTypeCostsFeature) f).getCostPerShotcretedVolume()));
        }

        return equipmentVariableCosts;
    }
}
