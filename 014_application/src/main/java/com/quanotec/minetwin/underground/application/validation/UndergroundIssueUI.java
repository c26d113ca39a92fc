/*
 * Issue UI that changes the base behaviour only for issues on a Section. For those, the owner
 * becomes a dependency-tab object, and both the container and the tree element type come from the
 * container of the section's composite cleaning advancement type. Other objects keep IssueUI's
 * behaviour.
 */
package com.quanotec.minetwin.underground.application.validation;

import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.validation.IssueUI;
import com.quanotec.minetwin.underground.datamodel.underground.Section;
import com.quanotec.minetwin.validation.issues.ObjectIssue;

public class UndergroundIssueUI extends IssueUI {

	public UndergroundIssueUI(ObjectIssue issue) {
		super(issue);
		if (issue.getObject() instanceof Section) {
			Section section = (Section)issue.getObject();
			typeIssueOwner = TypeIssueOwner.DEPENDENSY_TAB_OBJECT; 
			// A section without a composite cleaning advancement type would throw here.
			container = section.getCompositeCleaningAdvancmentType().eContainer();
		}
	}
	
	@Override
	public TreeElementType getTreeElementType() {
		if (issue.getObject() instanceof Section) {
			Section section = (Section)issue.getObject();
			// Uses the same container as the constructor, so the tree element type matches the
			// stored container.
			return TreeElementType.getTreeElementType(section.getCompositeCleaningAdvancmentType().eContainer());
		}
		return super.getTreeElementType();
	}

}
