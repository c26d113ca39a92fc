/*
 * Builds one shared table from simulation slot classes to label strings taken from the
 * MineTwinMessages bundle. The constructor fills the whole table at once. mapping() creates that
 * instance on the first call and returns the same object afterwards. Agent-level and
 * equipment-level versions of one state, stats slots and scheduling slots, and station-side slots
 * often point at the same message, so several keys can share one label.
 * StatsSlotClassNamesLabelsMapping copies this table into a form keyed by canonical class name, so
 * any entry added here can also be found by name.
 */
package com.quanotec.minetwin.application.mappings;

import com.quanotec.minetwin.core.mappings.Mapping;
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
import com.quanotec.minetwin.core.slots.stats.GraphAgentStoppedOvertakingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentWaitingForPassbyStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentWayUnblockedWaitingStatsSlot;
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
import com.quanotec.minetwin.core.slots.stats.loadout.LoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.MovingToLoadOutPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForLoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForSpottingStatsSlot;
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
import com.quanotec.minetwin.localization.MineTwinMessages;

/**
 * Keys are Class objects and values are label strings. The inherited map field holds the entries,
 * and map() exposes them to StatsSlotClassNamesLabelsMapping.
 */
public class StatsSlotClassLabelsMapping extends Mapping<Class<?>, String>{

	/**
	 * Null until mapping() first runs, then holds the single instance that every later call
	 * returns.
	 */
	protected static StatsSlotClassLabelsMapping messages;
	
	/**
	 * The first call runs the constructor and caches the result. Because of that, the label
	 * strings are read from MineTwinMessages only once, and the table keeps the values they had at
	 * that moment.
	 */
	public static StatsSlotClassLabelsMapping mapping() {
		if(messages == null) {
			messages = new StatsSlotClassLabelsMapping();
		}
		return messages;
	}
	
	/**
	 * Protected, so outside code goes through mapping(). A subclass could call it and then put
	 * further entries; a later put for an existing key replaces its earlier label.
	 */
	protected StatsSlotClassLabelsMapping(){
		// Shared agent states. Where a state has both a GraphAgent and an Equipment slot class,
		// both keys get the same message. For example, GraphAgentOffScheduleStatsSlot and
		// EquipmentOffScheduleStatsSlot both resolve to STATS_STATE_OFFSCHEDULE.
		map.put(GraphAgentIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE);
		map.put(GraphAgentMovingToIdleStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVE_TO_IDLE);
		map.put(GraphAgentOffScheduleStatsSlot.class, MineTwinMessages.messages().STATS_STATE_OFFSCHEDULE);
		map.put(EquipmentOffScheduleStatsSlot.class, MineTwinMessages.messages().STATS_STATE_OFFSCHEDULE);
		map.put(GraphAgentMovingToOffSchedulePeriodStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVING_TO_OFFSCHEDULE);
		map.put(GraphAgentBeforeCommissioningStatsSlot.class, MineTwinMessages.messages().STATS_STATE_BEFORE_COMMISSIONING);
		map.put(EquipmentBeforeCommissioningStatsSlot.class, MineTwinMessages.messages().STATS_STATE_BEFORE_COMMISSIONING);
		map.put(GraphAgentAfterDecommissioningStatsSlot.class, MineTwinMessages.messages().STATS_STATE_AFTER_DECOMMISSIONING);
		map.put(EquipmentAfterDecommissioningStatsSlot.class, MineTwinMessages.messages().STATS_STATE_AFTER_DECOMMISSIONING);
		map.put(GraphAgentMovingToUnscheduledPeriodStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVING_TO_UNSCHEDULEDE);
		map.put(GraphAgentMaintenanceStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MAINTENANCE);
		map.put(EquipmentMaintenanceStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MAINTENANCE);
		map.put(GraphAgentMovingToMaintenanceStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVING_TO_MAINTENANCE);
		// These three GraphAgent slots each have a message no other key uses. Below them,
		// STATS_STATE_FAILURE is shared by the GraphAgent and Equipment failure slots.
		map.put(GraphAgentWaitingForPassbyStatsSlot.class, MineTwinMessages.messages().STATS_STATE_WAIT_FOR_PASSBY);
		map.put(GraphAgentStoppedOvertakingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_STOPPPED_OVERTAKING);
		map.put(GraphAgentWayUnblockedWaitingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_WAY_UNBLOCKED_WAITING);		
		map.put(GraphAgentFailureStatsSlot.class, MineTwinMessages.messages().STATS_STATE_FAILURE);
		map.put(EquipmentFailureStatsSlot.class, MineTwinMessages.messages().STATS_STATE_FAILURE);
		map.put(EquipmentWorkingSuspensionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_WORKING_SUSPENSION);
		
		// Train slots use the general loading and unloading messages. The RailVeyor block further
		// down reuses four of these six: move to loading, loading, move to unloading and
		// unloading.
		map.put(TrainMovingToLoadingPositionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVE_TO_LOADING);
		map.put(TrainMovingToUnloadingPositionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVE_TO_UNLOADING);
		map.put(TrainUnloadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_UNLOADING);
		map.put(TrainLoadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_LOADING);
		map.put(TrainWaitingForLoadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_WAIT_FOR_LOADING);
		map.put(TrainWaitingForUnloadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_WAIT_FOR_UNLOADING);
		
		// These keys come from the scheduling packages rather than the stats packages, so
		// scheduling slots also resolve to labels. OffScheduleSlot and MaintenanceSlot reuse the
		// same messages as the matching agent and equipment stats slots.
		map.put(OffScheduleSlot.class, MineTwinMessages.messages().STATS_STATE_OFFSCHEDULE);
		map.put(MaintenanceSlot.class, MineTwinMessages.messages().STATS_STATE_MAINTENANCE);
		map.put(UnavailableMiningFrontSlot.class, MineTwinMessages.messages().STATS_STATE_UNAVAILABILITY);
		map.put(AdvancementDelayScheduleSlot.class, MineTwinMessages.messages().STATS_STATE_ADVANCEMENT_DELAY);
		// MiningFrontReachedStatsSlot is given an empty string instead of being left out, so the
		// class is still a key here and in the name-keyed copy.
		map.put(MiningFrontReachedStatsSlot.class, "");
		
		// Conveyor states, like the crusher states below, use three messages of their own
		// (waiting, blocked, working) rather than the shared STATS_STATE_ ones.
		map.put(ConveyorWaitingStatsSlot.class, MineTwinMessages.messages().CONVEYOR__WAITING);
		map.put(ConveyorBlockedStatsSlot.class, MineTwinMessages.messages().CONVEYOR__BLOCKED);
		map.put(ConveyorWorkingStatsSlot.class, MineTwinMessages.messages().CONVEYOR__WORKING);
		
		map.put(CrusherWaitingStatsSlot.class, MineTwinMessages.messages().CRUSHER__WAITING);
		map.put(CrusherBlockedStatsSlot.class, MineTwinMessages.messages().CRUSHER__BLOCKED);
		map.put(CrusherWorkingStatsSlot.class, MineTwinMessages.messages().CRUSHER__WORKING);
		
		// Fuel slots. WaitingForFuelingStationStatsSlot and FuelingPreparationStatsSlot share
		// FUELING_PREPARATION. The station's working slot shares FUELING with FuelingStatsSlot,
		// and the station's idling slot uses the general STATS_STATE_IDLE.
		map.put(MovingToFuelingStatsSlot.class, MineTwinMessages.messages().MOVE_TO_FUELING);
		map.put(WaitingForFuelingStationStatsSlot.class, MineTwinMessages.messages().FUELING_PREPARATION);
		map.put(WaitForFuelingStatsSlot.class, MineTwinMessages.messages().FUELING_QUEUE);
		map.put(FuelingPreparationStatsSlot.class, MineTwinMessages.messages().FUELING_PREPARATION);
		map.put(FuelingStatsSlot.class, MineTwinMessages.messages().FUELING);
		map.put(FuelingStationWorkingStatsSlot.class, MineTwinMessages.messages().FUELING);
		map.put(FuelingStationIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE);
		
		// Fixed-battery slots mirror the fuel block with the recharging messages. Waiting for the
		// station and preparation both give RECHARGING_PREPARATION, station working shares
		// RECHARGING, and station idling uses STATS_STATE_IDLE.
		map.put(FixedBatteryMovingToRechargingStatSlot.class, MineTwinMessages.messages().MOVE_TO_RECHARGING);
		map.put(FixedBatteryWaitingForRechargingStationStatsSlot.class, MineTwinMessages.messages().RECHARGING_PREPARATION);
		map.put(FixedBatteryWaitForRechargingStatSlot.class, MineTwinMessages.messages().RECHARGING_QUEUE);
		map.put(FixedBatteryRechargingPreparationStatSlot.class, MineTwinMessages.messages().RECHARGING_PREPARATION);
		map.put(FixedBatteryRechargingStatSlot.class, MineTwinMessages.messages().RECHARGING);
		map.put(FixedBatteryRechargingStationWorkingStatsSlot.class, MineTwinMessages.messages().RECHARGING);
		map.put(FixedBatteryRechargingStationIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE);
		
		// Swappable-battery slots follow the same pattern but have no separate preparation key, so
		// only the waiting-for-bay slot yields RECHARGING_PREPARATION. Mount and dismount each
		// have their own message.
		map.put(SwappableBatteryMovingToRechargingStatsSlot.class, MineTwinMessages.messages().MOVE_TO_RECHARGING);
		map.put(SwappableBatteryWaitingForRechargingBayStatsSlot.class, MineTwinMessages.messages().RECHARGING_PREPARATION);
		map.put(SwappableBatteryWaitForRechargingStatsSlot.class, MineTwinMessages.messages().RECHARGING_QUEUE);
		map.put(SwappableBatteryRechargingBayWorkingStatsSlot.class, MineTwinMessages.messages().RECHARGING);
		map.put(SwappableBatteryRechargingBayIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE);
		map.put(SwappableBatteryMountStatsSlot.class, MineTwinMessages.messages().MOUNT_BATTERY);
		map.put(SwappableBatteryDismountStatsSlot.class, MineTwinMessages.messages().DISMOUNT_BATTERY);
		
		// EquipmentIdlingStatsSlot sits apart from the other equipment states but also resolves to
		// STATS_STATE_IDLE. Every key in this constructor is a distinct class, so no put
		// overwrites an earlier one.
		map.put(EquipmentIdlingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_IDLE);
		
		
		// Beyond the four messages shared with the train block, RailVeyorUnbookWaitingSlot and
		// EmptyingDestBunkerWaitingSlot have messages of their own.
		map.put(RailVeyorMovingToLoadingPositionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVE_TO_LOADING);
		map.put(RailVeyorLoadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_LOADING);
		map.put(RailVeyorMovingToUnloadingPositionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVE_TO_UNLOADING);
		map.put(RailVeyorUnloadingStatsSlot.class, MineTwinMessages.messages().STATS_STATE_UNLOADING);
		map.put(RailVeyorUnbookWaitingSlot.class, MineTwinMessages.messages().STATS_UNBOOK_WAITING);
		map.put(EmptyingDestBunkerWaitingSlot.class, MineTwinMessages.messages().STATS_EMPTYING_DEST_BUNKER_WAITING);
		
		// RailVeyorScheduleSlot maps to OBJECT_RAIL_VEYOR, a message no other key here uses,
		// instead of a STATS_ message.
		map.put(RailVeyorScheduleSlot.class, MineTwinMessages.messages().OBJECT_RAIL_VEYOR);
		
		// Load-out slots. Moving to the load-out position uses the general STATS_STATE_MOVING
		// message.
		map.put(WaitingForLoadOutStatsSlot.class, MineTwinMessages.messages().STATS_WAITING_FOR_LOAD_OUT);
	    map.put(WaitingForSpottingStatsSlot.class, MineTwinMessages.messages().STATS_WAITING_FOR_SPOTTING);
	    map.put(MovingToLoadOutPositionStatsSlot.class, MineTwinMessages.messages().STATS_STATE_MOVING);
	    map.put(LoadOutStatsSlot.class, MineTwinMessages.messages().STATS_LOAD_OUT);
	    // The scheduling-side LoadOutScheduleSlot resolves to STATS_LOAD_OUT, the same label as
	    // LoadOutStatsSlot.
	    map.put(LoadOutScheduleSlot.class, MineTwinMessages.messages().STATS_LOAD_OUT);
	}
}
