/*
 * Binds loaders to the shared low-level stats table for road-graph agents. It supplies the model's
 * loader list and the localized type name. Unlike the other agent tables, it adds one extra
 * column.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.lowlevelstats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentLowLevelStatsPart;
import com.quanotec.minetwin.core.features.GraphAgentLowLevelRecord;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.UndergroundMineNode;
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;

import java.util.List;

public class LoadersLowLevelStatsPart
		extends GraphAgentLowLevelStatsPart<UndergroundMineNode, RoadGraphArc, Loader, Model> {

	/**
	 * Reads the loaders from the given model on each call rather than caching them.
	 */
	@Override
	public List<Loader> getAgents(Model model) {
		return model.getLoaders();
	}

	@Override
	public void modifyTableView(EditableTable<GraphAgentLowLevelRecord<UndergroundMineNode, RoadGraphArc, Loader>> tableView) {
		// Adds an Extra column, 100 wide, that shows each record's feature as text. toString is
		// called directly, so every record must carry a non-null feature.
		tableView.column(r -> r.getFeature().toString())
				.name(UndergroundMessages.messages().EXTRA)
				.width(100);
	}

	@Override
	public String getObjectTypeName() {
		return UndergroundMessages.messages().OBJECT_LOADER;
	}

}
