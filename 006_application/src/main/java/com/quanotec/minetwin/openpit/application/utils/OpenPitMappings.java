/*
 * Supplies the open-pit display text, colors and progress values for the simulation's mining-front
 * features, tasks, and statistics or schedule slots. It does this by filling lookup tables
 * inherited from CoreMappings. Each init method chains map calls that pair a class with either a
 * fixed value (a localized label or a ColorScheme color) or a lambda. A lambda formats a live
 * object into text or a number when it runs, not when it is registered. Each init method then
 * calls the same method on the superclass, so the open-pit entries go in before the inherited
 * ones. Two public methods at the end put a DumpArea into one leveling state and return its label
 * or color, using the same ordered chain of checks.
 */
package com.quanotec.minetwin.openpit.application.utils;

import com.quanotec.minetwin.application.utils.CoreMappings;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.core.rail.TrainTask;
import com.quanotec.minetwin.core.tasks.LoadOutTask;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.DumpArea;
import com.quanotec.minetwin.openpit.simulation.blasting.BlastBlockSlot;
import com.quanotec.minetwin.openpit.simulation.block.BlastBlockFeature;
import com.quanotec.minetwin.openpit.simulation.block.RockBlockFeature;
import com.quanotec.minetwin.openpit.simulation.charging.Charger;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingTask;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.dozing.DozingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.dozing.DozingTask;
import com.quanotec.minetwin.openpit.simulation.dozing.LevelingDozingTask;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingTask;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavationBlockFeature;
import com.quanotec.minetwin.openpit.simulation.excavation.Excavator;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavatorRelocationTask;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckHaulageTask;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.ChargingBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.DozingBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.DrillingBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.HaulageBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.TrainScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.dumparea.UnavailableDumpAreaScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.ChargingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.DozingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.DrillingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.ExcavatorRelocationScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.HaulageScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.LevelingDozingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.OpenpitLoadOutScheduleSlot;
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
import com.quanotec.minetwin.openpit.simulation.slots.stats.dumparea.UnavailableDumpAreaSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.excavation.ExcavatorRelocationSetupStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckLoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckSpottingAtLoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckSpottingAtUnloadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckUnloadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckWaitingForUnloadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.loadout.OpenpitLoadOutStatsSlot;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.stream.Collectors;

/**
 * Overrides only the protected init hooks of CoreMappings and adds two dump-area lookups. It
 * declares no fields of its own, so every table written here belongs to the superclass and is
 * shared with whatever reads it there.
 */
public class OpenPitMappings extends CoreMappings {

    /**
     * Registers status-line builders for four block feature types. Each lambda joins numbers with
     * localized unit labels, using spaces between a number and its label and ", " between parts.
     */
    @Override
    protected void initMiningFrontFeaturesToStatusStrings() {
        // Haulage status shows hauled tonnes, then the bunker's animation contents as remaining
        // tonnes, then the run count through the inherited getRunsCountStr. Dozing has no dozed
        // total of its own, so it derives one as initial minus remaining material: initial 500 and
        // remaining 120 give "380 <TONNES_DOZED>, 120 <TONNES_REMAINING>". Drilling and charging
        // print completed and remaining well counts through String.valueOf instead of the
        // noDecimals formatter, with identical labels.
        miningFrontFeaturesToStatusStrings
                .map(HaulageBlockFeature.class, f -> Formats.getDefaultFormats().noDecimals(f.getHauledMaterial().getSum()) + " " + 
                        OpenPitMessages.messages().TONNES_HAULED + ", " +
                        Formats.getDefaultFormats().noDecimals(f.getBunker().getAnimationContentsAmount()) + " " +
                        OpenPitMessages.messages().TONNES_REMAINING + ", " +
                        getRunsCountStr(f.getRunsCount()))
                .map(DozingBlockFeature.class, f -> Formats.getDefaultFormats().noDecimals(f.getInitialMaterial().getSum() - f.getRemainingMaterial().getSum()) + " " + 
                        OpenPitMessages.messages().TONNES_DOZED + ", " + 
                        Formats.getDefaultFormats().noDecimals(f.getRemainingMaterial().getSum()) + " " + 
                        OpenPitMessages.messages().TONNES_REMAINING)
                .map(DrillingBlockFeature.class, f -> String.valueOf(f.getCompletedWellsCount()) + " " + 
                        OpenPitMessages.messages().WELLS_COMPLETED + ", " + 
                        String.valueOf(f.getRemainingWellsCount()) + " " + 
                        OpenPitMessages.messages().WELLS_REMAINING)
                .map(ChargingBlockFeature.class, f -> String.valueOf(f.getCompletedWellsCount()) + " " + 
                        OpenPitMessages.messages().WELLS_COMPLETED + ", " + 
                        String.valueOf(f.getRemainingWellsCount()) + " " + 
                        OpenPitMessages.messages().WELLS_REMAINING);
        // Runs after the open-pit entries are added, the order every init method here keeps.
        // Moving the call first changes which entries are registered first, which matters if the
        // superclass maps any of the same classes.
        super.initMiningFrontFeaturesToStatusStrings();
    }

    /**
     * Assigns a ColorScheme color to each block feature class drawn on the mining-front view.
     */
    @Override
    protected void initMiningFrontFeaturesToColors() {
        // ExcavationBlockFeature reuses the LOAD_OUT color and RockBlockFeature the STOPE_WITH_ORE
        // color rather than colors of their own. darkMagenta is registered as the table's default
        // value before the superclass adds its entries.
        miningFrontFeaturesToColors
                .map(HaulageBlockFeature.class, ColorScheme.HAULAGE)
                .map(DrillingBlockFeature.class, ColorScheme.DRILLING)
                .map(ChargingBlockFeature.class, ColorScheme.CHARGING)
                .map(ExcavationBlockFeature.class, ColorScheme.LOAD_OUT)
                .map(RockBlockFeature.class, ColorScheme.STOPE_WITH_ORE)
                .map(BlastBlockFeature.class, ColorScheme.BLASTING)
                .defaultValue(Colors.darkMagenta);
        super.initMiningFrontFeaturesToColors();
    }

    /**
     * Builds "completed of max" text for three task types, with the completed amount always
     * formatted with no decimals.
     */
    @Override
    protected void initTasksToStatusStrings() {
        // For truck haulage the max part goes through the inherited getMaxWorkAmountStr with the
        // TONNES_HAULED label. Charging and drilling format the max directly and append
        // WELLS_COMPLETED, so 12 of 40 wells reads "12 <OF> 40 <WELLS_COMPLETED>".
        this.tasksToStatusStrings
                .map(TruckHaulageTask.class, f -> Formats.getDefaultFormats().noDecimals(f.getCompletedWorkAmount()) + " " +
                        OpenPitMessages.messages().OF + " " +
                        getMaxWorkAmountStr(f.getMaxWorkAmount(), OpenPitMessages.messages().TONNES_HAULED))
                .map(ChargingTask.class, f -> Formats.getDefaultFormats().noDecimals(f.getCompletedWorkAmount()) + " " + 
                        OpenPitMessages.messages().OF + " " + 
                        Formats.getDefaultFormats().noDecimals(f.getMaxWorkAmount()) + " " + 
                        OpenPitMessages.messages().WELLS_COMPLETED)
                .map(DrillingTask.class, f -> Formats.getDefaultFormats().noDecimals(f.getCompletedWorkAmount()) + " " + 
                        OpenPitMessages.messages().OF + " " + 
                        Formats.getDefaultFormats().noDecimals(f.getMaxWorkAmount()) + " " + 
                        OpenPitMessages.messages().WELLS_COMPLETED);
        super.initTasksToStatusStrings();
    }

    /**
     * Task colors reuse the ColorScheme constants of the matching block features, so a haulage
     * task and a haulage block are both drawn in HAULAGE.
     */
    @Override
    protected void initTasksToColors() {
        this.tasksToColors
                .map(TruckHaulageTask.class, ColorScheme.HAULAGE)
                .map(ChargingTask.class, ColorScheme.CHARGING)
                .map(DrillingTask.class, ColorScheme.DRILLING);
        super.initTasksToColors();
    }

    /**
     * Registers progress values, each obtained from Utils.zidz with the completed work amount as
     * the first argument and a total as the second.
     */
    @Override
    protected void initTasksProgress() {
        // Haulage passes getMaxWorkAmount as the total. Charging and drilling instead rebuild the
        // total as completed plus remaining work, so 12 completed and 28 remaining wells give
        // Utils.zidz(12, 40). Switching either of them to getMaxWorkAmount would change the
        // denominator for that task type.
        this.tasksProgress
                .map(TruckHaulageTask.class, t -> Utils.zidz(t.getCompletedWorkAmount(), t.getMaxWorkAmount()))
                .map(ChargingTask.class, t -> Utils.zidz(t.getCompletedWorkAmount(), t.getCompletedWorkAmount() +
                        t.getRemainingWorkAmount()))
                .map(DrillingTask.class, t -> Utils.zidz(t.getCompletedWorkAmount(), t.getCompletedWorkAmount() +
                        t.getRemainingWorkAmount()));
        super.initTasksProgress();
    }

    /**
     * Assigns one fixed localized label to each statistics and schedule slot class; several
     * classes deliberately share a label.
     */
    @Override
    protected void initSlotsToTexts() {
        // Every equipment moving slot (drill, charger, dozer, leveling) shares STATS_STATE_MOVING,
        // and ExcavatorRelocationScheduleSlot uses it too. A block statistics slot and the block
        // schedule slot of the same activity share one BLOCK_*_STATE label, so a block's recorded
        // and scheduled states read alike. Load-out and dump-area unavailability labels come from
        // MineTwinMessages rather than OpenPitMessages.
        slotsToTexts
                .map(DrillingMachineMovingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVING)
                .map(DrillingMachineDrillingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_DRILLING)
                .map(TruckMovingToLoadingPositionStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVE_TO_LOADING)
                .map(TruckMovingToUnloadingPositionStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVE_TO_UNLOADING)
                .map(TruckUnloadingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_UNLOADING)
                .map(TruckLoadingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_LOADING)
                .map(TruckWaitingForLoadingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_WAIT_FOR_LOADING)
                .map(TruckWaitingForUnloadingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_WAIT_FOR_UNLOADING)
                .map(TruckSpottingAtLoadingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_SPOTTING_AT_LOADING)
                .map(TruckSpottingAtUnloadingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_SPOTTING_AT_UNLOADING)
                .map(ChargerMovingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVING)
                .map(ChargerChargingStatsSlot.class, OpenPitMessages.messages().STATS_CHARGING)
                .map(ExcavatorRelocationSetupStatsSlot.class, OpenPitMessages.messages().STATS_STATE_RELOCATION_SETUP)
                .map(DozerMovingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVING)
                .map(DozerDozingStatsSlot.class, OpenPitMessages.messages().STATS_DOZING)
                .map(BlockDrillingStatsSlot.class, OpenPitMessages.messages().BLOCK_DRILLING_STATE)
                .map(BlockChargingStatsSlot.class, OpenPitMessages.messages().BLOCK_CHARGING_STATE)
                .map(BlockDozingStatsSlot.class, OpenPitMessages.messages().BLOCK_DOZING_STATE)
                .map(BlockBlastingStatsSlot.class, OpenPitMessages.messages().BLOCK_BLASTING_STATE)
                .map(BlockExcavatingStatsSlot.class, OpenPitMessages.messages().BLOCK_EXCAVATING_STATE)
                .map(BlockHaulageStatsSlot.class, OpenPitMessages.messages().BLOCK_HAULAGE_STATE)
                .map(BlockWaitForDrillingStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_DRILLING_STATE)
                .map(BlockWaitForChargingStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_CHARGING_STATE)
                .map(BlockWaitForBlastingStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_BLASTING_STATE)
                .map(BlockWaitForHaulageStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_HAULAGE_STATE)
                .map(BlockWaitForDozingStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_DOZING_STATE)
                .map(BlockWaitForExcavatingStatsSlot.class, OpenPitMessages.messages().BLOCK_WAIT_FOR_EXCAVATING_STATE)
                .map(DrillingBlockSlot.class, OpenPitMessages.messages().BLOCK_DRILLING_STATE)
                .map(ChargingBlockSlot.class, OpenPitMessages.messages().BLOCK_CHARGING_STATE)
                .map(BlastBlockSlot.class, OpenPitMessages.messages().BLOCK_BLASTING_STATE)
                .map(DozingBlockSlot.class, OpenPitMessages.messages().BLOCK_DOZING_STATE)
                .map(HaulageBlockSlot.class, OpenPitMessages.messages().BLOCK_HAULAGE_STATE)
                .map(ChargingScheduleSlot.class, OpenPitMessages.messages().STATS_CHARGING)
                .map(DozingScheduleSlot.class, OpenPitMessages.messages().STATS_DOZING)
                .map(DrillingScheduleSlot.class, OpenPitMessages.messages().STATS_DRILLING)
                .map(TrainScheduleSlot.class, OpenPitMessages.messages().STATS_TRAIN_WORKING)
                .map(ExcavatorRelocationScheduleSlot.class, OpenPitMessages.messages().STATS_STATE_MOVING)
                .map(HaulageScheduleSlot.class, OpenPitMessages.messages().STATS_HAULAGE)
                .map(LevelingStatsSlot.class, OpenPitMessages.messages().STATS_LEVELING)
                .map(LevelingMovingStatsSlot.class, OpenPitMessages.messages().STATS_STATE_MOVING)
                .map(LevelingDozingScheduleSlot.class, OpenPitMessages.messages().STATS_LEVELING)
                .map(OpenpitLoadOutStatsSlot.class, MineTwinMessages.messages().STATS_LOAD_OUT)
                .map(OpenpitLoadOutScheduleSlot.class, MineTwinMessages.messages().STATS_LOAD_OUT)
                .map(UnavailableDumpAreaSlot.class, MineTwinMessages.messages().STATS_STATE_UNAVAILABILITY)
                .map(UnavailableDumpAreaScheduleSlot.class, MineTwinMessages.messages().STATS_STATE_UNAVAILABILITY)
        ;
        super.initSlotsToTexts();
    }

    /**
     * Assigns a color to each slot class. Many entries reuse a block feature or task color so that
     * charts match the mining-front view.
     */
    @Override
    protected void initSlotsToColors() {
        // Truck slots get a separate color for each phase of the haul cycle, while the drill,
        // charger, dozer, leveling and relocation moving slots all share MOVING_TO_WORKING. Each
        // block wait-for state is derived with Colors.makeLighter at factor 0.33 from its
        // activity's base color, for example BlockWaitForDrillingStatsSlot from DRILLING.
        // Dump-area unavailability uses Colors.addTransparency on UNAVAILABILITY with 0.7. These
        // derived colors are computed each time this method runs, not on each lookup.
        slotsToColors
                .map(TruckMovingToLoadingPositionStatsSlot.class, ColorScheme.MOVING_TO_LOADING)
                .map(TruckMovingToUnloadingPositionStatsSlot.class, ColorScheme.MOVING_TO_UNLOADING)
                .map(TruckUnloadingStatsSlot.class, ColorScheme.UNLOADING)
                .map(TruckLoadingStatsSlot.class, ColorScheme.LOADING)
                .map(TruckWaitingForLoadingStatsSlot.class, ColorScheme.WAITING_FOR_LOADING)
                .map(TruckWaitingForUnloadingStatsSlot.class, ColorScheme.WAITING_FOR_UNLOADING)
                .map(TruckSpottingAtLoadingStatsSlot.class, ColorScheme.SPOTTING_AT_LOADING)
                .map(TruckSpottingAtUnloadingStatsSlot.class, ColorScheme.SPOTTING_AT_UNLOADING)

                .map(DrillingMachineMovingStatsSlot.class, ColorScheme.MOVING_TO_WORKING)
                .map(DrillingMachineDrillingStatsSlot.class, ColorScheme.DRILLING)

                .map(ChargerMovingStatsSlot.class, ColorScheme.MOVING_TO_WORKING)
                .map(ChargerChargingStatsSlot.class, ColorScheme.CHARGING)

                .map(HaulageScheduleSlot.class, ColorScheme.HAULAGE)
                .map(ExcavatorRelocationScheduleSlot.class, ColorScheme.MOVING_TO_WORKING)
                .map(TrainScheduleSlot.class, ColorScheme.TRAIN_RUN)

                .map(ExcavatorRelocationSetupStatsSlot.class, ColorScheme.RELOCATION_SETUP)

                .map(DozerMovingStatsSlot.class, ColorScheme.MOVING_TO_WORKING)
                .map(DozerDozingStatsSlot.class, ColorScheme.DOZING)

                .map(LevelingMovingStatsSlot.class, ColorScheme.MOVING_TO_WORKING)
                .map(LevelingStatsSlot.class, ColorScheme.LEVELING)

                .map(BlockWaitForDrillingStatsSlot.class, Colors.makeLighter(ColorScheme.DRILLING, 0.33))
                .map(BlockWaitForChargingStatsSlot.class, Colors.makeLighter(ColorScheme.CHARGING, 0.33))
                .map(BlockWaitForBlastingStatsSlot.class, Colors.makeLighter(ColorScheme.BLASTING, 0.33))
                .map(BlockWaitForHaulageStatsSlot.class, Colors.makeLighter(ColorScheme.HAULAGE, 0.33))
                .map(BlockWaitForExcavatingStatsSlot.class, Colors.makeLighter(ColorScheme.LOAD_OUT, 0.33))
                .map(BlockWaitForDozingStatsSlot.class, Colors.makeLighter(ColorScheme.DOZING, 0.33))
                .map(BlockDrillingStatsSlot.class, ColorScheme.DRILLING)
                .map(BlockChargingStatsSlot.class, ColorScheme.CHARGING)
                .map(BlockBlastingStatsSlot.class, ColorScheme.BLASTING)
                .map(BlockHaulageStatsSlot.class, ColorScheme.HAULAGE)
                .map(BlockExcavatingStatsSlot.class, ColorScheme.LOAD_OUT)
                .map(BlockDozingStatsSlot.class, ColorScheme.DOZING)
                .map(DrillingBlockSlot.class, ColorScheme.DRILLING)
                .map(ChargingBlockSlot.class, ColorScheme.CHARGING)
                .map(BlastBlockSlot.class, ColorScheme.BLASTING)
                .map(HaulageBlockSlot.class, ColorScheme.HAULAGE)
                .map(DozingBlockSlot.class, ColorScheme.DOZING)
                .map(ChargingScheduleSlot.class, ColorScheme.CHARGING)
                .map(DozingScheduleSlot.class, ColorScheme.DOZING)
                .map(DrillingScheduleSlot.class, ColorScheme.DRILLING)
                .map(LevelingDozingScheduleSlot.class, ColorScheme.LEVELING)
                .map(OpenpitLoadOutStatsSlot.class, ColorScheme.WORKING)
                .map(OpenpitLoadOutScheduleSlot.class, ColorScheme.WORKING)
                .map(UnavailableDumpAreaSlot.class, Colors.addTransparency(ColorScheme.UNAVAILABILITY, 0.7))
                .map(UnavailableDumpAreaScheduleSlot.class, Colors.addTransparency(ColorScheme.UNAVAILABILITY, 0.7))
        ;
        super.initSlotsToColors();
    }

    /**
     * Registers lambdas that name the equipment behind each slot. Each lambda reads the equipment
     * from one of three places, depending on how the slot holds it.
     */
    @Override
    protected void initSlotsToEquipmentText() {
        // Block statistics slots, and the drilling and charging block slots, can hold several
        // machines. Their names are joined with ", " in stream order, and an empty equipment list
        // yields "" because Collectors.joining returns an empty string for no elements. Equipment
        // statistics slots read a single getEquipment(), and schedule slots go through their
        // task's equipment(). DozingBlockSlot and HaulageBlockSlot map to a constant empty string.
        slotsToEquipmentText
                .map(BlockDrillingStatsSlot.class, s -> s.getEquipments().stream()
                        .map(e -> e.getName())
                        .collect(Collectors.joining(", ")))
                .map(BlockChargingStatsSlot.class, s -> s.getEquipments().stream()
                        .map(e -> e.getName())
                        .collect(Collectors.joining(", ")))
                .map(BlockHaulageStatsSlot.class, s -> s.getEquipments().stream()
                        .map(e -> e.getName())
                        .collect(Collectors.joining(", ")))
                .map(BlockExcavatingStatsSlot.class, s -> s.getEquipments().stream()
                        .map(e -> e.getName())
                        .collect(Collectors.joining(", ")))
                .map(BlockDozingStatsSlot.class, s -> s.getEquipments().stream()
                        .map(e -> e.getName())
                        .collect(Collectors.joining(", ")))
                .map(TruckMovingToLoadingPositionStatsSlot.class, s -> s.getEquipment().getName())
                .map(TruckWaitingForLoadingStatsSlot.class, s -> s.getEquipment().getName())
                .map(TruckLoadingStatsSlot.class, s -> s.getEquipment().getName())
                .map(TruckMovingToUnloadingPositionStatsSlot.class, s -> s.getEquipment().getName())
                .map(TruckWaitingForUnloadingStatsSlot.class, s -> s.getEquipment().getName())
                .map(TruckSpottingAtLoadingStatsSlot.class, s -> s.getEquipment().getName())
                .map(TruckSpottingAtUnloadingStatsSlot.class, s -> s.getEquipment().getName())
                .map(TruckUnloadingStatsSlot.class, s -> s.getEquipment().getName())

                .map(ChargerChargingStatsSlot.class, s -> s.getEquipment().getName())
                .map(ChargerMovingStatsSlot.class, s -> s.getEquipment().getName())

                .map(DozerDozingStatsSlot.class, s -> s.getEquipment().getName())
                .map(DozerMovingStatsSlot.class, s -> s.getEquipment().getName())

                .map(ExcavatorRelocationSetupStatsSlot.class, s -> s.getEquipment().getName())

                .map(DrillingMachineDrillingStatsSlot.class, s -> s.getEquipment().getName())
                .map(DrillingMachineMovingStatsSlot.class, s -> s.getEquipment().getName())

                .map(DrillingBlockSlot.class, s -> s.getEquipments().stream()
                        .map(e -> e.getName())
                        .collect(Collectors.joining(", ")))
                .map(ChargingBlockSlot.class, s -> s.getEquipments().stream()
                        .map(e -> e.getName())
                        .collect(Collectors.joining(", ")))
                .map(DozingBlockSlot.class, s -> "")
                .map(HaulageBlockSlot.class, s -> "")

                .map(HaulageScheduleSlot.class, s -> s.getTask().equipment().getName())
                .map(ChargingScheduleSlot.class, s -> s.getTask().equipment().getName())
                .map(DozingScheduleSlot.class, s -> s.getTask().equipment().getName())
                .map(DrillingScheduleSlot.class, s -> s.getTask().equipment().getName())
                .map(ExcavatorRelocationScheduleSlot.class, s -> s.getTask().equipment().getName())
                .map(TrainScheduleSlot.class, s -> s.getTask().equipment().getName())

                .map(LevelingStatsSlot.class, s -> s.getEquipment().getName())
                .map(LevelingMovingStatsSlot.class, s -> s.getEquipment().getName())
                .map(LevelingDozingScheduleSlot.class, s -> s.getTask().equipment().getName())

                .map(OpenpitLoadOutStatsSlot.class, s -> s.getEquipment().getName())
                .map(OpenpitLoadOutScheduleSlot.class, s -> s.getTask().equipment().getName())

        ;
        super.initSlotsToEquipmentText();
    }


    /**
     * Registers lambdas that name where a slot's work happens: a block, a haulage endpoint, a dump
     * area or a loading location.
     */
    @Override
    protected void initSlotsToWorkingPlaceText() {
        // Truck slots split by direction: those on the loading side read getSource(), while
        // moving, waiting, spotting and unloading on the unloading side read getDestination(), so
        // one full cycle shows both endpoints. ExcavatorRelocationSetupStatsSlot shows its target
        // through getDestBlock(), and HaulageScheduleSlot shows only the task's source.
        // TrainScheduleSlot joins all of its task's source names with ", ", giving "" when the
        // task has no sources.
        slotsToWorkingPlaceText
                .map(BlockDrillingStatsSlot.class, s -> s.miningFront().getName())
                .map(BlockChargingStatsSlot.class, s -> s.miningFront().getName())
                .map(BlockHaulageStatsSlot.class, s -> s.miningFront().getName())
                .map(BlockExcavatingStatsSlot.class, s -> s.miningFront().getName())
                .map(BlockDozingStatsSlot.class, s -> s.miningFront().getName())
                .map(TruckMovingToLoadingPositionStatsSlot.class, s -> s.getSource().getName())
                .map(TruckWaitingForLoadingStatsSlot.class, s -> s.getSource().getName())
                .map(TruckLoadingStatsSlot.class, s -> s.getSource().getName())
                .map(TruckMovingToUnloadingPositionStatsSlot.class, s -> s.getDestination().getName())
                .map(TruckWaitingForUnloadingStatsSlot.class, s -> s.getDestination().getName())
                .map(TruckSpottingAtLoadingStatsSlot.class, s -> s.getSource().getName())
                .map(TruckSpottingAtUnloadingStatsSlot.class, s -> s.getDestination().getName())
                .map(TruckUnloadingStatsSlot.class, s -> s.getDestination().getName())
                .map(ChargerChargingStatsSlot.class, s -> s.miningFront().getName())
                .map(ChargerMovingStatsSlot.class, s -> s.miningFront().getName())
                .map(DozerDozingStatsSlot.class, s -> s.miningFront().getName())
                .map(DozerMovingStatsSlot.class, s -> s.miningFront().getName())
                .map(ExcavatorRelocationSetupStatsSlot.class, s -> s.getDestBlock().getName())
                .map(DrillingMachineDrillingStatsSlot.class, s -> s.miningFront().getName())
                .map(DrillingMachineMovingStatsSlot.class, s -> s.miningFront().getName())

                .map(DrillingBlockSlot.class, s -> s.miningFront().getName())
                .map(ChargingBlockSlot.class, s -> s.miningFront().getName())
                .map(DozingBlockSlot.class, s -> s.miningFront().getName())
                .map(HaulageBlockSlot.class, s -> s.miningFront().getName())

                .map(HaulageScheduleSlot.class, s -> s.getTask().getSource().getName())
                .map(ChargingScheduleSlot.class, s -> s.getTask().getMiningFront().getName())
                .map(DozingScheduleSlot.class, s -> s.getTask().getMiningFront().getName())
                .map(DrillingScheduleSlot.class, s -> s.getTask().getMiningFront().getName())
                .map(ExcavatorRelocationScheduleSlot.class, s -> s.getTask().getMiningFront().getName())

                .map(LevelingStatsSlot.class, s -> s.getDumpArea().getName())
                .map(LevelingMovingStatsSlot.class, s -> s.getDumpArea().getName())
                .map(LevelingDozingScheduleSlot.class, s -> s.getTask().getDumpArea().getName())

                .map(OpenpitLoadOutStatsSlot.class, s -> s.getLoadingLocation().getName())
                .map(OpenpitLoadOutScheduleSlot.class, s -> s.getTask().getLoadingLocation().getName())

                .map(TrainScheduleSlot.class, s -> s.getTask().getSources().stream()
                        .map(source -> source.getName())
                        .collect(Collectors.joining(", ")))
                .map(UnavailableDumpAreaSlot.class, s -> s.getDumpArea().getName())
                .map(UnavailableDumpAreaScheduleSlot.class, s -> s.getDumpArea().getName());
        super.initSlotsToWorkingPlaceText();
    }

    /**
     * Registers lambdas that describe how much work a slot covers: mass, wells, distance and
     * speed, or setup time. Schedule slots that print a max work amount first test it with
     * Double.isFinite and show "" for infinite or NaN values. HaulageScheduleSlot skips that test
     * and passes its max through the inherited getMaxWorkAmountStr. Load-out statistics combine
     * the excavated mass with the current number of loading shovels.
     */
    @Override
    protected void initSlotsToWorkQuantityText() {
        // Truck loading shows the end load, while unloading shows begin minus end, so 220 down to
        // 0 gives "220 <STATS_VOLUME_TONNES>". Every moving slot shows distance and velocity with
        // no decimals. Drilling and charging join an optional setup duration, formatted by
        // Formats.duration with ChronoUnit.HOURS, and an optional well count, adding ", " only
        // when both are present. Setup above 0 with 5 wells gives "<duration> <setup label>, 5
        // <WELLS>". No setup with 5 wells gives "5 <WELLS>", and neither gives "".
        slotsToWorkQuantityText
                .map(HaulageScheduleSlot.class, s -> getMaxWorkAmountStr(s.getTask().getMaxWorkAmount(), OpenPitMessages.messages().TONNES_LONG))
                .map(TruckLoadingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getEndLoad().getSum()) + " " + OpenPitMessages.messages().STATS_VOLUME_TONNES)
                .map(TruckUnloadingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getBeginLoad().getSum() - s.getEndLoad().getSum()) + " " + OpenPitMessages.messages().STATS_VOLUME_TONNES)
                .map(TruckWaitingForLoadingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getEndLoad().getSum()) + " " + OpenPitMessages.messages().STATS_VOLUME_TONNES)
                .map(TruckWaitingForUnloadingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getBeginLoad().getSum()) + " " + OpenPitMessages.messages().STATS_VOLUME_TONNES)
                .map(TruckSpottingAtLoadingStatsSlot.class, s -> "")
                .map(TruckSpottingAtUnloadingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getBeginLoad().getSum()) + " " + OpenPitMessages.messages().STATS_VOLUME_TONNES)
                .map(TruckMovingToLoadingPositionStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " " + OpenPitMessages.messages().STATS_METERS + ", " + Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " " + OpenPitMessages.messages().SPEED_KM_PER_H)
                .map(TruckMovingToUnloadingPositionStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " " + OpenPitMessages.messages().STATS_METERS + ", " + Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " " + OpenPitMessages.messages().SPEED_KM_PER_H)

                .map(DrillingMachineMovingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " " + OpenPitMessages.messages().STATS_METERS + ", " + Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " " + OpenPitMessages.messages().SPEED_KM_PER_H)
                .map(DrillingMachineDrillingStatsSlot.class, s ->
                        (s.getCompletedSetupDuration() > 0 ? Formats.getDefaultFormats().duration(s.getCompletedSetupDuration(), ChronoUnit.HOURS) + " " + OpenPitMessages.messages().DRILLING_SETUP_DURATION : "") +
                                (s.getCompletedWellsCount() > 0 ? ((s.getCompletedSetupDuration() > 0) ? ", " : "") + s.getCompletedWellsCount() + " " + OpenPitMessages.messages().WELLS : "")
                )

                .map(ChargerMovingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " " + OpenPitMessages.messages().STATS_METERS + ", " + Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " " + OpenPitMessages.messages().SPEED_KM_PER_H)
                .map(ChargerChargingStatsSlot.class, s ->
                        (s.getCompletedSetupDuration() > 0 ? Formats.getDefaultFormats().duration(s.getCompletedSetupDuration(), ChronoUnit.HOURS) + " " + OpenPitMessages.messages().CHARGING_SETUP_DURATION : "") +
                                (s.getCompletedWellsCount() > 0 ? ((s.getCompletedSetupDuration() > 0) ? ", " : "") + s.getCompletedWellsCount() + " " + OpenPitMessages.messages().WELLS : "")
                )

                .map(DozerMovingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " " + OpenPitMessages.messages().STATS_METERS + ", " + Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " " + OpenPitMessages.messages().SPEED_KM_PER_H)
                .map(DozerDozingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getDozedMass()) + " " + OpenPitMessages.messages().TONNES)

                .map(ExcavatorRelocationSetupStatsSlot.class, s -> "")

                .map(BlockDrillingStatsSlot.class, s -> s.getCompletedWellsCount() + " " + OpenPitMessages.messages().WELLS)
                .map(BlockChargingStatsSlot.class, s -> s.getCompletedWellsCount() + " " + OpenPitMessages.messages().WELLS)
                .map(BlockDozingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getDozedMass()) + " " + OpenPitMessages.messages().TONNES)
                .map(BlockBlastingStatsSlot.class, s -> "")
                .map(BlockExcavatingStatsSlot.class, s -> "")
                .map(BlockHaulageStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getHauledMass()) + " " + OpenPitMessages.messages().TONNES_HAULED)
                .map(BlockWaitForDrillingStatsSlot.class, s -> "")
                .map(BlockWaitForChargingStatsSlot.class, s -> "")
                .map(BlockWaitForBlastingStatsSlot.class, s -> "")
                .map(BlockWaitForHaulageStatsSlot.class, s -> "")
                .map(BlockWaitForDozingStatsSlot.class, s -> "")
                .map(BlockWaitForExcavatingStatsSlot.class, s -> "")

                .map(DrillingBlockSlot.class, s -> s.getWellsCount() + " " + OpenPitMessages.messages().WELLS)
                .map(ChargingBlockSlot.class, s -> s.getWellsCount() + " " + OpenPitMessages.messages().WELLS)
                .map(BlastBlockSlot.class, s -> "")
                .map(DozingBlockSlot.class, s -> "")
                .map(HaulageBlockSlot.class, s -> "")

                .map(ChargingScheduleSlot.class, s -> Double.isFinite(s.getTask().getMaxWorkAmount())
                        ? Formats.getDefaultFormats().noDecimals(s.getTask().getMaxWorkAmount()) + " " + OpenPitMessages.messages().WELLS
                        : "")
                .map(DozingScheduleSlot.class, s -> Double.isFinite(s.getTask().getMaxWorkAmount())
                        ? Formats.getDefaultFormats().noDecimals(s.getTask().getMaxWorkAmount()) + " " + OpenPitMessages.messages().TONNES
                        : "")
                .map(DrillingScheduleSlot.class, s -> Double.isFinite(s.getTask().getMaxWorkAmount())
                        ? Formats.getDefaultFormats().noDecimals(s.getTask().getMaxWorkAmount()) + " " + OpenPitMessages.messages().WELLS
                        : "")
                .map(ExcavatorRelocationScheduleSlot.class, s -> "")

                .map(OpenpitLoadOutStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getExcavatedMass()) + " " + MineTwinMessages.messages().TONNES + ", "
                        + Formats.getDefaultFormats().noDecimals(s.getCurrentLoadingShovelsCount()) + " " + MineTwinMessages.messages().SHOVELS_COUNT)
                .map(OpenpitLoadOutScheduleSlot.class, s -> Double.isFinite(s.getTask().getMaxWorkAmount())
                        ? Formats.getDefaultFormats().noDecimals(s.getTask().getMaxWorkAmount()) + " " + MineTwinMessages.messages().TONNES
                        : "");

        // A second chain on the same table adds the leveling entries before the superclass call.
        // The leveling schedule slot shows nothing, leveling movement shows distance and speed
        // like the other moving slots, and leveling work shows the leveled mass in tonnes.
        slotsToWorkQuantityText
                .map(LevelingDozingScheduleSlot.class, s -> "")
                .map(LevelingMovingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getDistanceTraveled()) + " " + OpenPitMessages.messages().STATS_METERS + ", " + Formats.getDefaultFormats().noDecimals(s.getVelocity()) + " " + OpenPitMessages.messages().SPEED_KM_PER_H)
                .map(LevelingStatsSlot.class, s -> Formats.getDefaultFormats().noDecimals(s.getLeveledMass()) + " " + OpenPitMessages.messages().TONNES);
        super.initSlotsToWorkQuantityText();
    }

    /**
     * Returns the localized label for a dump area's leveling state. It tests conditions in a fixed
     * order and returns the first match. So an unavailable area reads as unavailable even while
     * leveling, and an area needing leveling reads LEVELING_REQUIRED even if its bunker holds
     * material. A null argument fails with a NullPointerException at the first call.
     */
    public String getLevelingStateText(DumpArea dumpArea) {
        // Leveling started is tested before full leveling completed, so if both flags hold, the
        // area reads as leveling. Only when no leveling flag holds does the bunker decide between
        // active (non-empty) and not active.
        if (!dumpArea.isAvailable())
            return OpenPitMessages.messages().DUMP_AREA__UNAVAILABLE;
        else if (dumpArea.getLevelingVolumeExtension().isLevelingStarted())
            return OpenPitMessages.messages().DUMP_AREA_LEVELING;
        else if (dumpArea.getLevelingVolumeExtension().isFullLevelingCompleted())
            return OpenPitMessages.messages().DUMP_AREA_LEVELING_FINISHED;
        else if (dumpArea.getLevelingVolumeExtension().isLevelingRequired())
            return OpenPitMessages.messages().DUMP_AREA_LEVELING_REQUIRED;
        else if (!dumpArea.getBunker().isEmpty())
            return OpenPitMessages.messages().DUMP_AREA_ACTIVE;
        else
            return OpenPitMessages.messages().DUMP_AREA_NOT_ACTIVE;
    }

    /**
     * Mirrors getLevelingStateText branch for branch and returns the matching ColorScheme color,
     * so the label and color for one area always agree. Any change to the order or the conditions
     * has to be made in both methods.
     */
    public Color getLevelingStateColor(DumpArea dumpArea) {
        // An available area with no leveling flags set and an empty bunker falls through every
        // test and gets DUMP_AREA_NOT_ACTIVE.
        if (!dumpArea.isAvailable())
            return ColorScheme.DUMP_AREA_NOT_AVAILABLE;
        else if (dumpArea.getLevelingVolumeExtension().isLevelingStarted())
            return ColorScheme.DUMP_AREA_LEVELING;
        else if (dumpArea.getLevelingVolumeExtension().isFullLevelingCompleted())
            return ColorScheme.DUMP_AREA_LEVELING_FINISHED;
        else if (dumpArea.getLevelingVolumeExtension().isLevelingRequired())
            return ColorScheme.DUMP_AREA_LEVELING_REQUIRED;
        else if (!dumpArea.getBunker().isEmpty())
            return ColorScheme.DUMP_AREA_ACTIVE;
        else
            return ColorScheme.DUMP_AREA_NOT_ACTIVE;
    }
}
