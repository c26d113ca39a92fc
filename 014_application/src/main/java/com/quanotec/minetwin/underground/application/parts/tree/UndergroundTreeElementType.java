/*
 * Defines the underground set of tree element types, each pairing a localized label and an icon
 * path with a predicate that decides which data objects belong under that element in the
 * application tree. The types live in public static fields that stay null until a container builds
 * an instance with the no-argument constructor and invokes postConstruct. That callback first runs
 * the base class setup and then creates every constant through the five-argument constructor, each
 * with an instanceof predicate for one datamodel class. Code that reads these fields before that
 * lifecycle call sees null.
 */
package com.quanotec.minetwin.underground.application.parts.tree;

import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiningTask;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingTask;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.HaulageTask;
import com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolterType;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBoltingTask;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.ScalerType;
import com.quanotec.minetwin.underground.datamodel.underground.ScalingTask;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcretingTask;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttlingTask;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.TrainTask;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import jakarta.annotation.PostConstruct;

import java.util.function.Predicate;

public class UndergroundTreeElementType extends TreeElementType {

	/**
	 * postConstruct builds every constant through this constructor; the predicate receives a
	 * candidate object and returns true when it belongs under this element type.
	 */
	public UndergroundTreeElementType(String name, String iconPath, boolean editorVisible, boolean propertyExists,
			Predicate<Object> suitableObject) {
		super(name, iconPath, editorVisible, propertyExists, suitableObject);
	}

	/**
	 * Leaves all state to the superclass's no-argument constructor; the container needs this form
	 * to instantiate the class before calling postConstruct.
	 */
	public UndergroundTreeElementType() {
	}

	/**
	 * The constants are created with plain new, so the container does not run this callback on
	 * them and building them here does not recurse. Each invocation replaces every static field
	 * with a fresh object, so references taken earlier keep pointing at the previous instances.
	 */
	@PostConstruct
	@Override
	protected void postConstruct() {
		// Runs before the underground assignments so the base class sets up its own types first;
		// moving it below them would reverse that order.
		super.postConstruct();

		// STOPE_PLAN_RECORDS is not declared in this class, so it resolves to a static field
		// inherited from TreeElementType. Because this assignment runs after super.postConstruct,
		// it replaces whatever the base setup stored there. Its predicate accepts the general
		// MiningFrontPlanRecord type from the shared datamodel rather than an underground class.
		STOPE_PLAN_RECORDS = new UndergroundTreeElementType(
				UndergroundMessages.messages().TREE_ELEMENT_TYPE__STOPE_PLAN_RECORDS,
				"icons/miningFrontPlanRecord.png", true, true, object -> object instanceof MiningFrontPlanRecord);
		// Every remaining constant follows the same pattern: the message entry supplies the
		// display name, the second argument is a relative icon path, both flags are true, and the
		// predicate is a single instanceof test. instanceof yields false for null, so a null
		// object matches none of these types.
		ORE_PASSES = new UndergroundTreeElementType(UndergroundMessages.messages().TREE_ELEMENT_TYPE__ORE_PASSES,
				"icons/orePass.png", true, true, object -> object instanceof OrePass);
		CROSS_DOCK_POINTS = new UndergroundTreeElementType(
				UndergroundMessages.messages().TREE_ELEMENT_TYPE__CROSS_DOCK_POINTS, "icons/crossDockPoint.png", true,
				true, object -> object instanceof CrossDockPoint);
		// instanceof also accepts subclasses, so an object of any class extending Stope would be
		// placed under this element as well.
		STOPES = new UndergroundTreeElementType(UndergroundMessages.messages().TREE_ELEMENT_TYPE__STOPES,
				"icons/stope.png", true, true, object -> object instanceof Stope);
		ROOF_BOLTERS = new UndergroundTreeElementType(UndergroundMessages.messages().TREE_ELEMENT_TYPE__ROOF_BOLTERS,
				"icons/roofBolter.png", true, true, object -> object instanceof RoofBolter);
		ROOF_BOLTER_TYPES = new UndergroundTreeElementType(
				UndergroundMessages.messages().TREE_ELEMENT_TYPE__ROOF_BOLTER_TYPES, "icons/roofBolterType.png", true,
				true, object -> object instanceof RoofBolterType);
		EXCAVATION_RULES = new UndergroundTreeElementType(
				UndergroundMessages.messages().TREE_ELEMENT_TYPE__EXCAVATION_RULES, "icons/excavationRule.png", true,
				true, object -> object instanceof ExcavationRule);
		HAULAGE_TASKS = new UndergroundTreeElementType(UndergroundMessages.messages().TREE_ELEMENT_TYPE__HAULAGE_TASKS,
				"icons/haulageTask.png", true, true, object -> object instanceof HaulageTask);
		CROSS_DOCKING_TASKS = new UndergroundTreeElementType(
				UndergroundMessages.messages().TREE_ELEMENT_TYPE__CROSS_DOCKING_TASKS, "icons/crossDockingTask.png",
				true, true, object -> object instanceof CrossDockingTask);
		ROOF_BOLTING_TASKS = new UndergroundTreeElementType(
				UndergroundMessages.messages().TREE_ELEMENT_TYPE__ROOF_BOLTING_TASKS, "icons/roofBoltingTask.png", true,
				true, object -> object instanceof RoofBoltingTask);
		SHUTTLING_TASKS = new UndergroundTreeElementType(
				UndergroundMessages.messages().TREE_ELEMENT_TYPE__SHUTTLING_TASKS, "icons/shuttlingTask.png", true,
				true, object -> object instanceof ShuttlingTask);
		// The icon string is continuousMinerTask.png, which does not follow the
		// ContinuousMiningTask class name; the string must match the resource file exactly, so
		// renaming either side needs the other kept in step.
		CONTINUOUS_MINING_TASKS = new UndergroundTreeElementType(
				UndergroundMessages.messages().TREE_ELEMENT_TYPE__CONTINUOUS_MINING_TASKS,
				"icons/continuousMinerTask.png", true, true, object -> object instanceof ContinuousMiningTask);
		CONTINUOUS_MINERS = new UndergroundTreeElementType(
				UndergroundMessages.messages().TREE_ELEMENT_TYPE__CONTINUOUS_MINERS, "icons/continuousMiner.png", true,
				true, object -> object instanceof ContinuousMiner);
		// The type-level entries such as this one test for the Type class, not the machine class,
		// so a ContinuousMiner instance does not match here unless it also extends
		// ContinuousMinerType.
		CONTINUOUS_MINER_TYPES = new UndergroundTreeElementType(
				UndergroundMessages.messages().TREE_ELEMENT_TYPE__CONTINUOUS_MINER_TYPES,
				"icons/continuousMinerType.png", true, true, object -> object instanceof ContinuousMinerType);
		SKIP_HOISTS = new UndergroundTreeElementType(UndergroundMessages.messages().TREE_ELEMENT_TYPE__SKIP_HOISTS,
				"icons/skipHoist.png", true, true, object -> object instanceof SkipHoist);
		SHUTTLE_CARS = new UndergroundTreeElementType(UndergroundMessages.messages().TREE_ELEMENT_TYPE__SHUTTLE_CARS,
				"icons/shuttleCar.png", true, true, object -> object instanceof ShuttleCar);
		SHUTTLE_CAR_TYPES = new UndergroundTreeElementType(
				UndergroundMessages.messages().TREE_ELEMENT_TYPE__SHUTTLE_CAR_TYPES, "icons/shuttleCarType.png", true,
				true, object -> object instanceof ShuttleCarType);
		SCALERS = new UndergroundTreeElementType(UndergroundMessages.messages().TREE_ELEMENT_TYPE__SCALERS,
				"icons/scaler.png", true, true, object -> object instanceof Scaler);
		SCALER_TYPES = new UndergroundTreeElementType(UndergroundMessages.messages().TREE_ELEMENT_TYPE__SCALER_TYPES,
				"icons/scalerType.png", true, true, object -> object instanceof ScalerType);
		SCALING_TASKS = new UndergroundTreeElementType(UndergroundMessages.messages().TREE_ELEMENT_TYPE__SCALING_TASKS,
				"icons/scalingTask.png", true, true, object -> object instanceof ScalingTask);
		MOBILE_FEEDERS = new UndergroundTreeElementType(UndergroundMessages.messages().TREE_ELEMENT_TYPE__MOBILE_FEEDERS,
				"icons/mobileFeeder.png", true, true, object -> object instanceof MobileFeeder);
		// The icon here is train.png rather than a name built from TrainTask, so that exact file
		// name must stay available for this element to show its image.
		TRAIN_TASKS = new UndergroundTreeElementType(UndergroundMessages.messages().TREE_ELEMENT_TYPE__TRAIN_TASKS,
				"icons/train.png", true, true, object -> object instanceof TrainTask);
		SHOTCRETE_MACHINES = new UndergroundTreeElementType(
				UndergroundMessages.messages().TREE_ELEMENT_TYPE__SHOTCRETE_MACHINES, "icons/shotcreteMachine.png",
				true, true, object -> object instanceof ShotcreteMachine);
		SHOTCRETE_MACHINE_TYPES = new UndergroundTreeElementType(
				UndergroundMessages.messages().TREE_ELEMENT_TYPE__SHOTCRETE_MACHINE_TYPES,
				"icons/shotcreteMachineType.png", true, true, object -> object instanceof ShotcreteMachineType);
		// This is the last assignment; adding a new underground element means adding its
		// constructor call in this method as well as a field below, or the field stays null.
		SHOTCRETING_TASKS = new UndergroundTreeElementType(
				UndergroundMessages.messages().TREE_ELEMENT_TYPE__SHOTCRETING_TASKS, "icons/shotcretingTask.png", true,
				true, object -> object instanceof ShotcretingTask);

	}

	/**
	 * Declared without initializers, so each field is null until postConstruct runs. The
	 * declaration order differs from the assignment order and carries no meaning. The fields are
	 * public and non-final, so any code can reassign them after postConstruct.
	 */
	public static UndergroundTreeElementType ORE_PASSES;
	public static UndergroundTreeElementType CROSS_DOCK_POINTS;
	public static UndergroundTreeElementType STOPES;
	public static UndergroundTreeElementType ROOF_BOLTERS;
	public static UndergroundTreeElementType ROOF_BOLTER_TYPES;
	public static UndergroundTreeElementType SCALERS;
	public static UndergroundTreeElementType SCALER_TYPES;
	public static UndergroundTreeElementType EXCAVATION_RULES;
	public static UndergroundTreeElementType HAULAGE_TASKS;
	public static UndergroundTreeElementType CROSS_DOCKING_TASKS;
	public static UndergroundTreeElementType ROOF_BOLTING_TASKS;
	public static UndergroundTreeElementType SCALING_TASKS;
	public static UndergroundTreeElementType SHUTTLING_TASKS;
	public static UndergroundTreeElementType TRAIN_TASKS;
	public static UndergroundTreeElementType CONTINUOUS_MINING_TASKS;
	public static UndergroundTreeElementType CONTINUOUS_MINERS;
	public static UndergroundTreeElementType CONTINUOUS_MINER_TYPES;
	public static UndergroundTreeElementType SKIP_HOISTS;
	public static UndergroundTreeElementType SHUTTLE_CARS;
	public static UndergroundTreeElementType SHUTTLE_CAR_TYPES;
	public static UndergroundTreeElementType MOBILE_FEEDERS;
	public static UndergroundTreeElementType SHOTCRETE_MACHINES;
	public static UndergroundTreeElementType SHOTCRETE_MACHINE_TYPES;
	public static UndergroundTreeElementType SHOTCRETING_TASKS;

}
