/*
 * Fills the shared graph agent stats part with the model's trains, typed to rail nodes and arcs
 * instead of road ones. It supplies the agents to read, leaves the table as it is, and gives the
 * label.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.lowlevelstats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentLowLevelStatsPart;
import com.quanotec.minetwin.core.features.GraphAgentLowLevelRecord;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;

import java.util.List;

public class TrainsLowLevelStatsPart extends GraphAgentLowLevelStatsPart<RailNode, RailGraphArc, MineTrain, Model> {

    /**
     * Reads the trains straight from the given model.
     */
    @Override
    public List<MineTrain> getAgents(Model model) {
        return model.getTrains();
    }

    /**
     * Empty body, so no columns are added or changed for trains.
     */
    public void modifyTableView(EditableTable<GraphAgentLowLevelRecord<RailNode, RailGraphArc, MineTrain>> tableView) {

    }

    /**
     * Localized train label from the open pit messages.
     */
    public String getObjectTypeName() {
        return OpenPitMessages.messages().OBJECT_TRAIN;
    }

}
