/*
 * An error-level validation issue raised when the equipment of a mine area is not all located in
 * one subgraph of the scenario graph. Along with the offending object and its fixed message, it
 * keeps the equipment units' base mine nodes and the graph, so that code reading the issue can
 * show or inspect where the split lies.
 */
package com.quanotec.minetwin.underground.validation;

import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.validation.ScenarioGraph;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.minetwin.validation.issues.ObjectIssue;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class DisconnectedMineAreaIssue extends ObjectIssue {

	/**
	 * Both references are stored exactly as passed, without copying, so later changes to the
	 * caller's list show through the getter.
	 */
	private List<MineNode> equipmentUnitsBaseMineNodes;
	private ScenarioGraph scenarioGraph;
	
	public DisconnectedMineAreaIssue(EObject object,
									List<MineNode> equipmentUnitsBaseMineNodes,
									ScenarioGraph scenarioGraph) {
		super(Issue.Type.ERROR, object, UndergroundMessages.messages().MINE_AREA_EQUIPMENT_SHOULD_BE_LOCATED_IN_THE_SAME_SUBGRAPH);
		this.equipmentUnitsBaseMineNodes = equipmentUnitsBaseMineNodes;
		this.scenarioGraph = scenarioGraph;
	}

	public List<MineNode> getEquipmentUnitsBaseMineNodes() {
		return equipmentUnitsBaseMineNodes;
	}
	
	public ScenarioGraph getScenarioGraph() {
		return scenarioGraph;
	}
	
}
