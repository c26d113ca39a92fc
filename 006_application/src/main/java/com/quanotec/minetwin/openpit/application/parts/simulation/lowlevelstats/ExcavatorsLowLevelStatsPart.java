/*
 * Fills the shared graph agent stats part with the model's excavators on road nodes and arcs. It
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
import com.quanotec.minetwin.openpit.simulation.excavation.Excavator;

import java.util.List;

public class ExcavatorsLowLevelStatsPart extends GraphAgentLowLevelStatsPart<RoadNode, RoadGraphArc, Excavator, Model> {

    /**
     * Reads the excavators straight from the given model.
     */
    @Override
    public List<Excavator> getAgents(Model model) {
        return model.getExcavators();
    }

    /**
     * Empty body, so no columns are added or changed for excavators.
     */
    public void modifyTableView(EditableTable<GraphAgentLowLevelRecord<RoadNode, RoadGraphArc, Excavator>> tableView) {
    }

    /**
     * Localized excavator label from the open pit messages.
     */
    public String getObjectTypeName() {
        return OpenPitMessages.messages().OBJECT_EXCAVATOR;
    }


}
