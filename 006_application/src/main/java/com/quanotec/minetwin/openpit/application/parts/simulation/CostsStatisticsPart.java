package com.quanotec.minetwin.openpit.application.parts.simulation;

import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;

import java.util.List;
import java.util.function.Function;

public class CostsStatisticsPart<M extends Model> extends com.quanotec.minetwin.application.parts.simulation.CostsStatisticsPart<M> {
    @Override
    protected void fillNamesToEquipments() {
        // The base entries are filled first, so a put below with the same name replaces the base
        // entry.
        super.fillNamesToEquipments();
        // Each entry maps a localized label to a function that lists that equipment type from a
        // model. The casts make the lambdas fit the raw Function<Model, List> value type.
        namesToEquipments.put(MineTwinMessages.messages().COSTS_DRILLERS, (Function<Model, List>) ((m) -> ((Model)m).getDrillingMachines()));
        namesToEquipments.put(MineTwinMessages.messages().COSTS_CHARGERS, (Function<Model, List>) ((m) -> ((Model)m).getChargers()));
        namesToEquipments.put(MineTwinMessages.messages().COSTS_TRUCKS, (Function<Model, List>) ((m) -> ((Model)m).getTrucks()));
        namesToEquipments.put(MineTwinMessages.messages().COSTS_LOADERS, (Function<Model, List>) ((m) -> ((Model)m).getLoaders()));
        namesToEquipments.put(OpenPitMessages.messages().COSTS_DOZERS, (Function<Model, List>) ((m) -> ((Model)m).getDozers()));
        namesToEquipments.put(OpenPitMessages.messages().COSTS_EXCAVATORS, (Function<Model, List>) ((m) -> ((Model)m).getExcavators()));
    }
}
