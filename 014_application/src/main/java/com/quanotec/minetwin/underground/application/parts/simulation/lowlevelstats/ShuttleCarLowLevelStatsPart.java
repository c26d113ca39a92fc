/*
 * Binds shuttle cars to the shared low-level stats table for agents moving on the road graph of
 * underground mine nodes. It supplies the model's shuttle car list and the localized object type
 * name, and leaves the inherited columns unchanged.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.lowlevelstats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentLowLevelStatsPart;
import com.quanotec.minetwin.core.features.GraphAgentLowLevelRecord;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.UndergroundMineNode;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCar;

import java.util.List;

public class ShuttleCarLowLevelStatsPart
        extends GraphAgentLowLevelStatsPart<UndergroundMineNode, RoadGraphArc, ShuttleCar, Model> {

    /**
     * Asks the passed model for its shuttle cars on every call. A null model would throw here.
     */
    @Override
    public List<ShuttleCar> getAgents(Model model) {
        return model.getShuttleCars();
    }

    /**
     * Empty: shuttle cars need no columns beyond the inherited set.
     */
    @Override
    public void modifyTableView(EditableTable<GraphAgentLowLevelRecord<UndergroundMineNode, RoadGraphArc, ShuttleCar>> tableView) {
    }

    @Override
    public String getObjectTypeName() {
        return UndergroundMessages.messages().OBJECT_SHUTTLE_CAR;
    }

}
