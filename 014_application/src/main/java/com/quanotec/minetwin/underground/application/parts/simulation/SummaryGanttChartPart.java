/*
 * Underground-mine version of the shared summary Gantt chart. It builds its model from an
 * Experiment over the current scenario and keeps only the mining fronts named in the production
 * plan. It adds one visibility filter per object type and one relative-stock row per ore pass that
 * has loading points. It also listens for HIGHLIGHT_STOPE_SLOT messages and scrolls the chart to
 * the time window around the slot and to that stope's row. On each new model, the cached ore-pass
 * rows are dropped and the date label is reset to the model's begin date.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.parts.simulation.SummaryGanttChartFilter;
import com.quanotec.minetwin.application.utils.DetailedStatisticsManager;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.Shift;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingStation;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBay;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingStation;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.railveyor.RailVeyor;
import com.quanotec.minetwin.core.scheduling.BasicSchedule;
import com.quanotec.minetwin.core.scheduling.MiningFrontsPlan;
import com.quanotec.minetwin.core.slots.stats.MiningFrontAdvancementDelayStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Experiment;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.minetwin.underground.simulation.charging.Charger;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;
import com.quanotec.minetwin.underground.simulation.haulage.truck.Truck;
import com.quanotec.minetwin.underground.simulation.rail.UndergroundMineTrain;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBolter;
import com.quanotec.minetwin.underground.simulation.scaling.Scaler;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcreteMachine;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCar;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoist;
import com.quanotec.minetwin.underground.simulation.slots.stats.stope.StopeProcessingStatsSlot;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.utils.Pair;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.VisualSets;
import com.quanotec.visualsets.containers.GanttVisualSetContainer;
import com.quanotec.visualsets.utils.GanttChartRow;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class SummaryGanttChartPart extends com.quanotec.minetwin.application.parts.simulation.SummaryGanttChartPart {
	
	@Inject 
	protected IAppData appData;
	@Inject
	protected IModelCreator creator;
	/**
	 * Keeps one reusable row per ore pass in insertion order. addAdditionalVisualSets fills it
	 * through computeIfAbsent, and onShowModel empties it so that rows from a previous model are
	 * not reused.
	 */
	protected Map<OrePass, GanttChartRow> orePassesGanttChartRows = new LinkedHashMap<>();

	@Override
	@PostConstruct
	public void postConstruct(Composite parent) {
		super.postConstruct(parent);
		messageManager.subscribe("HIGHLIGHT_STOPE_SLOT", this::showStopeSlot, false);
	}
	
	@Override
	protected void onShowModel(Model model) {
		// Cleared before the base handling runs, so any ore-pass sets added during it get rows
		// built for the new model's ore passes.
		orePassesGanttChartRows.clear();
		super.onShowModel(model);
		// A null model leaves showDate unchanged. The label is only updated once it exists, since
		// it may not have been created yet.
		if (model != null) {
			showDate = model.beginDate().toLocalDate();
			if (labelDate != null) {
				labelDate.setText(showDate.format(formatter));
			}
		}
	}

	/**
	 * Contributes no tool items beyond those of the base toolbar.
	 */
	protected void additionalToolItems(Composite parent, ToolBar toolBar) {
		
	}

	/**
	 * Each predicate returns true for every object except those of its own type; the type is
	 * paired with an icon and a localized label. Trains and rail veyors share the train icon. The
	 * last three labels come from the shared MineTwin message set rather than the underground one.
	 */
	protected List<SummaryGanttChartFilter> getFilters() {
		List<SummaryGanttChartFilter> filters = new ArrayList<SummaryGanttChartFilter>();
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/stope.png", this), UndergroundMessages.messages().OBJECT_STOPE, o -> !(o instanceof Stope)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/drillingMachine.png", this), UndergroundMessages.messages().OBJECT_DRILLING_MACHINE, o -> !(o instanceof DrillingMachine)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/loader.png", this), UndergroundMessages.messages().OBJECT_LOADER, o -> !(o instanceof Loader)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/truck.png", this), UndergroundMessages.messages().OBJECT_TRUCK, o -> !(o instanceof Truck)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/charger.png", this), UndergroundMessages.messages().OBJECT_CHARGER, o -> !(o instanceof Charger)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/roofBolter.png", this), UndergroundMessages.messages().OBJECT_ROOF_BOLTER, o -> !(o instanceof RoofBolter)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/scaler.png", this), UndergroundMessages.messages().OBJECT_SCALER, o -> !(o instanceof Scaler)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/shotcreteMachine.png", this), UndergroundMessages.messages().OBJECT_SHOTCRETE_MACHINE, o -> !(o instanceof ShotcreteMachine)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/continuousMiner.png", this), UndergroundMessages.messages().OBJECT_CONTINUOUS_MINER, o -> !(o instanceof ContinuousMiner)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/shuttleCar.png", this), UndergroundMessages.messages().OBJECT_SHUTTLE_CAR, o -> !(o instanceof ShuttleCar)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/skipHoist.png", this), UndergroundMessages.messages().OBJECT_SKIP_HOIST, o -> !(o instanceof SkipHoist)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/train.png", this), UndergroundMessages.messages().OBJECT_TRAIN, o -> !(o instanceof UndergroundMineTrain)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/train.png", this), UndergroundMessages.messages().OBJECT_RAIL_VEYOR, o -> !(o instanceof RailVeyor)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/orePass.png", this), UndergroundMessages.messages().OBJECT_ORE_PASS, o -> !(o instanceof OrePass)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/conveyor.png", this), UndergroundMessages.messages().OBJECT_CONVEYOR, o -> !(o instanceof Conveyor)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/crusher.png", this), UndergroundMessages.messages().OBJECT_CRUSHER, o -> !(o instanceof Crusher)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/fuelingStation.png", this), MineTwinMessages.messages().OBJECT_FUELING_STATION, o -> !(o instanceof FuelingStation)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/rechargingStation.png", this), MineTwinMessages.messages().OBJECT_RECHARGING_STATION, o -> !(o instanceof FixedBatteryRechargingStation)));
		filters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/rechargingBay.png", this), MineTwinMessages.messages().OBJECT_RECHARGING_BAY, o -> !(o instanceof SwappableBatteryRechargingBay)));
		return filters;
	}

	/**
	 * Acts only for stopes that have a row in the chart. It shows the span of the first shift
	 * entry returned for the slot's begin time, i.e. from that entry's start to start plus the
	 * shift duration. If no shift is found, it shows four model hours on each side of the slot;
	 * for example, a slot from hour 10 to hour 12 gives hours 6 to 16. It then scrolls vertically
	 * to the stope's row.
	 */
	private void showStopeSlot(StopeProcessingStatsSlot slot) {
		if (miningFrontRows.containsKey(slot.miningFront())) {
			List<Pair<Shift, Double>> list = model.getShiftsEventContainer().getPreviousEvents(slot.beginTime());
			if (!list.isEmpty()) {
				ganttChart.getXAxis().setDisplayedRange(list.get(0).second, list.get(0).second + list.get(0).first.getDuration());
			} else {
				ganttChart.getXAxis().setDisplayedRange(slot.beginTime() - 4 * model.hour(), slot.endTime() + 4 * model.hour());
			}
			ganttChart.getYAxis().navigateToGanttChartRow(miningFrontRows.get(slot.miningFront()));
		}
	}

	@Override
	protected com.quanotec.minetwin.underground.simulation.Model initializeModel() {
		// With no scenario loaded there is no model, and null is returned to the base class.
		if (appData.getScenario() == null) {
			return null;
		}
			
        // The detailed-statistics flag depends on the product ID. The scenario's own random seed
        // is passed through to the experiment.
        Experiment experiment = new Experiment((UndergroundScenario) appData.getScenario(), creator,
                DetailedStatisticsManager.isDetailedStatisticsEnabled(appInfo.getProductID()),
                appData.getScenario().getRandomSeed());
        experiment.initialize(engineService.getEngine());
        // The experiment is published through appData, and the app-wide time window is set to the
        // scenario's dates, before the model is handed back.
        appData.setSingleExperiment(experiment);
        
        appState.setBeginTimeWindow(experiment.getScenario().getBeginDate());
        appState.setEndTimeWindow(experiment.getScenario().getEndDate());
        return ((com.quanotec.minetwin.underground.simulation.Model)experiment.getModel());
	}

	protected List<MiningFront> getMiningFronts() {
		// Production-plan membership decides which fronts get rows; see modelPlanContainsStope for
		// when every front passes.
		return model.getMiningFronts().stream().filter(this::modelPlanContainsStope).toList();
	}

	/**
	 * Filters only when the model has a MiningFrontsPlan; with no model or any other plan type,
	 * every front is kept.
	 */
	private boolean modelPlanContainsStope(MiningFront stope) {
		if (model != null && model.getProductionPlan() instanceof MiningFrontsPlan) {
			return ((MiningFrontsPlan) model.getProductionPlan()).getMiningFronts().contains(stope);
		}
		return true;
	}

	protected List<Equipment> getMiningEquipments() {
		return model.getEquipmentUnits();
	}
	
	/**
	 * Ore passes with no loading points, and those excluded by the active filters, get no row.
	 * Each remaining ore pass gets a piecewise line named "<name> PAST" of its relative stock over
	 * the displayed range. The line is capped at 1.0 and refreshed dynamically with model time and
	 * axis changes.
	 */
	protected void addAdditionalVisualSets(GanttVisualSetContainer visualSetContainer) {
		((com.quanotec.minetwin.underground.simulation.Model) model).getOrePasses()
				   			.stream()
				   			.filter(op -> !op.getLoadingPoints().isEmpty())
				   			.filter(o -> isObjectFiltered(o))
				   			.forEach(orePass -> (ganttChart.getVisualSetContainer())
				   											.addVisualSet(VisualSets.ganttPiecewisePolyline(orePass.getName() + " PAST", 
				   																	   					    orePassesGanttChartRows.computeIfAbsent(orePass, (op) -> new GanttChartRow(op.getName())),
				   																	   					    () -> orePass.getRelativeStockStats(),		
				   																	   					    () -> model.time(),
				   																	   					    () -> ganttChart.getXAxis().getDisplayedRange(),
				   																	   					    () -> ganttChart.getXAxis().getLengthInPixels())
				   												    		 .setMaxValue(() -> 1.0)
				   												    		 .setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC)));
	}
	
	/**
	 * Fronts without a StatsStopeFeature yield an empty list instead of failing. The slots are
	 * copied into a new list. Only stope-processing and advancement-delay slots that intersect the
	 * chart's begin-to-end interval are kept, and they are paired with the current model time.
	 */
	protected Pair<Double, List<MiningFrontStatsSlot>> getStatsMiningFrontSlotsPair(MiningFront stope) {
		TimeInterval timeInterval = new TimeInterval(getChartBeginTime(model), getChartEndTime(model));
		List<MiningFrontStatsSlot> result = new ArrayList<MiningFrontStatsSlot>((Collection) stope.calculateIfFeaturePresent(StatsStopeFeature.class, f -> f.getSlots(), Collections.emptyList()));
		return new Pair<Double, List<MiningFrontStatsSlot>>(model.time(), 
							 								result.stream()
							 									  .filter(s -> s instanceof StopeProcessingStatsSlot || s instanceof MiningFrontAdvancementDelayStatsSlot)
							 									  .filter(s -> timeInterval.intersectsWith(s))
							 									  .toList());
	}

	protected BasicSchedule<?> getCurrentSchedule() {
		return model.getCurrentSchedule();
	}

}
