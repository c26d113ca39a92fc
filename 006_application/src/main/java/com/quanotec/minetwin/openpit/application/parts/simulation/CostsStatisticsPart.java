package com.quanotec.minetwin.openpit.application.parts.simulation;

import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;

import java.util.function.Function;

public class CostsStatisticsPart<M extends Model> extends com.quanotec.minetwin.application.parts.simulation.CostsStatisticsPart<M> {
    @Override
    protected void fillNamesToEquipments() {
        // The base entries are filled first, so a put below with the same name replaces the base
        // entry.
        super.fillNamesToEquipments();
        // Each entry maps a localized label to a function that lists that equipment type from a
        // model. The raw casts make the lambdas fit the value type.
        namesToEquipments.put(MineTwinMessages.messages().COSTS_DRILLERS, (Function) ((m) -> ((Model)m).getDrillingMachines()));
        namesToEquipments.put(MineTwinMessages.messages().COSTS_CHARGERS, (Function) ((m) -> ((Model)m).getChargers()));
        namesToEquipments.put(MineTwinMessages.messages().COSTS_TRUCKS, (Function) ((m) -> ((Model)m).getTrucks()));
        namesToEquipments.put(MineTwinMessages.messages().COSTS_LOADERS, (Function) ((m) -> ((Model)m).getLoaders()));
        namesToEquipments.put(OpenPitMessages.messages().COSTS_DOZERS, (Function) ((m) -> ((Model)m).getDozers()));
        namesToEquipments.put(OpenPitMessages.messages().COSTS_EXCAVATORS, (Function) ((m) -> ((Model)m).getExcavators()));
    }
}
