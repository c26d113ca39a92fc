/*
 * Builds a lookup from simulation slot classes to the localized label strings shown for them in
 * open-pit statistics. One shared instance is created on the first call to mapping() and reused
 * afterwards. Its constructor fills the inherited map once, reading every label from
 * OpenPitMessages.messages() at that moment. Entries cover stats slots for equipment and for
 * blocks, plus scheduling slots for blocks and equipment. Several classes share one label, so the
 * map is many-to-one and a label does not lead back to a single class.
 * OpenpitStatsSlotClassNameLabelsMapping copies this map and keys the copy by class name.
 */
package com.quanotec.minetwin.openpit.application.mappings;

import com.quanotec.minetwin.application.mappings.StatsSlotClassLabelsMapping;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.blasting.BlastBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.ChargingBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.DozingBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.DrillingBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.HaulageBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.TrainScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.ChargingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.DozingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.DrillingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.ExcavatorRelocationScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.HaulageScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.LevelingDozingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockBlastingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockChargingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockDozingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockDrillingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockExcavatingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockHaulageStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForBlastingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForChargingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForDozingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForDrillingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForExcavatingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockWaitForHaulageStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.charging.ChargerChargingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.charging.ChargerMovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.DozerDozingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.DozerMovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.LevelingMovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.LevelingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.drilling.DrillingMachineDrillingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.drilling.DrillingMachineMovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.excavation.ExcavatorRelocationSetupStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckLoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckUnloadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckWaitingForUnloadingStatsSlot;

/**
 * Adds open-pit entries to the map inherited from StatsSlotClassLabelsMapping. Keys are Class
 * objects and values are label strings.
 */
public class OpenpitStatsSlotClassLabelsMapping extends StatsSlotClassLabelsMapping {

    /**
     * Holds the single shared instance. It stays null until mapping() is first called.
     */
    protected static OpenpitStatsSlotClassLabelsMapping messages;

    /**
     * Creates the instance on first use and returns that same one on every later call. The
     * constructor's puts therefore run once, and all callers read one shared map.
     */
    public static OpenpitStatsSlotClassLabelsMapping mapping() {
        if (messages == null) {
            messages = new OpenpitStatsSlotClassLabelsMapping();
        }
        return messages;
    }

    /**
     * Protected, so instances come from mapping() or from subclasses. The body runs after the
     * superclass is initialized, which lets these puts use the inherited map.
     */
    protected OpenpitStatsSlotClassLabelsMapping() {
        // Equipment stats slots for drilling machines, trucks, chargers, excavators and dozers.
        // Moving states of different machines all use STATS_STATE_MOVING, so they show the same
        // text.
        map.put(DrillingMachineMovingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVING);
        map.put(DrillingMachineDrillingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_DRILLING);
        map.put(TruckMovingToLoadingPositionStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVE_TO_LOADING);
        map.put(TruckMovingToUnloadingPositionStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVE_TO_UNLOADING);
        map.put(TruckUnloadingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_UNLOADING);
        map.put(TruckLoadingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_LOADING);
        map.put(TruckWaitingForLoadingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_WAIT_FOR_LOADING);
        map.put(TruckWaitingForUnloadingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_WAIT_FOR_UNLOADING);
        map.put(ChargerMovingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVING);
        // Charger and dozer working states use STATS_CHARGING and STATS_DOZING. The equipment
        // scheduling slots further down reuse both of these labels.
        map.put(ChargerChargingStatsSlot.class, OpenPitMessages.messages().STATS_CHARGING);
        map.put(ExcavatorRelocationSetupStatsSlot.class, OpenPitMessages.messages().STATS_STATE_RELOCATION_SETUP);
        map.put(DozerMovingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVING);
        map.put(DozerDozingStatsSlot.class, OpenPitMessages.messages().STATS_DOZING);

        // Block stats slots, with a working state and a waiting state for each step: drilling,
        // charging, dozing, blasting, excavating and haulage. The block scheduling slots below
        // share every working-state label here except excavating. The waiting labels are not
        // shared.
        map.put(BlockDrillingStatsSlot.class, OpenPitMessages.messages().BLOCK_DRILLING_STATE);
        map.put(BlockChargingStatsSlot.class, OpenPitMessages.messages().BLOCK_CHARGING_STATE);
        map.put(BlockDozingStatsSlot.class, OpenPitMessages.messages().BLOCK_DOZING_STATE);
        map.put(BlockBlastingStatsSlot.class, OpenPitMessages.messages().BLOCK_BLASTING_STATE);
        map.put(BlockExcavatingStatsSlot.class, OpenPitMessages.messages().BLOCK_EXCAVATING_STATE);
        map.put(BlockHaulageStatsSlot.class, OpenPitMessages.messages().BLOCK_HAULAGE_STATE);
        map.put(BlockWaitForDrillingStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_DRILLING_STATE);
        map.put(BlockWaitForChargingStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_CHARGING_STATE);
        map.put(BlockWaitForBlastingStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_BLASTING_STATE);
        map.put(BlockWaitForHaulageStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_HAULAGE_STATE);
        map.put(BlockWaitForDozingStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_DOZING_STATE);
        map.put(BlockWaitForExcavatingStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_EXCAVATING_STATE);

        // Block scheduling slots reuse the block working-state labels, so a scheduling slot and
        // the matching block stats slot show the same text. There is no scheduling entry for
        // excavating or for any waiting state.
        map.put(DrillingBlockSlot.class, OpenPitMessages.messages().BLOCK_DRILLING_STATE);
        map.put(ChargingBlockSlot.class, OpenPitMessages.messages().BLOCK_CHARGING_STATE);
        map.put(BlastBlockSlot.class, OpenPitMessages.messages().BLOCK_BLASTING_STATE);
        map.put(DozingBlockSlot.class, OpenPitMessages.messages().BLOCK_DOZING_STATE);
        map.put(HaulageBlockSlot.class, OpenPitMessages.messages().BLOCK_HAULAGE_STATE);

        // Scheduling slots, including TrainScheduleSlot from the block scheduling package.
        // Drilling here uses STATS_DRILLING, not the STATS_STATE_DRILLING used for the drilling
        // machine's stats slot above.
        map.put(ChargingScheduleSlot.class, OpenPitMessages.messages().STATS_CHARGING);
        map.put(DozingScheduleSlot.class, OpenPitMessages.messages().STATS_DOZING);
        map.put(DrillingScheduleSlot.class, OpenPitMessages.messages().STATS_DRILLING);
        map.put(TrainScheduleSlot.class, OpenPitMessages.messages().STATS_TRAIN_WORKING);
        // Excavator relocation scheduling shows as a moving state. The relocation setup stats slot
        // uses STATS_STATE_RELOCATION_SETUP instead.
        map.put(ExcavatorRelocationScheduleSlot.class, OpenPitMessages.messages().STATS_STATE_MOVING);
        map.put(HaulageScheduleSlot.class, OpenPitMessages.messages().STATS_HAULAGE);
        // Leveling stats slots are placed in this group. LevelingStatsSlot and
        // LevelingDozingScheduleSlot share STATS_LEVELING, while leveling movement uses the common
        // moving label.
        map.put(LevelingStatsSlot.class, OpenPitMessages.messages().STATS_LEVELING);
        map.put(LevelingMovingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVING);
        map.put(LevelingDozingScheduleSlot.class, OpenPitMessages.messages().STATS_LEVELING);

    }

}
