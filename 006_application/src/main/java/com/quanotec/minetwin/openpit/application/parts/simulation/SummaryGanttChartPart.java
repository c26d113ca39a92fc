/*
 * Provides the open-pit summary Gantt chart on top of the generic one. It builds one filter per
 * open-pit object kind and creates and initializes an Experiment from the current scenario to
 * obtain the model. It supplies the base chart with that model's mining fronts, equipment,
 * schedule and filtered block statistics, and adds one row per dump area. Each dump-area row holds
 * an unavailability-slot set and a relative-stock curve, and both share the row cached in
 * dumpAreasGanttChartRows. That cache is cleared each time a model is shown.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation;

import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.parts.simulation.SummaryGanttChartFilter;
import com.quanotec.minetwin.application.utils.DetailedStatisticsManager;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingStation;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBay;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingStation;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.BasicSchedule;
import com.quanotec.minetwin.core.slots.stats.MiningFrontAdvancementDelayStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.DumpArea;
import com.quanotec.minetwin.openpit.simulation.Experiment;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.minetwin.openpit.simulation.block.StatsBlockFeature;
import com.quanotec.minetwin.openpit.simulation.charging.Charger;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.openpit.simulation.excavation.Excavator;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.loadout.Loader;
import com.quanotec.minetwin.openpit.simulation.slots.stats.block.BlockProcessingStatsSlot;
import com.quanotec.utils.Pair;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.VisualSets;
import com.quanotec.visualsets.containers.GanttVisualSetContainer;
import com.quanotec.visualsets.utils.GanttChartRow;
import com.quanotec.visualsets.utils.LabelSide;

import jakarta.inject.Inject;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SummaryGanttChartPart extends com.quanotec.minetwin.application.parts.simulation.SummaryGanttChartPart {
    @Inject
    protected IAppData appData;
    @Inject
    protected IModelCreator creator;
    
    /**
     * LinkedHashMap keeps rows in the order dump areas are first seen. computeIfAbsent in
     * addAdditionalVisualSets makes the slot set and the stock curve of one dump area land on the
     * same row.
     */
    protected Map<DumpArea, GanttChartRow> dumpAreasGanttChartRows = new LinkedHashMap<>();
    
    @Override
    protected List<SummaryGanttChartFilter> getFilters() {
        // Each predicate negates an instanceof test, so it is true for every object outside the
        // filter's kind. For example, a Truck makes the truck filter's predicate false and every
        // other filter's predicate true.
        List<SummaryGanttChartFilter> filters = new ArrayList<>();
        filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/block.png", this), OpenPitMessages.messages().OBJECT_BLOCK, (o) -> !(o instanceof Block)));
        filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/excavator.png", this), OpenPitMessages.messages().OBJECT_EXCAVATOR, (o) -> !(o instanceof Excavator)));
        filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/truck.png", this), OpenPitMessages.messages().OBJECT_TRUCK, (o) -> !(o instanceof Truck)));
        filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/loader.png", this), OpenPitMessages.messages().OBJECT_LOADER, (o) -> !(o instanceof Loader)));

        filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/drillingMachine.png", this), OpenPitMessages.messages().OBJECT_DRILLING_MACHINE, (o) -> !(o instanceof DrillingMachine)));
        filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/charger.png", this), OpenPitMessages.messages().OBJECT_CHARGER, (o) -> !(o instanceof Charger)));
        filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/dozer.png", this), OpenPitMessages.messages().OBJECT_DOZER, (o) -> !(o instanceof Dozer)));
        filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/conveyor.png", this), OpenPitMessages.messages().OBJECT_CONVEYOR, (o) -> !(o instanceof Conveyor)));
        filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/dumpArea.png", this), OpenPitMessages.messages().OBJECT_DUMP_AREA, (o) -> !(o instanceof DumpArea)));
        filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/crusher.png", this), OpenPitMessages.messages().OBJECT_CRUSHER, (o) -> !(o instanceof Crusher)));
        filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/fuelingStation.png", this), MineTwinMessages.messages().OBJECT_FUELING_STATION, (o) -> !(o instanceof FuelingStation)));
        // Fixed-battery recharging stations and swappable-battery recharging bays get separate
        // filters with separate icons.
        filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/rechargingStation.png", this), MineTwinMessages.messages().OBJECT_RECHARGING_STATION, (o) -> !(o instanceof FixedBatteryRechargingStation)));
        filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/rechargingBay.png", this), MineTwinMessages.messages().OBJECT_RECHARGING_BAY, (o) -> !(o instanceof SwappableBatteryRechargingBay)));

        return filters;
    }
    
    @Override
    protected void onShowModel(Model model) {
        // Cleared before delegating, so rows built for a previous model are not reused for the new
        // one.
        dumpAreasGanttChartRows.clear();
        super.onShowModel(model);
    }
    
    @Override
    protected com.quanotec.minetwin.openpit.simulation.Model initializeModel() {
        // With no scenario loaded, no experiment is built and the model is null.
        if (appData.getScenario() == null)
            return null;
        // The detailed-statistics flag is looked up by the current product ID.
        Experiment experiment = new Experiment((OpenpitScenario) appData.getScenario(), creator,
                DetailedStatisticsManager.isDetailedStatisticsEnabled(appInfo.getProductID()), 0);
        // The experiment is initialized with the engine before it is registered as the single
        // experiment and before its model is read.
        experiment.initialize(engineService.getEngine());
        this.appData.setSingleExperiment(experiment);
        // The chart's time window is set to span the scenario's begin date to its end date.
        appState.setBeginTimeWindow(experiment.getScenario().getBeginDate());
        appState.setEndTimeWindow(experiment.getScenario().getEndDate());
        return (com.quanotec.minetwin.openpit.simulation.Model) experiment.getModel();
    }
    
    @Override
    protected List<MiningFront> getMiningFronts() {
        return model.getMiningFronts();
    }
    
    @Override
    protected List<Equipment> getMiningEquipments() {
        return model.getEquipmentUnits();
    }

    
    
    /**
     * Only dump areas accepted by isObjectFiltered get rows. Slot bars end at the earlier of the
     * slot end and the model time. For example, a slot from 10 to 30 at model time 20 is drawn
     * from 10 to 20, and its centre-top label shows the 10-unit duration formatted in hours. The
     * unavailability set goes through filterEmptyVisualSets before being added. The stock curve's
     * scale is capped at 1 and updates dynamically.
     */
    @Override
    protected void addAdditionalVisualSets(GanttVisualSetContainer visualSetContainer) {
        ((com.quanotec.minetwin.openpit.simulation.Model) model).getDumpAreas().stream().filter((o) -> isObjectFiltered(o))
                .forEach(dumpArea -> {
                //Add slots unavailability visual set
                ganttChart.getVisualSetContainer().addVisualSets(filterEmptyVisualSets(Collections.singletonList(new SlotsVisualSet<>(
                        dumpArea.getName() + " UNAVAILABILITY", 
                        dumpAreasGanttChartRows.computeIfAbsent(dumpArea, f -> new GanttChartRow(dumpArea.getName())), 
                        () -> dumpArea.getSlots(), 
                        s -> s.beginTime(), 
                        s -> Math.min(model.time(),  s.endTime()))
                    .setBackgroundColor(makeGreyUnlessFilteted(slotsToColors()::apply))
                    .setBorderColor(slotsToColors()::apply)
                    .setBorderWidth(x -> 1.0)
                    .setRowHeightFraction(x -> 0.85)
                    .setLabelText(LabelSide.TOP_LEFT, s -> Formats.getDefaultFormats().hoursMinutes(model.timeToDate(s.beginTime())),
                            s -> 9.)
                    .setLabelText(LabelSide.TOP_CENTER, 
                            s -> Formats.getDefaultFormats().duration(Math.min(model.time(),  s.endTime()) - s.beginTime(), ChronoUnit.HOURS),
                            s -> 9.)
                    .setLabelText(LabelSide.MIDDLE_CENTER, s -> slotsToTexts().apply(s),
                            s -> 9.)
                    .setLabelText(LabelSide.BOTTOM_LEFT, s -> slotsToWorkQuantityText(s),
                            s-> 9.)
                    .setLabelText(LabelSide.BOTTOM_RIGHT, s -> slotsToEquipmentText(s),
                            s -> 9.)
                )));
        //Add past visual set
        ganttChart.getVisualSetContainer().addVisualSet(VisualSets.<DumpArea>ganttPiecewisePolyline(
                dumpArea.getName() + " PAST", 
                dumpAreasGanttChartRows.computeIfAbsent(dumpArea, da -> new GanttChartRow(da.getName())), 
                () -> dumpArea.getRelativeStockStats(), 
                () -> model.time(),
                () -> ganttChart.getXAxis().getDisplayedRange(),
                () -> ganttChart.getXAxis().getLengthInPixels())
            .setMaxValue(() -> (double) 1)
            .setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC)
        );
        });
    }
    
    @Override
    protected Pair<Double, List<MiningFrontStatsSlot>> getStatsMiningFrontSlotsPair(MiningFront block) {
        // The window runs from the chart's begin time to its end time for the current model.
        TimeInterval timeInterval = new TimeInterval(getChartBeginTime(model), getChartEndTime(model));           
        // Copies the slots into a new list. A block without a StatsBlockFeature contributes an
        // empty list.
        List<MiningFrontStatsSlot> result = new ArrayList<MiningFrontStatsSlot>(
                block.calculateIfFeaturePresent(StatsBlockFeature.class,(bsf) ->  bsf.getSlots(), Collections.emptyList()));
        // Keeps only block-processing and advancement-delay slots that intersect the window, and
        // pairs them with the current model time.
        return new Pair<>(model.time(), result.stream()
                .filter((s) -> s instanceof BlockProcessingStatsSlot || s instanceof MiningFrontAdvancementDelayStatsSlot)
                .filter(s -> timeInterval.intersectsWith(s))
                .toList());
    }
    
    @Override
    protected BasicSchedule<?> getCurrentSchedule() {
        // Delegates to the model's current schedule.
        return model.getCurrentSchedule();
    }
}
