/*
 * Runs scenario validation and keeps the resulting issues as IssueUI wrappers for the issues view.
 * validate clears the previous list, activates the ScenarioGraph cache and runs the Validator
 * through validateInternal. It then wraps each issue via createIssueUI, optionally announces
 * completion on the VALIDATION_FINISHED topic, and finally deactivates the cache. Protected
 * factory and hook methods let subclasses swap the validator, the wrapper types and the
 * scheduling-mode details. getStaticObjectLabel maps model objects to localized type names.
 */
package com.quanotec.minetwin.application.validation;

import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.ChargingTask;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.DrillingTask;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.FuelingStation;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.datamodel.Zone;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ScenarioGraph;
import com.quanotec.minetwin.validation.Validator;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.minetwin.validation.issues.ObjectIssue;
import com.quanotec.minetwin.validation.issues.UnreachableDestinationPointIssue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.services.events.IEventBroker;

/**
 * Issues validation and issues display customization
 *
 */
public class ValidationManager {
	
	/**
	 * The same list object is returned by getIssues; validate and clear replace its contents, not
	 * the list itself.
	 */
	protected List<IssueUI> problems = new ArrayList<>();
	
	public List<IssueUI> getIssues() {
		return problems;
	}
	
	/**
	 * Stops at the first ERROR; an empty list, or one holding only non-error issues, yields false.
	 */
	public boolean containsErrors() {
		for (IssueUI problem : getIssues()) {
			if(problem.getType() == Issue.Type.ERROR) {
				return true;
			}
		}
		return false;
	}
	
	public final void validate(IEventBroker messageManager, Scenario scenario) {
		validate(messageManager, scenario, true);
	}

	/**
	 * A null scenario is ignored entirely, so the previous issues stay and no event is sent.
	 * Listeners are notified before deactivateCache, and IEventBroker.send delivers synchronously,
	 * so their handlers run while the graph cache is still active.
	 */
	public final void validate(IEventBroker messageManager, Scenario scenario, boolean notifyListeners) {
		
		if (scenario != null) {
			problems.clear();
			ScenarioGraph graphManager = new ScenarioGraph(scenario);
			graphManager.activateCache();
			
			validateInternal(scenario);
			if (notifyListeners) {
				notifyListeners(messageManager);
			}
			
			graphManager.deactivateCache();
		}
	}

	/**
	 * Empties the issues and notifies listeners so the view can refresh; like validate, it does
	 * nothing for a null scenario.
	 */
	public final void clear(IEventBroker messageManager, Scenario scenario) {
		if (scenario != null) {
			problems.clear();
			notifyListeners(messageManager);
		}
	}

	/**
	 * Publishes the manager itself, so subscribers read the current issues through getIssues.
	 */
	public final void notifyListeners(IEventBroker eventBroker) {
		eventBroker.send("VALIDATION_FINISHED", this);
	}

	/**
	 * Overridable factory, so a subclass can supply a different Validator.
	 */
	protected Validator createValidator() {
		return new Validator();
	}

	/**
	 * The unreachable-destination check must come first, because that issue is also an ObjectIssue
	 * (it is passed to the IssueUI constructor). Reversing the order would wrap it as a plain
	 * IssueUI and lose its highlight click handler. Issues of any other kind are dropped and never
	 * listed.
	 */
	protected void createIssueUI(Issue issue) {
		if (issue instanceof UnreachableDestinationPointIssue unreachableDestinationPointIssue) {
			problems.add(new UnreachableDestinationPointIssueUI(unreachableDestinationPointIssue));
		} else if (issue instanceof ObjectIssue objectIssue) {
			problems.add(new IssueUI(objectIssue));
		}
	}

	/**
	 * Issues are wrapped in the order the validator returns them, and that is their order in
	 * getIssues.
	 */
	protected void validateInternal(Scenario scenario) {
		Validator validator = createValidator();
		List<Issue> issues = validator.validate(scenario);
		for (Issue issue : issues) {
			createIssueUI(issue);
		}

	}
	

	/**
	 * Overridable hooks that return the by-blocks defaults.
	 */
	protected String getByMiningFrontsSchedulingModeDescription() {
		return MineTwinMessages.messages().SCHEDULING_MODE__BY_BLOCKS;
	}

	protected TreeElementType getMiningFrontPlanRecordTreeElementType() {
		return TreeElementType.BLOCK_PLAN_RECORDS;
	}

	/**
	 * Instance entry point, so subclasses can label their own types before falling back to the
	 * static mapping.
	 */
	public String getObjectLabel(Object objectDescriptor) {
		return getStaticObjectLabel(objectDescriptor);
	}

	public static String getStaticObjectLabel(Object objectDescriptor) {
		// Checks run in order and the first matching type wins. Null yields an empty string; for
		// example, a Truck yields the localized OBJECT_TRUCK text.
		if (objectDescriptor == null) 
			return "";
		else if (objectDescriptor instanceof MineNode)
			return MineTwinMessages.messages().OBJECT_MINE_NODE;
		else if (objectDescriptor instanceof MineArc)
			return MineTwinMessages.messages().OBJECT_MINE_ARC;
		else if (objectDescriptor instanceof Truck) 
			return MineTwinMessages.messages().OBJECT_TRUCK;
		else if (objectDescriptor instanceof FuelingStation) 
			return MineTwinMessages.messages().OBJECT_FUELING_STATION;
		else if (objectDescriptor instanceof RechargingStation) 
			return MineTwinMessages.messages().OBJECT_RECHARGING_STATION;
		else if (objectDescriptor instanceof FixedBattery) 
			return MineTwinMessages.messages().OBJECT_FIXED_BATTERY;
		else if (objectDescriptor instanceof SwappableBattery) 
			return MineTwinMessages.messages().OBJECT_SWAPPABLE_BATTERY;
		else if (objectDescriptor instanceof Material) 
			return MineTwinMessages.messages().OBJECT_MATERIAL;
		else if (objectDescriptor instanceof MineSegment) 
			return MineTwinMessages.messages().OBJECT_MINE_SEGMENT;
		else if (objectDescriptor instanceof TruckType) 
			return MineTwinMessages.messages().OBJECT_TRUCK_TYPE;
		else if (objectDescriptor instanceof Scenario) 
			return MineTwinMessages.messages().OBJECT_SCENARIO;
		else if (objectDescriptor instanceof DrillingMachineType) 
			return MineTwinMessages.messages().OBJECT_DRILLING_MACHINE_TYPE;
		else if (objectDescriptor instanceof DrillingMachine) 
			return MineTwinMessages.messages().OBJECT_DRILLING_MACHINE;
		else if (objectDescriptor instanceof ChargerType) 
			return MineTwinMessages.messages().OBJECT_CHARGER_TYPE;
		else if (objectDescriptor instanceof Charger) 
			return MineTwinMessages.messages().OBJECT_CHARGER;
		else if (objectDescriptor instanceof LoaderType) 
			return MineTwinMessages.messages().OBJECT_LOADER_TYPE;
		else if (objectDescriptor instanceof Loader) 
			return MineTwinMessages.messages().OBJECT_LOADER;
		else if (objectDescriptor instanceof MineArea) 
			return MineTwinMessages.messages().OBJECT_MINE_AREA;
		else if (objectDescriptor instanceof Train) 
			return MineTwinMessages.messages().OBJECT_TRAIN;
		else if (objectDescriptor instanceof RailVeyor) 
			return MineTwinMessages.messages().OBJECT_RAIL_VEYOR;
		else if (objectDescriptor instanceof DrillingTask) 
			return MineTwinMessages.messages().OBJECT_DRILLING_TASK;
		else if (objectDescriptor instanceof ChargingTask) 
			return MineTwinMessages.messages().OBJECT_CHARGING_TASK;
		else if (objectDescriptor instanceof Storage) 
			return MineTwinMessages.messages().OBJECT_STORAGE;
		else if (objectDescriptor instanceof ProcessingPlant) 
			return MineTwinMessages.messages().OBJECT_PROCESSING_PLANT;
		else if (objectDescriptor instanceof Crusher) 
			return MineTwinMessages.messages().OBJECT_CRUSHER;
		else if (objectDescriptor instanceof Conveyor) 
			return MineTwinMessages.messages().OBJECT_CONVEYOR;
		else if (objectDescriptor instanceof BlastPeriod) 
			return MineTwinMessages.messages().OBJECT_BLAST_PERIOD;
		else if (objectDescriptor instanceof FailureSet) 
			return MineTwinMessages.messages().OBJECT_FAILURE_SET;
		else if (objectDescriptor instanceof MaintenanceSet) 
			return MineTwinMessages.messages().OBJECT_MAINTENANCE;
		else if (objectDescriptor instanceof OffschedulePeriodSet) 
			return MineTwinMessages.messages().OBJECT_OFFSCHEDULE_PERIOD_SET;
		else if (objectDescriptor instanceof OreType) 
			return MineTwinMessages.messages().OBJECT_ORE_TYPE;
		else if (objectDescriptor instanceof Zone) 
			return MineTwinMessages.messages().OBJECT_ZONE;
		else if (objectDescriptor instanceof Shift) 
			return MineTwinMessages.messages().OBJECT_SHIFT;
		else if (objectDescriptor instanceof TextLabel) 
			return MineTwinMessages.messages().OBJECT_TEXT_LABEL;
		else if (objectDescriptor instanceof Object3DRecord) 
			return MineTwinMessages.messages().OBJECT_OBJECT3D_RECORD;
		// A non-null object of an unlisted type yields null, unlike the empty string returned for
		// null input, so callers must handle both cases.
		return null;
	}
}
