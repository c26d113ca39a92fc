/*
 * Fills the shared graph agent stats part with the model's dozers on road nodes and arcs. It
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
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;

import java.util.List;

public class DozersLowLevelStatsPart extends GraphAgentLowLevelStatsPart<RoadNode, RoadGraphArc, Dozer, Model> {

    /**
     * Reads the dozers straight from the given model.
     */
    @Override
    public List<Dozer> getAgents(Model model) {
        return model.getDozers();
    }

    /**
     * Empty body, so no columns are added or changed for dozers.
     */
    public void modifyTableView(EditableTable<GraphAgentLowLevelRecord<RoadNode, RoadGraphArc, Dozer>> tableView) {

    }

    /**
     * Localized dozer label from the open pit messages.
     */
    public String getObjectTypeName() {
        return OpenPitMessages.messages().OBJECT_DOZER;
    }

}
