/*
 * A warning-level issue attached to an object for which no non-composite path to equipment was
 * found, carrying only the object and that fixed message.
 */
package com.quanotec.minetwin.underground.validation;

import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.minetwin.validation.issues.ObjectIssue;

import org.eclipse.emf.ecore.EObject;

public class PotentialEquipmentDeadlockIssue extends ObjectIssue {

	public PotentialEquipmentDeadlockIssue(EObject object) {
		super(Issue.Type.WARNING, object, UndergroundMessages.messages().NO_NON_COMPOSITE_PATH_TO_EQUIPMENT_FOUND);
	}
	
}
