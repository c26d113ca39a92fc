/*
 * Adds a click action to unreachable-destination issues that highlights graph fragments around the
 * offending mining front. The fragment holding the front's start node is drawn in red, and
 * fragments holding any suitable mine node are drawn in green. The result is sent to the editor
 * over the event broker.
 */
package com.quanotec.minetwin.application.validation;

import com.quanotec.graphicaleditor.HighlightDescriptor;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.validation.ScenarioGraph;
import com.quanotec.minetwin.validation.issues.UnreachableDestinationPointIssue;

import javafx.scene.paint.Color;

public class UnreachableDestinationPointIssueUI extends IssueUI {

	public UnreachableDestinationPointIssueUI(UnreachableDestinationPointIssue issue) {
		super(issue);
		// The handler runs only on click, so the fragments are read at that moment. The object
		// must be a MiningFront whose segment has at least one arc, because get(0) is called on
		// its arcs.
		this.clickHandler = eventBroker -> {
			MiningFront miningFront = (MiningFront) issue.getObject();
			HighlightDescriptor highlightDescriptor = new HighlightDescriptor();
			var graphFragment = issue.getGraphFragments().stream().filter(
					f -> f.containsNode(miningFront.getMineSegment().getMineArcs().get(0).getSourceNode())).findFirst()
					.orElse(null);
			// Only the first fragment containing the start node is drawn in red; if no fragment
			// contains it, only green paths are sent.
			if (graphFragment != null) {
				highlightDescriptor.addHighlightedPath(graphFragment.getFragment(), new Color(1, 0, 0, 1));
			}
			for (ScenarioGraph.GraphFragment f : issue.getGraphFragments().stream()
					.filter(f -> f.containsAnyNode(issue.getSuitableMineNodes())).toList()) {
				highlightDescriptor.addHighlightedPath(f.getFragment(), new Color(0, 0.7, 0, 1));
			}
			eventBroker.send("HIGHLIGHT", highlightDescriptor);
		};
	}
}
