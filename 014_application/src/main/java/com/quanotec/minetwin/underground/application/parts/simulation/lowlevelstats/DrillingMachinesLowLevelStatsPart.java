/*
 * Binds drilling machines to the shared low-level stats table for road-graph agents. It provides
 * the model's drilling machine list and the localized object type name, and adds no columns.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.lowlevelstats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentLowLevelStatsPart;
import com.quanotec.minetwin.core.features.GraphAgentLowLevelRecord;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.UndergroundMineNode;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachine;

import java.util.List;

public class DrillingMachinesLowLevelStatsPart
		extends GraphAgentLowLevelStatsPart<UndergroundMineNode, RoadGraphArc, DrillingMachine, Model> {

	/**
	 * Reads the machine list from the model passed in on each call. The model must be non-null.
	 */
	@Override
	public List<DrillingMachine> getAgents(Model model) {
		return model.getDrillingMachines();
	}

	/**
	 * Empty: the inherited columns are kept as they are.
	 */
	@Override
	public void modifyTableView(EditableTable<GraphAgentLowLevelRecord<UndergroundMineNode, RoadGraphArc, DrillingMachine>> tableView) {
	}

	@Override
	public String getObjectTypeName() {
		return UndergroundMessages.messages().OBJECT_DRILLING_MACHINE;
	}

}
