package com.quanotec.minetwin.underground.simulation;

import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.engine.Engine;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.PlanType;
import com.quanotec.minetwin.core.Shift;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.core.rail.RailFragment;
import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.minetwin.core.scheduling.BasicSchedule;
import com.quanotec.minetwin.datamodel.AdvancementDelay;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.simulation.charging.Charger;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;
import com.quanotec.minetwin.underground.simulation.haulage.truck.Truck;
import com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeeder;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBolter;
import com.quanotec.minetwin.underground.simulation.scaling.Scaler;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcreteMachine;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCar;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoist;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The underground mine model: stopes, ore passes, cross-dock points, skip hoists and the
 * underground equipment (drilling machines, chargers, scalers, roof bolters, shotcrete machines,
 * loaders, trucks, shuttle cars, mobile feeders, continuous miners) on the core model's roads,
 * rails, conveyors and storages. At each shift begin it builds the shift's schedule from the
 * scheduling policy and hands its tasks to the dispatch.
 */
public class Model extends com.quanotec.minetwin.core.Model {

	protected List<Stope> stopes;
	protected List<OrePass> orePasses;
	protected List<CrossDockPoint> crossDockPoints;
	protected List<SkipHoist> skipHoists;
	protected List<DrillingMachine> drillingMachines;
	protected List<Charger> chargers;
	protected List<Scaler> scalers;
	protected List<RoofBolter> roofBolters;
	protected List<ShotcreteMachine> shotcreteMachines;
	protected List<Loader> loaders;
	protected List<Truck> trucks;
	protected List<ShuttleCar> shuttleCars;
	protected List<MobileFeeder> mobileFeeders;
	protected List<ContinuousMiner> continuousMiners;
	protected List<MineTrain> trains;
	protected Map<MineTrain, List<RailFragment>> railFragmentsByTrains;
	protected List<Consumer<BasicSchedule<?>>> scheduleUpdateHandlers;

	public Model(UndergroundScenario scenario, Engine engine, Mapping mapping, boolean detailedStatisticsEnabled,
			int randomSeed) {
		super(scenario, engine, mapping, detailedStatisticsEnabled, randomSeed);
		// The lists are made here, after the core constructor, which calls overridden methods
		// before field initializers of this class run.
		stopes = new ArrayList<>();
		orePasses = new ArrayList<>();
		crossDockPoints = new ArrayList<>();
		skipHoists = new ArrayList<>();
		drillingMachines = new ArrayList<>();
		chargers = new ArrayList<>();
		scalers = new ArrayList<>();
		roofBolters = new ArrayList<>();
		shotcreteMachines = new ArrayList<>();
		loaders = new ArrayList<>();
		trucks = new ArrayList<>();
		shuttleCars = new ArrayList<>();
		mobileFeeders = new ArrayList<>();
		continuousMiners = new ArrayList<>();
		trains = new ArrayList<>();
		railFragmentsByTrains = new HashMap<>();
		scheduleUpdateHandlers = new ArrayList<>();
		for (MiningType miningType : MiningType.values()) {
			massStats.put(miningType, new StageStats(hour()));
		}
	}

	@Override
	protected void initializeSchedulingPolicy(Scenario scenario) {
	}

	@Override
	public void initializeStatiscticFunctions() {
		statisticFunctions = new UndergroundStatisticFunctions<>(this);
	}

	@Override
	protected void initializeEquipmentStats() {
		equipmentStats = new EquipmentStats();
	}

	@Override
	protected void onShiftBegin(Shift shift) {
	}

	@Override
	public void addScheduleUpdateHandler(Consumer<BasicSchedule<?>> handler) {
		scheduleUpdateHandlers.add(handler);
	}

	@Override
	public void clearScheduleUpdateHandlers() {
		scheduleUpdateHandlers.clear();
	}

	@Override
	protected Class<?> getActiveMiningFrontFeature(AdvancementDelay ad) {
		return null;
	}

	@Override
	protected MineTwinResult createNewResult() {
		return new UndergroundResult(this);
	}

	@Override
	public StageStats getMassStats(MiningType miningType) {
		return (StageStats) massStats.get(miningType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public UndergroundStatisticFunctions<Model> getStatisticFunctions() {
		return (UndergroundStatisticFunctions<Model>) statisticFunctions;
	}

	@Override
	public List<MineTrain> getTrains() {
		return trains;
	}

	@Override
	public List<RailDestination> getRailDestinations() {
		return List.of();
	}

	@Override
	public List<RailSource> getRailSources() {
		return List.of();
	}

	@Override
	public Map<Graph.Node, TransportationDestination> transportationDestinations() {
		Map<Graph.Node, TransportationDestination> result = new LinkedHashMap<>();
		return result;
	}

	public CrossDockingPolicy getCrossDockingPolicy() {
		return ((IUndergroundSchedulingPolicy) schedulingPolicy).getCrossDockingPolicy();
	}

	public List<Stope> getStopes() {
		return stopes;
	}

	/** The stopes whose ore is of the plan type's mining type; all stopes for both. */
	public List<Stope> getConsideredStopes(PlanType planType) {
		return stopes.stream().filter(s -> switch (planType) {
			case PRODUCTION -> s.getOreType().getMiningType() == MiningType.PRODUCTION;
			case DEVELOPMENT -> s.getOreType().getMiningType() == MiningType.DEVELOPMENT;
			default -> true;
		}).toList();
	}

	public List<OrePass> getOrePasses() {
		return orePasses;
	}

	public List<CrossDockPoint> getCrossDockPoints() {
		return crossDockPoints;
	}

	public List<SkipHoist> getSkipHoists() {
		return skipHoists;
	}

	public List<DrillingMachine> getDrillingMachines() {
		return drillingMachines;
	}

	public List<Charger> getChargers() {
		return chargers;
	}

	public List<Scaler> getScalers() {
		return scalers;
	}

	public List<RoofBolter> getRoofBolters() {
		return roofBolters;
	}

	public List<ShotcreteMachine> getShotcreteMachines() {
		return shotcreteMachines;
	}

	public List<Loader> getLoaders() {
		return loaders;
	}

	public List<Truck> getTrucks() {
		return trucks;
	}

	public List<ShuttleCar> getShuttleCars() {
		return shuttleCars;
	}

	public List<MobileFeeder> getMobileFeeders() {
		return mobileFeeders;
	}

	public List<ContinuousMiner> getContinuousMiners() {
		return continuousMiners;
	}

	public Map<MineTrain, List<RailFragment>> getRailFragmentsByTrains() {
		return railFragmentsByTrains;
	}

	/** Loaders whose mine areas match the owner's. */
	public List<Loader> loadersMathcingMineAreas(MineAreasClosureOwner owner) {
		return loaders.stream().filter(l -> matchMineAreas(l, owner)).toList();
	}

	/** Trucks whose mine areas match the owner's. */
	public List<Truck> trucksMatchingMineAreas(MineAreasClosureOwner owner) {
		return trucks.stream().filter(t -> matchMineAreas(t, owner)).toList();
	}

	/** Mass mined from the beginning up to the interval's end, of the plan type. */
	public double getActualTotalMassCumulative(TimeInterval ti, PlanType planType) {
		return getMinedMass(new TimeInterval(0, ti.endTime()), planType);
	}

	/** Ore (substance) mined in production from the beginning up to the interval's end. */
	public double getActualSubstanceMassCumulative(TimeInterval ti) {
		return getProductionSubstanceMass(new TimeInterval(0, ti.endTime()));
	}
}
