/*
 * Gives an object issue a click handler that highlights the issue's object in red. The handler
 * turns on navigation in the descriptor and sends a HIGHLIGHT event.
 */
package com.quanotec.minetwin.underground.application.validation;

import com.quanotec.graphicaleditor.HighlightDescriptor;
import com.quanotec.minetwin.application.validation.IssueUI;
import com.quanotec.minetwin.validation.issues.ObjectIssue;

import javafx.scene.paint.Color;

public class PotentialEquipmentDeadlockIssueUI extends IssueUI {

	public PotentialEquipmentDeadlockIssueUI(ObjectIssue issue) {
		super(issue);
		this.clickHandler = (eventBroker) -> {
			HighlightDescriptor highlightDescriptor = new HighlightDescriptor();
			highlightDescriptor.addHighlightedObject(issue.getObject(), new Color(1, 0, 0, 1));
			highlightDescriptor.setNavigate(true);
			eventBroker.send("HIGHLIGHT", highlightDescriptor);
		};
	}

}
