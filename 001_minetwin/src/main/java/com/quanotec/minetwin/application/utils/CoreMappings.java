/*
 * Builds the lookup tables that turn simulation slots, tasks, stoppage types and mining-front
 * features into display text and colours: state labels, equipment and place names, work
 * quantities, status strings and chart colours. Each table is built the first time its getter is
 * called. The getter stores a new Mapping in a protected field and then calls a protected init
 * hook that registers entries per class or constant, so a subclass can add or replace entries by
 * overriding a hook. The slot-text and stoppage-name getters use anonymous Mapping subclasses that
 * copy each string registered under a class into a second table keyed by canonical class name.
 * Many entries are functions of the slot or task that read its equipment, task, source,
 * destination or route and format numbers with the default formats and localized messages.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.core.scheduling.Slot;
import com.quanotec.features.Feature;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.ScheduledDowntimePeriodCategory;
import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingStation;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBay;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingStation;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.EmptyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.RockMiningFrontFeature;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.core.railveyor.RailVeyor;
import com.quanotec.minetwin.core.slots.scheduling.equipment.LoadOutScheduleSlot;
import com.quanotec.minetwin.core.slots.scheduling.equipment.MaintenanceSlot;
import com.quanotec.minetwin.core.slots.scheduling.equipment.OffScheduleSlot;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.AdvancementDelayScheduleSlot;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.UnavailableMiningFrontSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentAfterDecommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentBeforeCommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentFailureStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentOffScheduleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentWorkingSuspensionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentAfterDecommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentBeforeCommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentFailureStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToIdleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToOffSchedulePeriodStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToUnscheduledPeriodStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentOffScheduleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStoppedOvertakingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentWaitingForPassbyStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentWayUnblockedWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MiningFrontAdvancementDelayStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MiningFrontReachedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.RailVeyorScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.conveyor.ConveyorBlockedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.conveyor.ConveyorWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.conveyor.ConveyorWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.crusher.CrusherBlockedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.crusher.CrusherWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.crusher.CrusherWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryMovingToRechargingStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingPreparationStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingStationIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingStationWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryWaitForRechargingStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryWaitingForRechargingStationStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingPreparationStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingStationIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingStationWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.MovingToFuelingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.WaitForFuelingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.WaitingForFuelingStationStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryDismountStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryMountStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryMovingToRechargingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryRechargingBayIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryRechargingBayWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryWaitForRechargingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryWaitingForRechargingBayStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.FirstBucketLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.LoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.MovingToLoadOutPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForLoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForSpottingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.processingplant.ProcessingPlantBlockedStatsSlot;
import com.quanotec.minetwin.core.slots.stats.processingplant.ProcessingPlantWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.processingplant.ProcessingPlantWorkingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainUnloadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainWaitingForUnloadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.EmptyingDestBunkerWaitingSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorUnbookWaitingSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorUnloadingStatsSlot;
import com.quanotec.minetwin.core.tasks.ILoadOutTask;
import com.quanotec.minetwin.core.tasks.IMiningFrontTask;
import com.quanotec.minetwin.core.tasks.ITransportationTask;
import com.quanotec.minetwin.core.tasks.LoadOutTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Mapping;
import com.quanotec.utils.format.Formats;

import java.awt.Color;

/**
 * Keeps one mapping per kind of lookup. Callers should use the getters rather than the fields,
 * because a field stays null until its getter has run once.
 */
public class CoreMappings implements IMappings {
	/**
	 * Each field below is null until its getter first runs. The getter then creates the mapping
	 * and fills it through the matching init hook.
	 */
	protected Mapping<Slot, String> slotsToWorkQuantityText;
	protected Mapping<Slot, String> slotsToWorkingPlaceText;
	protected Mapping<Slot, String> slotsToEquipmentText;
	protected Mapping<Slot, Color> slotsToColors;
	protected Mapping<Slot, String> slotsToTexts;
	/**
	 * Filled only as a side effect of string entries registered on slotsToTexts. It is created
	 * inside slotsToTexts(), so it stays null until that getter or slotsClassNamesToText() has
	 * run.
	 */
	protected Mapping<String, String> slotsClassNamesToText;
	protected Mapping<Slot, String> slotsToDetailsText;
	protected Mapping<Slot, String> slotsToTonnesText;
	/**
	 * Progress value per task. initTasksProgress sets 0 as the fallback, so a task class with no
	 * entry reads as 0.
	 */
	protected Mapping<Task, Double> tasksProgress;
	protected Mapping<Task, Color> tasksToColors;
	protected Mapping<Task, String> tasksToStatusStrings;
	protected Mapping<Stoppage.Type, String> stoppageTypesToNames;
	/**
	 * Companion to stoppageTypesToNames, keyed by canonical class name. It is created inside
	 * stoppageTypesToNames() and receives only those map calls that pass a Class to the anonymous
	 * mapping built there.
	 */
	protected Mapping<String, String> stoppageTypesClassNames;
	protected Mapping<Feature, String> miningFrontFeaturesToStatusStrings;
	protected Mapping<Feature, Color> miningFrontFeaturesToColors;

	/**
	 * The field is assigned before the init hook runs because the hook chains its entries onto the
	 * field. Running the hook first would dereference null. Later calls return the same instance,
	 * so entries added by callers persist.
	 */
	@Override
	public Mapping<Slot, String> slotsToWorkQuantityText() {
		if (slotsToWorkQuantityText == null) {
			slotsToWorkQuantityText = Mapping.toStrings(Slot.class);
			initSlotsToWorkQuantityText();
		}
		return slotsToWorkQuantityText;
	}

	/**
	 * Same lazy pattern as the work-quantity getter. The entries name the source, destination,
	 * station, route, mining front or loading location tied to the slot.
	 */
	@Override
	public Mapping<Slot, String> slotsToWorkingPlaceText() {
		if (slotsToWorkingPlaceText == null) {
			slotsToWorkingPlaceText = Mapping.toStrings(Slot.class);
			initSlotsToWorkingPlaceText();
		}
		return slotsToWorkingPlaceText;
	}

	/**
	 * Same lazy pattern. The entries mostly resolve the slot's equipment name at lookup time, not
	 * at registration.
	 */
	@Override
	public Mapping<Slot, String> slotsToEquipmentText() {
		if (slotsToEquipmentText == null) {
			slotsToEquipmentText = Mapping.toStrings(Slot.class);
			initSlotsToEquipmentText();
		}
		return slotsToEquipmentText;
	}

	/**
	 * Builds a colour-valued mapping. initSlotsToColors ends by making white the fallback, so slot
	 * classes it does not list still get a colour.
	 */
	@Override
	public Mapping<Slot, Color> slotsToColors() {
		if (slotsToColors == null) {
			slotsToColors = Mapping.toColors(Slot.class);
			initSlotsToColors();
		}
		return slotsToColors;
	}

	/**
	 * Builds the plain label table. Unlike the other slot getters, it uses an anonymous Mapping
	 * subclass so that every string label also gets indexed by class name.
	 */
	@Override
	public Mapping<Slot, String> slotsToTexts() {
		if (slotsToTexts == null) {
			// Must exist before the anonymous mapping is filled, because the overridden map writes
			// into it during initSlotsToTexts. Creating it later would mean a null dereference on
			// the first entry.
			slotsClassNamesToText = new Mapping<String, String>();
			slotsToTexts = new Mapping<Slot, String>() {
				@Override
				public <T extends Slot> Mapping<Slot, String> map(Class<T> theClass, String value) {
					// Uses the canonical class name, such as a dotted package-qualified name, so
					// code that holds only a class name string can look up the same label.
					slotsClassNamesToText.map(theClass.getCanonicalName(), value);
					return super.map(theClass, value);
				}
			};
			// Set before the init hook so that any slot class without a label yields an empty
			// string rather than the mapping's built-in fallback.
			slotsToTexts.defaultValue("");
			initSlotsToTexts();
		}
		return slotsToTexts;
	}

	/**
	 * The name table is created and filled only by slotsToTexts(). A first call here therefore
	 * triggers that getter and its full initSlotsToTexts run, then returns the now-populated
	 * table.
	 */
	public Mapping<String, String> slotsClassNamesToText() {
		if (slotsClassNamesToText == null) {
			slotsToTexts();
		}
		return slotsClassNamesToText;
	}

	@Override
	public Mapping<Stoppage.Type, String> stoppageTypesToNames() {
		if (stoppageTypesToNames == null) {
			// Created before the anonymous mapping because the overridden map writes into it.
			stoppageTypesClassNames = new Mapping<String, String>();
			stoppageTypesToNames = new Mapping<Stoppage.Type, String>() {
				@Override
				public <T extends Stoppage.Type> Mapping<Stoppage.Type, String> map(Class<T> theClass, String value) {
					stoppageTypesClassNames.map(theClass.getCanonicalName(), value);
					return super.map(theClass, value);
				}
			};
			// The default hook assigns the field itself with a new mapping keyed by Stoppage.Type
			// constants. What this getter returns is therefore whatever the hook leaves in the
			// field.
			initStoppageTypesToNames();
		}
		return stoppageTypesToNames;
	}

	/**
	 * Tests stoppageTypesToNames rather than stoppageTypesClassNames, because the getter for the
	 * former is what creates both tables.
	 */
	public Mapping<String, String> slotsStoppageTypesClassNames() {
		if (stoppageTypesToNames == null) {
			stoppageTypesToNames();
		}
		return stoppageTypesClassNames;
	}

	/**
	 * The default hook adds nothing. Lookups fall through to whatever the toStrings mapping gives
	 * for unmapped keys, unless a subclass overrides initSlotsToDetailsText.
	 */
	@Override
	public Mapping<Slot, String> slotsToDetailsText() {
		if (slotsToDetailsText == null) {
			slotsToDetailsText = Mapping.toStrings(Slot.class);
			initSlotsToDetailsText();
		}
		return slotsToDetailsText;
	}

	/**
	 * Same as the details getter: the default hook is empty, so entries come only from subclasses
	 * that override initSlotsToTonnesText.
	 */
	@Override
	public Mapping<Slot, String> slotsToTonnesText() {
		if (slotsToTonnesText == null) {
			slotsToTonnesText = Mapping.toStrings(Slot.class);
			initSlotsToTonnesText();
		}
		return slotsToTonnesText;
	}

	/**
	 * Builds a Double-valued mapping for Task. The hook reasserts 0 as the fallback value.
	 */
	@Override
	public Mapping<Task, Double> tasksProgress() {
		if (tasksProgress == null) {
			tasksProgress = Mapping.of(Task.class, 0d);
			initTasksProgress();
		}
		return tasksProgress;
	}

	/**
	 * Colour per task. The default hook registers only the load-out task colour.
	 */
	@Override
	public Mapping<Task, Color> tasksToColors() {
		if (tasksToColors == null) {
			tasksToColors = Mapping.toColors(Task.class);
			initTasksToColors();
		}
		return tasksToColors;
	}

	/**
	 * Status string per task, built lazily. The default hook formats completed work for load-out
	 * tasks only.
	 */
	@Override
	public Mapping<Task, String> tasksToStatusStrings() {
		if (tasksToStatusStrings == null) {
			tasksToStatusStrings = Mapping.toStrings(Task.class);
			initTasksToStatusStrings();
		}
		return tasksToStatusStrings;
	}

	/**
	 * Status text per mining-front feature. The default hook is empty, so any entries come from a
	 * subclass.
	 */
	@Override
	public Mapping<Feature, String> miningFrontFeaturesToStatusStrings() {
		if (miningFrontFeaturesToStatusStrings == null) {
			miningFrontFeaturesToStatusStrings = Mapping.toStrings(Feature.class);
			initMiningFrontFeaturesToStatusStrings();
		}
		return miningFrontFeaturesToStatusStrings;
	}

	/**
	 * Colour per mining-front feature. The default hook distinguishes empty fronts from fronts
	 * with rock.
	 */
	@Override
	public Mapping<Feature, Color> miningFrontFeaturesToColors() {
		if (miningFrontFeaturesToColors == null) {
			miningFrontFeaturesToColors = Mapping.toColors(Feature.class);
			initMiningFrontFeaturesToColors();
		}
		return miningFrontFeaturesToColors;
	}

	/**
	 * Left empty, so features have no status text unless a subclass overrides this hook.
	 */
	protected void initMiningFrontFeaturesToStatusStrings() {
	}

	/**
	 * Two feature kinds get colours: an empty front and a front holding rock. Other Feature
	 * classes rely on the toColors mapping's fallback.
	 */
	protected void initMiningFrontFeaturesToColors() {
		miningFrontFeaturesToColors
			.map(EmptyMiningFrontFeature.class, ColorScheme.EMPTY_STOPE)
			.map(RockMiningFrontFeature.class, ColorScheme.STOPE_WITH_ORE);
	}

	/**
	 * Replaces the field outright instead of adding entries to the mapping the getter created. The
	 * names are keyed by the three Stoppage.Type constants: failure, maintenance and scheduled
	 * downtime. Scheduled downtime is labelled with the off-schedule-period message.
	 */
	protected void initStoppageTypesToNames() {
		stoppageTypesToNames = Mapping.toStrings(Stoppage.Type.class)
				.map(Stoppage.Type.FAILURE, MineTwinMessages.messages().STOPPAGE_TYPE_FAILURE)
				.map(Stoppage.Type.MAINTENANCE, MineTwinMessages.messages().STOPPAGE_TYPE_MAINTENANCE)
				.map(Stoppage.Type.SCHEDULED_DOWNTIME,
						MineTwinMessages.messages().STOPPAGE_TYPE_OFF_SCHEDULE_PERIOD);
	}

	/**
	 * Empty hook, so tonnes text is defined only by subclasses.
	 */
	protected void initSlotsToTonnesText() {
	}

	/**
	 * Empty hook, so details text is defined only by subclasses.
	 */
	protected void initSlotsToDetailsText() {

	}

	/**
	 * Ensures a task with no registered progress reads as 0 rather than null.
	 */
	protected void initTasksProgress() {
		tasksProgress.defaultValue(0d);
	}

	/**
	 * Only LoadOutTask gets a colour here. Other tasks fall back to the toColors default.
	 */
	protected void initTasksToColors() {
		tasksToColors.map(LoadOutTask.class, ColorScheme.LOAD_OUT);
	}

	/**
	 * The status string is computed from the task at lookup time. For example, a load-out task
	 * with a completed work amount of 850 gives "850" formatted without decimals, a space, then
	 * the tonnes-hauled message.
	 */
	protected void initTasksToStatusStrings() {
		tasksToStatusStrings.map(LoadOutTask.class,
				f -> Formats.getDefaultFormats().noDecimals(f.getCompletedWorkAmount()) + " "
						+ MineTwinMessages.messages().TONNES_HAULED);
	}

	/**
	 * Every value here is a plain string, so each entry is also copied into slotsClassNamesToText
	 * by the overridden map. Graph-agent and equipment variants of the same state share a label,
	 * as do fuel and battery slots in the same phase. For example, waiting-for-station and
	 * preparation both use the preparation message, and station idling uses the generic idle
	 * label. MiningFrontReachedStatsSlot is registered explicitly with an empty label.
	 */
	protected void initSlotsToTexts() {
		slotsToTexts
				.map(GraphAgentIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE)
				.map(GraphAgentMovingToIdleStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVE_TO_IDLE)
				.map(GraphAgentOffScheduleStatsSlot.class, MineTwinMessages.messages().STATS_STATE_OFFSCHEDULE)
				.map(EquipmentOffScheduleStatsSlot.class, MineTwinMessages.messages().STATS_STATE_OFFSCHEDULE)
				.map(GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_MOVING_TO_OFFSCHEDULE)
				.map(GraphAgentBeforeCommissioningStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_BEFORE_COMMISSIONING)
				.map(EquipmentBeforeCommissioningStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_BEFORE_COMMISSIONING)
				.map(GraphAgentAfterDecommissioningStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_AFTER_DECOMMISSIONING)
				.map(EquipmentAfterDecommissioningStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_AFTER_DECOMMISSIONING)
				.map(GraphAgentMovingToUnscheduledPeriodStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_MOVING_TO_UNSCHEDULEDE)
				.map(GraphAgentMaintenanceStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MAINTENANCE)
				.map(EquipmentMaintenanceStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MAINTENANCE)
				.map(GraphAgentMovingToMaintenanceStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_MOVING_TO_MAINTENANCE)
				.map(GraphAgentWaitingForPassbyStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_WAIT_FOR_PASSBY)
				.map(GraphAgentStoppedOvertakingStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_STOPPPED_OVERTAKING)
				.map(GraphAgentWayUnblockedWaitingStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_WAY_UNBLOCKED_WAITING)
				.map(GraphAgentFailureStatsSlot.class, MineTwinMessages.messages().STATS_STATE_FAILURE)
				.map(EquipmentFailureStatsSlot.class, MineTwinMessages.messages().STATS_STATE_FAILURE)
				.map(EquipmentWorkingSuspensionStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_WORKING_SUSPENSION)
				.map(TrainMovingToLoadingPositionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVE_TO_LOADING)
				.map(TrainMovingToUnloadingPositionStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_MOVE_TO_UNLOADING)
				.map(TrainUnloadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_UNLOADING)
				.map(TrainLoadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_LOADING)
				.map(TrainWaitingForLoadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_WAIT_FOR_LOADING)
				.map(TrainWaitingForUnloadingStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_WAIT_FOR_UNLOADING)
				.map(OffScheduleSlot.class, MineTwinMessages.messages().STATS_STATE_OFFSCHEDULE)
				.map(MaintenanceSlot.class, MineTwinMessages.messages().STATS_STATE_MAINTENANCE)
				.map(UnavailableMiningFrontSlot.class, MineTwinMessages.messages().STATS_STATE_UNAVAILABILITY)
				.map(MiningFrontReachedStatsSlot.class, "")
				.map(ConveyorWaitingStatsSlot.class, MineTwinMessages.messages().CONVEYOR__WAITING)
				.map(ConveyorBlockedStatsSlot.class, MineTwinMessages.messages().CONVEYOR__BLOCKED)
				.map(ConveyorWorkingStatsSlot.class, MineTwinMessages.messages().CONVEYOR__WORKING)
				.map(CrusherWaitingStatsSlot.class, MineTwinMessages.messages().CRUSHER__WAITING)
				.map(CrusherBlockedStatsSlot.class, MineTwinMessages.messages().CRUSHER__BLOCKED)
				.map(CrusherWorkingStatsSlot.class, MineTwinMessages.messages().CRUSHER__WORKING)
				.map(ProcessingPlantWaitingStatsSlot.class, MineTwinMessages.messages().PROCESSING_PLANT__WAITING)
				.map(ProcessingPlantBlockedStatsSlot.class, MineTwinMessages.messages().PROCESSING_PLANT__BLOCKED)
				.map(ProcessingPlantWorkingStatsSlot.class, MineTwinMessages.messages().PROCESSING_PLANT__WORKING)
				.map(MovingToFuelingStatsSlot.class, MineTwinMessages.messages().MOVE_TO_FUELING)
				.map(WaitingForFuelingStationStatsSlot.class, MineTwinMessages.messages().FUELING_PREPARATION)
				.map(WaitForFuelingStatsSlot.class, MineTwinMessages.messages().FUELING_QUEUE)
				.map(FuelingPreparationStatsSlot.class, MineTwinMessages.messages().FUELING_PREPARATION)
				.map(FuelingStatsSlot.class, MineTwinMessages.messages().FUELING)
				.map(FuelingStationWorkingStatsSlot.class, MineTwinMessages.messages().FUELING)
				.map(FuelingStationIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE)
				.map(FixedBatteryMovingToRechargingStatSlot.class, MineTwinMessages.messages().MOVE_TO_RECHARGING)
				.map(FixedBatteryWaitingForRechargingStationStatsSlot.class,
						MineTwinMessages.messages().RECHARGING_PREPARATION)
				.map(FixedBatteryWaitForRechargingStatSlot.class, MineTwinMessages.messages().RECHARGING_QUEUE)
				.map(FixedBatteryRechargingPreparationStatSlot.class,
						MineTwinMessages.messages().RECHARGING_PREPARATION)
				.map(FixedBatteryRechargingStatSlot.class, MineTwinMessages.messages().RECHARGING)
				.map(FixedBatteryRechargingStationWorkingStatsSlot.class, MineTwinMessages.messages().RECHARGING)
				.map(FixedBatteryRechargingStationIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE)
				.map(SwappableBatteryMovingToRechargingStatsSlot.class, MineTwinMessages.messages().MOVE_TO_RECHARGING)
				.map(SwappableBatteryWaitingForRechargingBayStatsSlot.class,
						MineTwinMessages.messages().RECHARGING_PREPARATION)
				.map(SwappableBatteryWaitForRechargingStatsSlot.class, MineTwinMessages.messages().RECHARGING_QUEUE)
				.map(SwappableBatteryRechargingBayWorkingStatsSlot.class, MineTwinMessages.messages().RECHARGING)
				.map(SwappableBatteryRechargingBayIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE)
				.map(SwappableBatteryMountStatsSlot.class, MineTwinMessages.messages().MOUNT_BATTERY)
				.map(SwappableBatteryDismountStatsSlot.class, MineTwinMessages.messages().DISMOUNT_BATTERY)
				.map(EquipmentIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE)
				.map(RailVeyorMovingToLoadingPositionStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_MOVE_TO_LOADING)
				.map(RailVeyorMovingToUnloadingPositionStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_MOVE_TO_UNLOADING)
				.map(RailVeyorUnloadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_UNLOADING)
				.map(RailVeyorLoadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_LOADING)
				.map(RailVeyorUnbookWaitingSlot.class, MineTwinMessages.messages().STATS_UNBOOK_WAITING)
				.map(EmptyingDestBunkerWaitingSlot.class,
						MineTwinMessages.messages().STATS_EMPTYING_DEST_BUNKER_WAITING)
				.map(LoadOutStatsSlot.class, MineTwinMessages.messages().STATS_LOAD_OUT)
				.map(LoadOutScheduleSlot.class, MineTwinMessages.messages().STATS_LOAD_OUT)
				.map(WaitingForLoadOutStatsSlot.class, MineTwinMessages.messages().STATS_WAITING_FOR_LOAD_OUT)
				.map(WaitingForSpottingStatsSlot.class, MineTwinMessages.messages().STATS_WAITING_FOR_SPOTTING)
				.map(FirstBucketLoadingStatsSlot.class, MineTwinMessages.messages().STATS_FIRST_BUCKET_LOADING)
				.map(MovingToLoadOutPositionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVING)
				.map(MiningFrontAdvancementDelayStatsSlot.class,
						MineTwinMessages.messages().STATS_STATE_ADVANCEMENT_DELAY)
				.map(AdvancementDelayScheduleSlot.class, MineTwinMessages.messages().STATS_STATE_ADVANCEMENT_DELAY);
	}

	/**
	 * Colour per slot class for charts. Train and rail-veyor slots reuse the same loading,
	 * unloading and moving colours. Fixed-battery and swappable-battery slots share the recharging
	 * colours. The chain ends by setting white as the fallback for slot classes without an entry.
	 */
	protected void initSlotsToColors() {
		// The three off-schedule classes are each registered twice: first with the plain
		// off-schedule colour, then with a function. The function returns the unavailability
		// colour only when the downtime or stoppage type's category is UNAVAILABILITY, and the
		// off-schedule colour otherwise. For the two stats-slot classes, a null downtime period
		// type also gives the off-schedule colour. OffScheduleSlot reads its category from
		// getStoppageType().
		slotsToColors
				.map(GraphAgentIdlingStatsSlot.class, ColorScheme.IDLING)
				.map(GraphAgentMovingToIdleStatsSlot.class, ColorScheme.MOVING_TO_IDLING)
				.map(GraphAgentMovingToOffSchedulePeriodStatsSlot.class, ColorScheme.MOVING_TO_OFF_SCHEDULE)
				.map(GraphAgentMaintenanceStatsSlot.class, ColorScheme.MAINTENANCE)
				.map(EquipmentMaintenanceStatsSlot.class, ColorScheme.MAINTENANCE)
				.map(GraphAgentMovingToMaintenanceStatsSlot.class, ColorScheme.MOVING_TO_MAINTENANCE)
				.map(MaintenanceSlot.class, ColorScheme.MAINTENANCE)
				.map(GraphAgentFailureStatsSlot.class, ColorScheme.FAILURE)
				.map(EquipmentFailureStatsSlot.class, ColorScheme.FAILURE)
				.map(GraphAgentWaitingForPassbyStatsSlot.class, ColorScheme.WAITING_FOR_PASSBY)
				.map(EquipmentWorkingSuspensionStatsSlot.class, ColorScheme.WORKING_SUSPENSION)
				.map(TrainMovingToLoadingPositionStatsSlot.class, ColorScheme.MOVING_TO_LOADING)
				.map(TrainMovingToUnloadingPositionStatsSlot.class, ColorScheme.MOVING_TO_UNLOADING)
				.map(TrainUnloadingStatsSlot.class, ColorScheme.UNLOADING)
				.map(TrainLoadingStatsSlot.class, ColorScheme.LOADING)
				.map(GraphAgentStoppedOvertakingStatsSlot.class, ColorScheme.STOPPPED_OVERTAKING)
				.map(GraphAgentWayUnblockedWaitingStatsSlot.class, ColorScheme.WAY_UNBLOCKED_WAITING)
				.map(TrainWaitingForLoadingStatsSlot.class, ColorScheme.WAITING_FOR_LOADING)
				.map(TrainWaitingForUnloadingStatsSlot.class, ColorScheme.WAITING_FOR_UNLOADING)
				.map(MiningFrontReachedStatsSlot.class, Colors.lightGrey)
				.map(ConveyorWaitingStatsSlot.class, ColorScheme.CONVEYOR__WAITING)
				.map(ConveyorBlockedStatsSlot.class, ColorScheme.CONVEYOR__BLOCKED)
				.map(ConveyorWorkingStatsSlot.class, ColorScheme.CONVEYOR__WORKING)
				.map(CrusherWaitingStatsSlot.class, ColorScheme.CRUSHER__WAITING)
				.map(CrusherBlockedStatsSlot.class, ColorScheme.CRUSHER__BLOCKED)
				.map(CrusherWorkingStatsSlot.class, ColorScheme.CRUSHER__WORKING)
				.map(ProcessingPlantWaitingStatsSlot.class, ColorScheme.PROCESSING_PLANT__WAITING)
				.map(ProcessingPlantBlockedStatsSlot.class, ColorScheme.PROCESSING_PLANT__BLOCKED)
				.map(ProcessingPlantWorkingStatsSlot.class, ColorScheme.PROCESSING_PLANT__WORKING)
				.map(RailVeyorMovingToLoadingPositionStatsSlot.class, ColorScheme.MOVING_TO_LOADING)
				.map(RailVeyorMovingToUnloadingPositionStatsSlot.class, ColorScheme.MOVING_TO_UNLOADING)
				.map(RailVeyorUnloadingStatsSlot.class, ColorScheme.UNLOADING)
				.map(RailVeyorLoadingStatsSlot.class, ColorScheme.LOADING)
				.map(RailVeyorUnbookWaitingSlot.class, ColorScheme.UNBOOK_WAITING)
				.map(EmptyingDestBunkerWaitingSlot.class, ColorScheme.WAITING_FOR_UNLOADING)
				.map(MovingToFuelingStatsSlot.class, ColorScheme.MOVING_TO_REFUELING)
				.map(WaitingForFuelingStationStatsSlot.class, ColorScheme.REFUELING_PREPARATION)
				.map(WaitForFuelingStatsSlot.class, ColorScheme.REFUELING_QUEUE)
				.map(FuelingPreparationStatsSlot.class, ColorScheme.REFUELING_PREPARATION)
				.map(FuelingStatsSlot.class, ColorScheme.REFUELING)
				.map(FuelingStationWorkingStatsSlot.class, ColorScheme.REFUELING)
				.map(FixedBatteryMovingToRechargingStatSlot.class, ColorScheme.MOVING_TO_RECHARGING)
				.map(FixedBatteryWaitingForRechargingStationStatsSlot.class, ColorScheme.RECHARGING_PREPARATION)
				.map(FixedBatteryWaitForRechargingStatSlot.class, ColorScheme.RECHARGING_QUEUE)
				.map(FixedBatteryRechargingPreparationStatSlot.class, ColorScheme.RECHARGING_PREPARATION)
				.map(FixedBatteryRechargingStatSlot.class, ColorScheme.RECHARGING)
				.map(FixedBatteryRechargingStationWorkingStatsSlot.class, ColorScheme.RECHARGING)
				.map(SwappableBatteryMovingToRechargingStatsSlot.class, ColorScheme.MOVING_TO_RECHARGING)
				.map(SwappableBatteryWaitingForRechargingBayStatsSlot.class, ColorScheme.RECHARGING_PREPARATION)
				.map(SwappableBatteryWaitForRechargingStatsSlot.class, ColorScheme.RECHARGING_QUEUE)
				.map(SwappableBatteryRechargingBayWorkingStatsSlot.class, ColorScheme.RECHARGING)
				.map(SwappableBatteryMountStatsSlot.class, ColorScheme.MOUNT_BATTERY)
				.map(SwappableBatteryDismountStatsSlot.class, ColorScheme.DISMOUNT_BATTERY)
				.map(GraphAgentBeforeCommissioningStatsSlot.class, ColorScheme.BEFORE_COMMISSIONING)
				.map(EquipmentBeforeCommissioningStatsSlot.class, ColorScheme.BEFORE_COMMISSIONING)
				.map(GraphAgentAfterDecommissioningStatsSlot.class, ColorScheme.AFTER_DECOMMISSIONING)
				.map(EquipmentAfterDecommissioningStatsSlot.class, ColorScheme.AFTER_DECOMMISSIONING)
				.map(GraphAgentMovingToUnscheduledPeriodStatsSlot.class, ColorScheme.MOVE_TO_UNSCHEDULED)
				.map(EquipmentIdlingStatsSlot.class, ColorScheme.IDLING)
				.map(GraphAgentOffScheduleStatsSlot.class, ColorScheme.OFF_SCHEDULE)
				.map(GraphAgentOffScheduleStatsSlot.class, s -> (s.getScheduledDowntimePeriodType() != null
						&& s.getScheduledDowntimePeriodType().getCategory()
								== ScheduledDowntimePeriodCategory.UNAVAILABILITY) ? ColorScheme.UNAVAILABILITY
										: ColorScheme.OFF_SCHEDULE)
				.map(EquipmentOffScheduleStatsSlot.class, ColorScheme.OFF_SCHEDULE)
				.map(EquipmentOffScheduleStatsSlot.class, s -> (s.getScheduledDowntimePeriodType() != null
						&& s.getScheduledDowntimePeriodType().getCategory()
								== ScheduledDowntimePeriodCategory.UNAVAILABILITY) ? ColorScheme.UNAVAILABILITY
										: ColorScheme.OFF_SCHEDULE)
				.map(OffScheduleSlot.class, ColorScheme.OFF_SCHEDULE)
				.map(OffScheduleSlot.class,
						s -> s.getStoppageType().getCategory() == ScheduledDowntimePeriodCategory.UNAVAILABILITY
								? ColorScheme.UNAVAILABILITY
								: ColorScheme.OFF_SCHEDULE)
				.map(UnavailableMiningFrontSlot.class, ColorScheme.UNAVAILABILITY)
				.map(RailVeyorScheduleSlot.class, ColorScheme.MOVING_TO_LOADING)
				.map(LoadOutScheduleSlot.class, ColorScheme.LOAD_OUT)
				.map(WaitingForLoadOutStatsSlot.class, ColorScheme.WAITING_FOR_LOADING)
				.map(WaitingForSpottingStatsSlot.class, ColorScheme.WAITING_FOR_SPOTTING)
				.map(FirstBucketLoadingStatsSlot.class, ColorScheme.FIRST_BUCKET_LOADING)
				.map(MovingToLoadOutPositionStatsSlot.class, ColorScheme.MOVING_TO_WORKING)
				.map(LoadOutStatsSlot.class, ColorScheme.WORKING)
				.map(MiningFrontAdvancementDelayStatsSlot.class, ColorScheme.ADVANCEMENT_DELAY)
				.map(AdvancementDelayScheduleSlot.class, ColorScheme.ADVANCEMENT_DELAY)
				.defaultValue(Colors.white);
	}

	/**
	 * Most entries read the slot's own equipment name when the lookup happens, so a renamed piece
	 * of equipment shows its current name. LoadOutScheduleSlot goes through its task's equipment()
	 * instead. Idling, failure, maintenance and off-schedule slots have no entry of their own
	 * here.
	 */
	protected void initSlotsToEquipmentText() {
		slotsToEquipmentText
				.map(SwappableBatteryMountStatsSlot.class, s -> s.getEquipment().getName())
				.map(SwappableBatteryDismountStatsSlot.class, s -> s.getEquipment().getName())
				.map(MovingToFuelingStatsSlot.class, s -> s.getEquipment().getName())
				.map(WaitingForFuelingStationStatsSlot.class, s -> s.getEquipment().getName())
				.map(WaitForFuelingStatsSlot.class, s -> s.getEquipment().getName())
				.map(FuelingPreparationStatsSlot.class, s -> s.getEquipment().getName())
				.map(FuelingStatsSlot.class, s -> s.getEquipment().getName())
				.map(FixedBatteryMovingToRechargingStatSlot.class, s -> s.getEquipment().getName())
				.map(FixedBatteryWaitingForRechargingStationStatsSlot.class, s -> s.getEquipment().getName())
				.map(FixedBatteryWaitForRechargingStatSlot.class, s -> s.getEquipment().getName())
				.map(FixedBatteryRechargingPreparationStatSlot.class, s -> s.getEquipment().getName())
				.map(FixedBatteryRechargingStatSlot.class, s -> s.getEquipment().getName())
				.map(SwappableBatteryMovingToRechargingStatsSlot.class, s -> s.getEquipment().getName())
				.map(SwappableBatteryWaitingForRechargingBayStatsSlot.class, s -> s.getEquipment().getName())
				.map(SwappableBatteryWaitForRechargingStatsSlot.class, s -> s.getEquipment().getName())
				.map(FuelingStationWorkingStatsSlot.class, s -> s.getEquipment().getName())
				.map(FixedBatteryRechargingStationWorkingStatsSlot.class,
						s -> s.getEquipment().getName())
				.map(SwappableBatteryRechargingBayWorkingStatsSlot.class,
						s -> s.getEquipment().getName())
				.map(ConveyorWaitingStatsSlot.class, s -> s.getEquipment().getName())
				.map(ConveyorBlockedStatsSlot.class, s -> s.getEquipment().getName())
				.map(ConveyorWorkingStatsSlot.class, s -> s.getEquipment().getName())
				.map(TrainMovingToLoadingPositionStatsSlot.class, s -> s.getEquipment().getName())
				.map(TrainMovingToUnloadingPositionStatsSlot.class, s -> s.getEquipment().getName())
				.map(TrainLoadingStatsSlot.class, s -> s.getEquipment().getName())
				.map(TrainUnloadingStatsSlot.class, s -> s.getEquipment().getName())
				.map(TrainWaitingForLoadingStatsSlot.class, s -> s.getEquipment().getName())
				.map(TrainWaitingForUnloadingStatsSlot.class, s -> s.getEquipment().getName())
				.map(RailVeyorMovingToLoadingPositionStatsSlot.class, s -> s.getEquipment().getName())
				.map(RailVeyorMovingToUnloadingPositionStatsSlot.class, s -> s.getEquipment().getName())
				.map(RailVeyorUnloadingStatsSlot.class, s -> s.getEquipment().getName())
				.map(RailVeyorLoadingStatsSlot.class, s -> s.getEquipment().getName())
				.map(RailVeyorUnbookWaitingSlot.class, s -> s.getEquipment().getName())
				.map(EmptyingDestBunkerWaitingSlot.class, s -> s.getEquipment().getName())
				.map(MovingToLoadOutPositionStatsSlot.class, s -> s.getEquipment().getName())
				.map(WaitingForLoadOutStatsSlot.class, s -> s.getEquipment().getName())
				.map(WaitingForSpottingStatsSlot.class, s -> s.getEquipment().getName())
				.map(FirstBucketLoadingStatsSlot.class, s -> s.getEquipment().getName())
				.map(LoadOutStatsSlot.class, s -> s.getEquipment().getName())
				.map(LoadOutScheduleSlot.class, s -> s.getTask().equipment().getName());
	}

	protected void initSlotsToWorkingPlaceText() {
		// The train and rail-veyor rules differ. Train loading-side slots (moving to loading,
		// loading, waiting for loading) use the source name, and unloading-side slots use the
		// destination. Fuel and battery slots show the task's replenishment station, or an empty
		// string when the task has none. Station-working and conveyor slots show nothing.
		// Rail-veyor slots show the route name, or empty when the route is null. Load-out slots
		// show the loading location. Generic schedule slots are resolved by
		// getScheduleSlotWorkingPlaceText.
		slotsToWorkingPlaceText
				.map(TrainMovingToLoadingPositionStatsSlot.class, s -> s.getSource().getName())
				.map(TrainMovingToUnloadingPositionStatsSlot.class, s -> s.getDestination().getName())
				.map(TrainLoadingStatsSlot.class, s -> s.getSource().getName())
				.map(TrainUnloadingStatsSlot.class, s -> s.getDestination().getName())
				.map(TrainWaitingForLoadingStatsSlot.class, s -> s.getSource().getName())
				.map(TrainWaitingForUnloadingStatsSlot.class, s -> s.getDestination().getName())
				.map(SwappableBatteryMountStatsSlot.class, s -> s.getEquipment().getName())
				.map(SwappableBatteryDismountStatsSlot.class, s -> s.getEquipment().getName())
				.map(MovingToFuelingStatsSlot.class,
						s -> s.getTask().getEnergyReplenishmentStation() == null ? ""
								: s.getTask().getEnergyReplenishmentStation().getName())
				.map(WaitingForFuelingStationStatsSlot.class,
						s -> s.getTask().getEnergyReplenishmentStation() == null ? ""
								: s.getTask().getEnergyReplenishmentStation().getName())
				.map(WaitForFuelingStatsSlot.class,
						s -> s.getTask().getEnergyReplenishmentStation() == null ? ""
								: s.getTask().getEnergyReplenishmentStation().getName())
				.map(FuelingPreparationStatsSlot.class,
						s -> s.getTask().getEnergyReplenishmentStation() == null ? ""
								: s.getTask().getEnergyReplenishmentStation().getName())
				.map(FuelingStatsSlot.class,
						s -> s.getTask().getEnergyReplenishmentStation() == null ? ""
								: s.getTask().getEnergyReplenishmentStation().getName())
				.map(FixedBatteryMovingToRechargingStatSlot.class,
						s -> s.getTask().getEnergyReplenishmentStation() == null ? ""
								: s.getTask().getEnergyReplenishmentStation().getName())
				.map(FixedBatteryWaitingForRechargingStationStatsSlot.class,
						s -> s.getTask().getEnergyReplenishmentStation() == null ? ""
								: s.getTask().getEnergyReplenishmentStation().getName())
				.map(FixedBatteryWaitForRechargingStatSlot.class,
						s -> s.getTask().getEnergyReplenishmentStation() == null ? ""
								: s.getTask().getEnergyReplenishmentStation().getName())
				.map(FixedBatteryRechargingPreparationStatSlot.class,
						s -> s.getTask().getEnergyReplenishmentStation() == null ? ""
								: s.getTask().getEnergyReplenishmentStation().getName())
				.map(FixedBatteryRechargingStatSlot.class,
						s -> s.getTask().getEnergyReplenishmentStation() == null ? ""
								: s.getTask().getEnergyReplenishmentStation().getName())
				.map(SwappableBatteryMovingToRechargingStatsSlot.class,
						s -> s.getTask().getEnergyReplenishmentStation() == null ? ""
								: s.getTask().getEnergyReplenishmentStation().getName())
				.map(SwappableBatteryWaitingForRechargingBayStatsSlot.class,
						s -> s.getTask().getEnergyReplenishmentStation() == null ? ""
								: s.getTask().getEnergyReplenishmentStation().getName())
				.map(SwappableBatteryWaitForRechargingStatsSlot.class,
						s -> s.getTask().getEnergyReplenishmentStation() == null ? ""
								: s.getTask().getEnergyReplenishmentStation().getName())
				.map(FuelingStationWorkingStatsSlot.class, s -> "")
				.map(FixedBatteryRechargingStationWorkingStatsSlot.class, s -> "")
				.map(SwappableBatteryRechargingBayWorkingStatsSlot.class, s -> "")
				.map(ConveyorWaitingStatsSlot.class, s -> "")
				.map(ConveyorBlockedStatsSlot.class, s -> "")
				.map(ConveyorWorkingStatsSlot.class, s -> "")
				.map(MiningFrontReachedStatsSlot.class, s -> s.miningFront().getName())
				.map(GraphAgentScheduleSlot.class, this::getScheduleSlotWorkingPlaceText)
				.map(RailVeyorMovingToLoadingPositionStatsSlot.class,
						s -> s.getRailVeyorRoute() == null ? "" : s.getRailVeyorRoute().getName())
				.map(RailVeyorMovingToUnloadingPositionStatsSlot.class,
						s -> s.getRailVeyorRoute() == null ? "" : s.getRailVeyorRoute().getName())
				.map(RailVeyorUnloadingStatsSlot.class,
						s -> s.getRailVeyorRoute() == null ? "" : s.getRailVeyorRoute().getName())
				.map(RailVeyorLoadingStatsSlot.class,
						s -> s.getRailVeyorRoute() == null ? "" : s.getRailVeyorRoute().getName())
				.map(RailVeyorUnbookWaitingSlot.class,
						s -> s.getRailVeyorRoute() == null ? "" : s.getRailVeyorRoute().getName())
				.map(EmptyingDestBunkerWaitingSlot.class,
						s -> s.getRailVeyorRoute() == null ? "" : s.getRailVeyorRoute().getName())
				.map(MovingToLoadOutPositionStatsSlot.class, s -> s.getLoadingLocation().getName())
				.map(WaitingForLoadOutStatsSlot.class, s -> s.getLoadingLocation().getName())
				.map(WaitingForSpottingStatsSlot.class, s -> s.getLoadingLocation().getName())
				.map(FirstBucketLoadingStatsSlot.class, s -> s.getLoadingLocation().getName())
				.map(LoadOutStatsSlot.class, s -> s.getLoadingLocation().getName())
				.map(LoadOutScheduleSlot.class, s -> s.getTask().getLoadingLocation().getName())
				.map(MiningFrontAdvancementDelayStatsSlot.class, s -> s.miningFront().getName())

		;

	}

	/**
	 * Picks a place name from the slot's task by testing task kinds in a fixed order. A task that
	 * is both a mining-front task and a transportation task shows its mining front, provided the
	 * front is set.
	 */
	protected String getScheduleSlotWorkingPlaceText(GraphAgentScheduleSlot<?> s) {
		var task = s.getTask();
		// A mining-front task whose front is null does not stop here. It falls through to the
		// transportation and load-out checks, and if neither matches it ends with an empty string.
		if (task instanceof IMiningFrontTask miningFrontTask && miningFrontTask.getMiningFront() != null)
			return miningFrontTask.getMiningFront().getName();
		else if (task instanceof ITransportationTask transportationTask)
			return transportationTask.getSource().getName();
		else if (task instanceof ILoadOutTask loadOutTask)
			return loadOutTask.getLoadingLocation().getName();
		// Reached for any task that matches none of the three kinds, and for a null task, since
		// instanceof is false for null.
		return "";
	}

	/**
	 * Integer.MAX_VALUE stands for an unbounded run count and shows the max-possible message. Any
	 * other count is printed as-is. For example, 12 gives "12", a space, then the runs message.
	 */
	protected String getRunsCountStr(int runsCount) {
		return (runsCount == Integer.MAX_VALUE ? MineTwinMessages.messages().MAX_POSSIBLE : runsCount) + " "+MineTwinMessages.messages().RUNS;
	}

	/**
	 * Double.MAX_VALUE is treated as unbounded and shows the max-possible message. Other amounts
	 * are formatted without decimals and followed by a space and the given units. The test is
	 * exact equality, so values such as infinity take the formatting branch.
	 */
	protected String getMaxWorkAmountStr(double maxWorkAmount, String units) {
		return (maxWorkAmount == Double.MAX_VALUE? MineTwinMessages.messages().MAX_POSSIBLE
				: Formats.getDefaultFormats().noDecimals(maxWorkAmount)) + " " + units;
	}

	/**
	 * Text describing how much work or what cause a slot represents. Movement slots show distance
	 * in meters and velocity in km/h. Station-working slots show replenished energy, in liters for
	 * fueling and in kWh for both battery kinds. Failure and maintenance slots show their
	 * description. Train loading and unloading show the summed material in tonnes. Off-schedule
	 * slots show the downtime period type's name. Waiting and idle slots are registered explicitly
	 * with an empty string.
	 */
	protected void initSlotsToWorkQuantityText() {
		// Each function runs at lookup time. For example, a moving slot with 1200 distance and 15
		// velocity yields "1200", a space, the meters message, ", 15", a space, then the km/h
		// message. A LoadOutScheduleSlot whose task has a non-finite max work amount, infinite or
		// NaN, yields an empty string instead of a tonnage.
		slotsToWorkQuantityText.map(GraphAgentIdlingStatsSlot.class, s -> "")

				.map(GraphAgentMovingToIdleStatsSlot.class,
						s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " "
								+ MineTwinMessages.messages().STATS_METERS + ", "
								+ Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " "
								+ MineTwinMessages.messages().SPEED_KM_PER_H)
				.map(GraphAgentOffScheduleStatsSlot.class, s -> s.getScheduledDowntimePeriodType().getName())
				.map(EquipmentOffScheduleStatsSlot.class, s -> s.getScheduledDowntimePeriodType().getName())
				.map(GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
						s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " "
								+ MineTwinMessages.messages().STATS_METERS + ", "
								+ Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " "
								+ MineTwinMessages.messages().SPEED_KM_PER_H)
				.map(GraphAgentMaintenanceStatsSlot.class, s -> s.getMaintenance().getDescription())
				.map(FuelingStatsSlot.class, s -> "")
				.map(FixedBatteryRechargingStatSlot.class, s -> "")
				.map(SwappableBatteryMountStatsSlot.class, s -> "")
				.map(SwappableBatteryDismountStatsSlot.class, s -> "")
				.map(FuelingStationWorkingStatsSlot.class,
						s -> Formats.getDefaultFormats().noDecimals(s.getReplenishedEnergy()) + " "
								+ MineTwinMessages.messages().LITERS)
				.map(FixedBatteryRechargingStationWorkingStatsSlot.class,
						s -> Formats.getDefaultFormats().noDecimals(s.getReplenishedEnergy()) + " "
								+ MineTwinMessages.messages().KWH)
				.map(SwappableBatteryRechargingBayWorkingStatsSlot.class,
						s -> Formats.getDefaultFormats().noDecimals(s.getReplenishedEnergy()) + " "
								+ MineTwinMessages.messages().KWH)
				.map(EquipmentMaintenanceStatsSlot.class,
						s -> s.getMaintenance().getDescription())
				.map(GraphAgentMovingToMaintenanceStatsSlot.class,
						s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " "
								+ MineTwinMessages.messages().STATS_METERS + ", "
								+ Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " "
								+ MineTwinMessages.messages().SPEED_KM_PER_H)
				.map(GraphAgentWaitingForPassbyStatsSlot.class, s -> "")
				.map(GraphAgentFailureStatsSlot.class, s -> s.getFailure().getDescription())
				.map(EquipmentFailureStatsSlot.class, s -> s.getFailure().getDescription())
				.map(EquipmentWorkingSuspensionStatsSlot.class, s -> "")

				.map(OffScheduleSlot.class, s -> s.getStoppageType().getName())
				.map(MaintenanceSlot.class, s -> s.getStoppageType().getDescription())

				.map(TrainMovingToLoadingPositionStatsSlot.class,
						s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " "
								+ MineTwinMessages.messages().STATS_METERS + ", "
								+ Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " "
								+ MineTwinMessages.messages().SPEED_KM_PER_H)
				.map(TrainMovingToUnloadingPositionStatsSlot.class,
						s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " "
								+ MineTwinMessages.messages().STATS_METERS + ", "
								+ Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " "
								+ MineTwinMessages.messages().SPEED_KM_PER_H)
				.map(TrainUnloadingStatsSlot.class,
						s -> Formats.getDefaultFormats().noDecimals(s.getUnloadedMaterial().getSum()) + " "
								+ MineTwinMessages.messages().STATS_VOLUME_TONNES)

				.map(TrainWaitingForUnloadingStatsSlot.class,
						s -> "")

				.map(TrainLoadingStatsSlot.class,
						s -> Formats.getDefaultFormats().noDecimals(s.getLoadedMaterial().getSum()) + " "
								+ MineTwinMessages.messages().STATS_VOLUME_TONNES)
				.map(TrainWaitingForLoadingStatsSlot.class,
						s -> "")

				.map(MiningFrontReachedStatsSlot.class,
						s -> "")

				.map(UnavailableMiningFrontSlot.class, s->s.getDescription())
				.map(ConveyorWaitingStatsSlot.class, s -> "")
				.map(ConveyorBlockedStatsSlot.class, s -> "")
				.map(ConveyorWorkingStatsSlot.class, s -> "")
				.map(EquipmentIdlingStatsSlot.class, s -> "")

				.map(RailVeyorMovingToLoadingPositionStatsSlot.class,
						s -> s.getSourceName() + " -> " + s.getDestinationName())
				.map(RailVeyorMovingToUnloadingPositionStatsSlot.class,
						s -> s.getSourceName() + " -> " + s.getDestinationName())
				.map(RailVeyorUnloadingStatsSlot.class, s -> s.getSourceName())
				.map(RailVeyorLoadingStatsSlot.class, s -> s.getSourceName())
				.map(EmptyingDestBunkerWaitingSlot.class, s -> s.getSourceName())
				.map(RailVeyorUnbookWaitingSlot.class, s -> "")
				.map(MovingToLoadOutPositionStatsSlot.class,
						s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " "
								+ MineTwinMessages.messages().STATS_METERS + ", "
								+ Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " "
								+ MineTwinMessages.messages().SPEED_KM_PER_H)
				.map(WaitingForLoadOutStatsSlot.class, s -> "")
				.map(WaitingForSpottingStatsSlot.class, s -> "")
				.map(FirstBucketLoadingStatsSlot.class, s -> "")
				.map(LoadOutStatsSlot.class,
						s -> Formats.getDefaultFormats().noDecimals(s.getExcavatedMass()) + " "
								+ MineTwinMessages.messages().TONNES + ", "
								+ Formats.getDefaultFormats().noDecimals(s.getCurrentLoadingShovelsCount()) + " "
								+ MineTwinMessages.messages().SHOVELS_COUNT)
				.map(LoadOutScheduleSlot.class,
						s -> Double.isFinite(s.getTask().getMaxWorkAmount())
								? Formats.getDefaultFormats().noDecimals(s.getTask().getMaxWorkAmount()) + " "
										+ MineTwinMessages.messages().TONNES
								: "")
				.map(MiningFrontAdvancementDelayStatsSlot.class,
						s -> s.getAdvancementDelayRecord().description())
				.map(AdvancementDelayScheduleSlot.class,
						s -> s.getAdvancementDelayRecord().description())
				.map(GraphAgentStoppedOvertakingStatsSlot.class,
						s -> "")
				.map(GraphAgentWayUnblockedWaitingStatsSlot.class,
						s -> "")
		;

	}

}
