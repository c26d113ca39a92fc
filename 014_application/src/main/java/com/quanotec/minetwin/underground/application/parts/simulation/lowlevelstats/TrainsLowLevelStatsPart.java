/*
 * Binds mine trains to the shared low-level stats table. It is typed on the rail graph, with
 * RailNode and RailGraphArc in place of the road graph types, and supplies the model's train list
 * and the localized type name.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.lowlevelstats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentLowLevelStatsPart;
import com.quanotec.minetwin.core.features.GraphAgentLowLevelRecord;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;

import java.util.List;

public class TrainsLowLevelStatsPart extends GraphAgentLowLevelStatsPart<RailNode, RailGraphArc, MineTrain, Model> {

	/**
	 * Takes the train list straight from the given model on each call.
	 */
	@Override
	public List<MineTrain> getAgents(Model model) {
		return model.getTrains();
	}

	/**
	 * Empty: the inherited columns are kept as they are.
	 */
	@Override
	public void modifyTableView(EditableTable<GraphAgentLowLevelRecord<RailNode, RailGraphArc, MineTrain>> tableView) {
	}

	@Override
	public String getObjectTypeName() {
		return UndergroundMessages.messages().OBJECT_TRAIN;
	}

}
