/*
 * Runs a list of checks over a scenario and collects their issues. The list starts with the
 * default checks and can be extended with addCheck. validate builds one ValidationContext, passes
 * it to every check in list order, concatenates their issues, and then clears the context's cached
 * graph results. The constructor that takes a string also sets the message language.
 */
package com.quanotec.minetwin.validation;

import com.quanotec.localization.MessagesBase;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.checks.BlastPeriodCheck;
import com.quanotec.minetwin.validation.checks.ChargerCheck;
import com.quanotec.minetwin.validation.checks.ChargerTypeCheck;
import com.quanotec.minetwin.validation.checks.Check;
import com.quanotec.minetwin.validation.checks.ConveyorCheck;
import com.quanotec.minetwin.validation.checks.CrusherCheck;
import com.quanotec.minetwin.validation.checks.DrillingMachineCheck;
import com.quanotec.minetwin.validation.checks.DrillingMachineTypeCheck;
import com.quanotec.minetwin.validation.checks.FailureSetCheck;
import com.quanotec.minetwin.validation.checks.FixedBatteryCheck;
import com.quanotec.minetwin.validation.checks.FuelingStationCheck;
import com.quanotec.minetwin.validation.checks.LoaderCheck;
import com.quanotec.minetwin.validation.checks.LoaderTypeCheck;
import com.quanotec.minetwin.validation.checks.MaintenanceSetCheck;
import com.quanotec.minetwin.validation.checks.MaterialCheck;
import com.quanotec.minetwin.validation.checks.MineArcCheck;
import com.quanotec.minetwin.validation.checks.MineAreaCheck;
import com.quanotec.minetwin.validation.checks.MineNodeCheck;
import com.quanotec.minetwin.validation.checks.MineSegmentCheck;
import com.quanotec.minetwin.validation.checks.MiningFrontPlanRecordCheck;
import com.quanotec.minetwin.validation.checks.Object3DRecordCheck;
import com.quanotec.minetwin.validation.checks.OffschedulePeriodSetCheck;
import com.quanotec.minetwin.validation.checks.OreTypeCheck;
import com.quanotec.minetwin.validation.checks.ProcessingPlantCheck;
import com.quanotec.minetwin.validation.checks.RailVeyorCheck;
import com.quanotec.minetwin.validation.checks.RailVeyorRouteCheck;
import com.quanotec.minetwin.validation.checks.RechargingBayCheck;
import com.quanotec.minetwin.validation.checks.RechargingStationCheck;
import com.quanotec.minetwin.validation.checks.ScenarioCheck;
import com.quanotec.minetwin.validation.checks.ShiftCheck;
import com.quanotec.minetwin.validation.checks.StorageCheck;
import com.quanotec.minetwin.validation.checks.SwappableBatteryCheck;
import com.quanotec.minetwin.validation.checks.TargetPlanRecordCheck;
import com.quanotec.minetwin.validation.checks.TaskCheck;
import com.quanotec.minetwin.validation.checks.TrainCheck;
import com.quanotec.minetwin.validation.checks.TruckCheck;
import com.quanotec.minetwin.validation.checks.TruckTypeCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class Validator {
	
	/**
	 * Delegates to the no-argument constructor first, so the default checks are in place before
	 * the message language is set.
	 */
	public Validator(String nl) {
		this();
		MessagesBase.setNL(nl);
		MineTwinMessages.messages();
	}

	/**
	 * Initialised before either constructor body runs, so the default checks can be added to it.
	 */
	private List<Check> checks = new ArrayList<Check>();
	
	public Validator() {
		checks.addAll(defaultChecks());
	}
	
	/**
	 * Added checks run after the defaults, in the order they were added.
	 */
	public void addCheck(Check check) {
		checks.add(check);
	}
	
	
	/**
	 * Casts without checking the type, so an object that is not a Scenario fails with a
	 * ClassCastException; subclasses can override this to build the context differently.
	 */
	protected ValidationContext getContext(Object object) {
		Scenario s = (Scenario) object;
		return new ValidationContext(s, new OreFlowConnectionRules(s));
	}
	
	/**
	 * All checks share one context and so one set of graph caches. Issues come out grouped by
	 * check in list order. Stream.toList returns an unmodifiable list, and every check has run by
	 * the time deactivate clears the caches.
	 */
	public List<Issue> validate(Object object) {
		ValidationContext context = getContext(object);
		List<Issue> result =
				checks
					.stream()
					.flatMap(check -> check.validate(context).stream())
					.toList();
		context.deactivate();
		return result;
	}
		
	/**
	 * Returns a new mutable list on each call, copied out of the immutable List.of, and its order
	 * sets the order of reported issues; subclasses may override it to change the default set.
	 */
	protected List<Check> defaultChecks() {
		return new ArrayList<Check>(
				List.of(
						new ScenarioCheck(),
						new ChargerCheck(),
						new TruckCheck(),
						new LoaderCheck(),
						new TruckTypeCheck(),
						new StorageCheck(),
						new CrusherCheck(),
						new ShiftCheck(),
						new LoaderTypeCheck(),
						new MaterialCheck(),
						new FailureSetCheck(),
						new BlastPeriodCheck(),
						new ConveyorCheck(),
						new TaskCheck(),
						new TrainCheck(),
						new DrillingMachineTypeCheck(),
						new ChargerTypeCheck(),
						new MineSegmentCheck(),
						new RailVeyorRouteCheck(),
						new MiningFrontPlanRecordCheck(),
						new Object3DRecordCheck(),
						new ProcessingPlantCheck(),
						new TargetPlanRecordCheck(),
						new OffschedulePeriodSetCheck(),
						new MaintenanceSetCheck(),
						new RailVeyorCheck(),
						new DrillingMachineCheck(),
						new MineNodeCheck(),
						new MineArcCheck(),
						new MineAreaCheck(),
						new OreTypeCheck(),
						new FixedBatteryCheck(),
						new SwappableBatteryCheck(),
						new FuelingStationCheck(),
						new RechargingStationCheck(),
						new RechargingBayCheck()
				)
		);
	}	
}
