/*
 * Fills the shared graph agent stats part with the model's trucks on road nodes and arcs. It
 * supplies the agents to read, leaves the table as it is, and gives the label for the object type.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.lowlevelstats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentLowLevelStatsPart;
import com.quanotec.minetwin.core.features.GraphAgentLowLevelRecord;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;

import java.util.List;

public class TrucksLowLevelStatsPart extends GraphAgentLowLevelStatsPart<RoadNode, RoadGraphArc, Truck, Model> {

    /**
     * Reads the trucks straight from the given model.
     */
    @Override
    public List<Truck> getAgents(Model model) {
        return model.getTrucks();
    }

    /**
     * Empty body, so no columns are added or changed for trucks.
     */
    public void modifyTableView(EditableTable<GraphAgentLowLevelRecord<RoadNode, RoadGraphArc, Truck>> tableView) {

    }

    /**
     * Localized truck label from the open pit messages.
     */
    public String getObjectTypeName() {
        return OpenPitMessages.messages().OBJECT_TRUCK;
    }

}
