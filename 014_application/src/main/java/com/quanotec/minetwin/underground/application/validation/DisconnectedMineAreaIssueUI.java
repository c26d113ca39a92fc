/*
 * Gives a disconnected-mine-area issue a click handler. The handler picks the scenario-graph
 * fragments that contain equipment base nodes and highlights the one with the most such nodes in
 * green. Every other equipment-bearing fragment is marked in red as a path. The result is sent as
 * one HIGHLIGHT event.
 */
package com.quanotec.minetwin.underground.application.validation;

import com.quanotec.graphicaleditor.HighlightDescriptor;
import com.quanotec.minetwin.application.validation.IssueUI;
import com.quanotec.minetwin.underground.validation.DisconnectedMineAreaIssue;
import com.quanotec.minetwin.validation.ScenarioGraph.GraphFragment;
import com.quanotec.utils.Pair;

import java.util.List;

import javafx.scene.paint.Color;

public class DisconnectedMineAreaIssueUI extends IssueUI {

	public DisconnectedMineAreaIssueUI(DisconnectedMineAreaIssue issue) {
		super(issue);
		this.clickHandler = (eventBroker) -> {
			Pair<GraphFragment, Integer> biggestFragmentWithEquipment = new Pair<GraphFragment, Integer>(null, 0);
			List<GraphFragment> fragmentsWithEquipment = issue.getScenarioGraph().getFragments().stream()
					.filter(f -> f.containmentNodesCount(issue.getEquipmentUnitsBaseMineNodes()) > 0).toList();
			for (GraphFragment f : fragmentsWithEquipment) {
				int containmentsCount = f.containmentNodesCount(issue.getEquipmentUnitsBaseMineNodes());
				// The null check lets the first fragment be taken even with a count of 0 in the
				// pair. The strict greater-than keeps the earliest fragment on ties, e.g. counts
				// 3, 5, 5 select the second.
				if (biggestFragmentWithEquipment.first == null || containmentsCount > biggestFragmentWithEquipment.second) {
					biggestFragmentWithEquipment.first = f;
					biggestFragmentWithEquipment.second = containmentsCount;
				}
			}
			// If no fragment holds equipment, no event is sent.
			if (biggestFragmentWithEquipment.first != null) {
				HighlightDescriptor highlightDescriptor = new HighlightDescriptor();
				highlightDescriptor.addHighlightedObject(biggestFragmentWithEquipment.first, new Color(0, 0.7, 0, 1));
				// The chosen fragment is excluded by reference, not by equality.
				for (GraphFragment fragment : fragmentsWithEquipment.stream().filter(f -> f != biggestFragmentWithEquipment.first).toList()) {
					highlightDescriptor.addHighlightedPath(fragment.getFragment(), new Color(1, 0, 0, 1));
				}
				eventBroker.send("HIGHLIGHT", highlightDescriptor);
			}
		};
	}

}
