/*
 * Wraps a validation ObjectIssue for display in the issues view and exposes its message, tab,
 * severity and owning model object. The constructor classifies the issue's object once into a
 * TypeIssueOwner and records that object's EMF container. getTreeElementType works out the tree
 * node type anew on each call. The click handler is a no-op here, so subclasses can attach an
 * action that receives the event broker when the issue is activated.
 */
package com.quanotec.minetwin.application.validation;

import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.AngularFuelConsumptionRecord;
import com.quanotec.minetwin.datamodel.AngularSpeedRecord;
import com.quanotec.minetwin.datamodel.FailureSetRecord;
import com.quanotec.minetwin.datamodel.MaintenanceSetRecord;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSetRecord;
import com.quanotec.minetwin.datamodel.RimpullCurveRecord;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.minetwin.validation.issues.ObjectIssue;

import java.util.function.Consumer;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.ecore.EObject;

public class IssueUI {
	/**
	 * Values the constructor assigns: the listed record types get a DEPENDENSY value, and every
	 * other object keeps GENERAL_TAB_OBJECT.
	 */
	public enum TypeIssueOwner {
		GENERAL_TAB_OBJECT, DEPENDENSY_TAB_OBJECT, GENERAL_TABLE_OBJECT, DEPENDENSY_TABLE_OBJECT;
	}

	/**
	 * Default for any object type that the constructor's checks do not match.
	 */
	protected TypeIssueOwner typeIssueOwner = TypeIssueOwner.GENERAL_TAB_OBJECT;
	protected ObjectIssue issue;
	/**
	 * Fallback returned by getTreeElementType when no type can be derived from the object itself.
	 */
	protected TreeElementType treeElementType = TreeElementType.SCENARIO;
	protected EObject container;
	/**
	 * A no-op by default, so callers can invoke it without a null check; subclasses replace it in
	 * their constructors.
	 */
	protected Consumer<IEventBroker> clickHandler = eventBroker -> {};


	/**
	 * Needs a non-null issue whose object is non-null, because both are dereferenced at once. The
	 * container is read only here, so it reflects the object's parent at construction time and not
	 * any later model edit. For example, an UnavailabilityRecord becomes DEPENDENSY_TAB_OBJECT, a
	 * FailureSetRecord becomes DEPENDENSY_TABLE_OBJECT, and an unlisted type stays
	 * GENERAL_TAB_OBJECT.
	 */
	public IssueUI(ObjectIssue issue) {
		this.issue = issue;
		this.container = issue.getObject().eContainer();
		if (issue.getObject() instanceof UnavailabilityRecord) {
			this.typeIssueOwner = TypeIssueOwner.DEPENDENSY_TAB_OBJECT;
		} else if (issue.getObject() instanceof OffschedulePeriodSetRecord) {
			this.typeIssueOwner = TypeIssueOwner.DEPENDENSY_TABLE_OBJECT;
		} else if (issue.getObject() instanceof AngularSpeedRecord) {
			this.typeIssueOwner = TypeIssueOwner.DEPENDENSY_TAB_OBJECT;
		} else if (issue.getObject() instanceof RimpullCurveRecord) {
			this.typeIssueOwner = TypeIssueOwner.DEPENDENSY_TAB_OBJECT;
		} else if (issue.getObject() instanceof AngularFuelConsumptionRecord) {
			this.typeIssueOwner = TypeIssueOwner.DEPENDENSY_TAB_OBJECT;
		} else if (issue.getObject() instanceof FailureSetRecord) {
			this.typeIssueOwner = TypeIssueOwner.DEPENDENSY_TABLE_OBJECT;
		} else if (issue.getObject() instanceof MaintenanceSetRecord) {
			this.typeIssueOwner = TypeIssueOwner.DEPENDENSY_TABLE_OBJECT;
		} else if (issue.getObject() instanceof MaterialMixRecord) {
			this.typeIssueOwner = TypeIssueOwner.DEPENDENSY_TAB_OBJECT;
		} else if (issue.getObject() instanceof AdvancementType) {
			this.typeIssueOwner = TypeIssueOwner.DEPENDENSY_TAB_OBJECT;
		}
	}

	public EObject getIssueOwner() {
		return issue.getObject();
	}

	/**
	 * Record types are mapped through the object they belong to (the asset, the referenced set or
	 * the EMF container), so the issue points at that object's tree node. For these branches the
	 * result is returned as is, even if it is null. Any other object is mapped directly and falls
	 * back to the treeElementType field (SCENARIO by default) when no mapping exists.
	 */
	public TreeElementType getTreeElementType() {
		EObject object = issue.getObject();
		if (object instanceof UnavailabilityRecord unavailabilityRecord) {
			return TreeElementType.getTreeElementType(unavailabilityRecord.getAsset());
		} else if (object instanceof OffschedulePeriodSetRecord) {
			var offschedulePeriodSetRecord = (OffschedulePeriodSetRecord) object;
			return TreeElementType.getTreeElementType(offschedulePeriodSetRecord.getOffschedulePeriodSet());
		} else if ((object = issue.getObject()) instanceof AngularSpeedRecord) {
			var angularSpeedRecord = (AngularSpeedRecord) object;
			return TreeElementType.getTreeElementType(angularSpeedRecord.eContainer());
		} else if ((object = issue.getObject()) instanceof RimpullCurveRecord) {
			var rimpullCurveRecord = (RimpullCurveRecord) object;
			return TreeElementType.getTreeElementType(rimpullCurveRecord.eContainer());
		} else if ((object = issue.getObject()) instanceof AngularFuelConsumptionRecord) {
			var angularFuelConsumptionRecord = (AngularFuelConsumptionRecord) object;
			return TreeElementType.getTreeElementType(angularFuelConsumptionRecord.eContainer());
		} else if ((object = issue.getObject()) instanceof FailureSetRecord) {
			var failureSetRecord = (FailureSetRecord) object;
			return TreeElementType.getTreeElementType(failureSetRecord.getFailureSet());
		} else if ((object = issue.getObject()) instanceof MaintenanceSetRecord) {
			var maintenanceSetRecord = (MaintenanceSetRecord) object;
			return TreeElementType.getTreeElementType(maintenanceSetRecord.getMaintenanceSet());
		} else if ((object = issue.getObject()) instanceof MaterialMixRecord) {
			var materialMixRecord = (MaterialMixRecord) object;
			return TreeElementType.getTreeElementType(materialMixRecord.eContainer());
		} else if ((object = issue.getObject()) instanceof AdvancementType) {
			var advancementType = (AdvancementType) object;
			return TreeElementType.getTreeElementType(advancementType.eContainer());
		}
		var type = TreeElementType.getTreeElementType(object);
		return type == null ? treeElementType : type;
	}

	public String getTab() {
		return issue.getTab();
	}
	
	public String getMessageError() {
		return issue.getMessageError();
	}

	/**
	 * Called with the event broker when the issue is activated; the base handler does nothing.
	 */
	public Consumer<IEventBroker> getClickHandler() {
		return clickHandler;
	}

	public Issue.Type getType() {
		return issue.getType();
	}

	public TypeIssueOwner getTypeIssueOwner() {
		return typeIssueOwner;
	}

	public EObject getContainer() {
		return container;
	}
}
