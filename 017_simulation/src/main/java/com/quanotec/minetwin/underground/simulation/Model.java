/*
 * Builds the underground mine simulation from an underground scenario and then answers statistics
 * queries about it. The constructor turns each included scenario element into a simulation object
 * and records it in the Mapping. The steps run in a fixed order because later steps look up what
 * earlier ones stored: equipment types before units, ore passes and cross-dock points before skip
 * hoists, destinations and trains, and all units and stopes before tasks. After that it builds the
 * plans, wires the flow listeners, the dispatch and reachability, and schedules the units' start.
 * At each shift begin onShiftBegin builds that shift's schedule under the chosen policy, passes
 * the schedule to the registered handlers and hands its tasks to the dispatch. The query methods
 * read cumulative functions from the start of the run up to an interval's end, or take their
 * difference across the interval.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.discreterate.flowstatistic.FlowProfile;
import com.quanotec.minetwin.core.CapacityOverflowPolicy;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MaterialContainerStats;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.rail.TrainTask;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.IMiningFrontTask;
import com.quanotec.minetwin.core.tasks.LoadOutTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderHaulageTask;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckHaulageTask;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttlingTask;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.miningfront.LowLevelStatsMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFrontLowLevelStatsRecord;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.core.intervals.Interval;
import com.quanotec.minetwin.core.scheduling.HaulageFilteringRecord;
import com.quanotec.minetwin.core.scheduling.HaulageFilteringRule;
import com.quanotec.minetwin.core.scheduling.HaulageSchedulingMode;
import com.quanotec.minetwin.core.scheduling.HaulageSortingRecord;
import com.quanotec.minetwin.core.scheduling.HaulageSortingRule;
import com.quanotec.minetwin.core.scheduling.MiningFrontsPlan;
import com.quanotec.minetwin.core.scheduling.Relation;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundAdvancementDelay;
import com.quanotec.minetwin.underground.simulation.backfill.BackfillStope;
import com.quanotec.minetwin.underground.simulation.backfill.BackfillStopeFeature;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.newscheduling.UndergroundSchedule;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.minetwin.underground.simulation.scheduling.SchedulingStrategy;
import com.quanotec.minetwin.underground.simulation.scheduling.StopeBasedSchedule;
import com.quanotec.minetwin.underground.simulation.scheduling.TasksBasedSchedule;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.ChargingDurationMode;
import com.quanotec.minetwin.core.Level;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.StartLoadingPolicy;
import com.quanotec.minetwin.core.TextLabel;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.features.IControlFeature;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.TargetPlan;
import com.quanotec.minetwin.datamodel.ChargingDurationSetupMode;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.underground.datamodel.underground.BackfillAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.Section;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoistType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundDrillingMachineType;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMinerOutputType;
import com.quanotec.minetwin.underground.simulation.drilling.DrillType;
import com.quanotec.minetwin.underground.simulation.graph.flows.UndergroundFlowGraph;
import com.quanotec.minetwin.underground.simulation.skiphoist.AbstractSkipHoistingFeature;
import com.quanotec.minetwin.underground.simulation.stope.CleaningSection;
import com.quanotec.minetwin.underground.simulation.stope.CleaningStope;
import com.quanotec.minetwin.underground.simulation.stope.CompositeCleaningStope;
import com.quanotec.minetwin.underground.simulation.stope.ContinuousMiningStope;
import com.quanotec.minetwin.underground.simulation.stope.ExcavationStope;
import com.quanotec.utils.random.Distributions;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.RealDistribution;
import com.quanotec.engine.Engine;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.PlanType;
import com.quanotec.minetwin.core.Shift;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSourceImpl;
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
import com.quanotec.minetwin.underground.simulation.rail.UndergroundMineTrain;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBolter;
import com.quanotec.minetwin.underground.simulation.scaling.Scaler;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcreteMachine;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCar;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoist;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.underground.simulation.slots.stats.charging.ChargerStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerBlockedStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.drilling.DrillingMachineStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.mobilefeeder.MobileFeederStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.mobilefeeder.MobileFeederWaitingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.roofbolting.RoofBolterStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.scaling.ScalerStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.shotcreting.ShotcreteMachineStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.shuttling.ShuttleCarStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist.SkipHoistStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist.SkipHoistUnableToDumpStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist.SkipHoistUnableToLoadStatsSlot;
import java.util.stream.Stream;

/**
 * The underground mine model: stopes, ore passes, cross-dock points, skip hoists and the
 * underground equipment (drilling machines, chargers, scalers, roof bolters, shotcrete machines,
 * loaders, trucks, shuttle cars, mobile feeders, continuous miners) on the core model's roads,
 * rails, conveyors and storages. At each shift begin it builds the shift's schedule from the
 * scheduling policy and hands its tasks to the dispatch.
 */
public class Model extends com.quanotec.minetwin.core.Model {

	/**
	 * Every stope built from the scenario; the same objects are also added to the core model's
	 * mining fronts.
	 */
	protected List<Stope> stopes;
	/**
	 * Included ore passes, in scenario order; getRailSources and transportationDestinations are
	 * derived from this list.
	 */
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
	/**
	 * Trains built by initializeTrains; getTrains returns this list.
	 */
	protected List<MineTrain> trains;
	/**
	 * Each train maps to a single rail fragment covering the connected part of the rail graph that
	 * holds its base.
	 */
	protected Map<MineTrain, List<RailFragment>> railFragmentsByTrains;
	/**
	 * Each handler is called with every new shift schedule, after it is scheduled and before its
	 * tasks go to the dispatch.
	 */
	protected List<Consumer<BasicSchedule<?>>> scheduleUpdateHandlers;
	/**
	 * Keyed by ore passes, cross-dock points and mobile feeders; the getters for these three kinds
	 * all read this one map.
	 */
	protected Map<SingleBunkerMaterialContainer, MaterialContainerStats> containersStats;
	/** Tasks given in the scenario that no shift's schedule has taken yet. */
	protected List<Task> pendingTasks;
	/** The mass flowing into the mined-material bunkers, by the mining type of its ore: the MINED stage of the mass stats. */
	protected Map<MiningType, FlowProfile<Material>> minedMassProfiles;
	/** The mined mass flowing into the bunkers that end the ore flow, by the mining type of its ore: the HAULAGE_COMPLETED stage. */
	protected Map<MiningType, FlowProfile<Material>> haulageCompletedMassProfiles;

	/**
	 * The unit conversions, random generator, scheduling policy and the core collections used
	 * below all come from the core constructor, so super must run first.
	 */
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
		containersStats = new HashMap<>();
		pendingTasks = new ArrayList<>();
		minedMassProfiles = new HashMap<>();
		haulageCompletedMassProfiles = new HashMap<>();
		// Each mining type gets one profile for the mined stage and one for the haulage-completed
		// stage. The same objects go into the maps and into the StageStats, so what
		// recordFlowStages writes is what getMassStats reads. Any other stage gets a new empty
		// profile.
		for (MiningType miningType : MiningType.values()) {
			FlowProfile<Material> mined = stageProfile(), hauled = stageProfile();
			minedMassProfiles.put(miningType, mined);
			haulageCompletedMassProfiles.put(miningType, hauled);
			massStats.put(miningType, new StageStats(stage -> stage == StageStats.Stage.MINED ? mined
					: stage == StageStats.Stage.HAULAGE_COMPLETED ? hauled : new FlowProfile<>(), hour()));
		}

		// Equipment types must exist first, because every unit constructor below looks its type up
		// in mapping.equipmentTypesMap.
		initializeEquipmentTypes(scenario, mapping);
		initializeCrushers(scenario, scenario.getCrushers(), mapping);
		initializeProcessingPlants(scenario.getProcessingPlants(), mapping);
		// Stopes are registered as mining fronts and transportation sources before the tasks and
		// allowed destinations that refer to them.
		initializeStopes(scenario, mapping);
		// Ore passes and cross-dock points fill materialBunkerMap before skip hoists read it to
		// find their loading and dumping bunkers.
		initializeOrePasses(scenario, mapping);
		initializeCrossDockPoints(scenario, mapping);
		initializeSkipHoists(scenario, mapping);
		initializeDrillingMachines(scenario, mapping);
		initializeChargers(scenario, mapping);
		initializeLoaders(scenario, mapping);
		initializeTrucks(scenario, mapping);
		initializeScalers(scenario, mapping);
		initializeRoofBolters(scenario, mapping);
		initializeShotcreteMachines(scenario, mapping);
		initializeContinuousMiners(scenario, mapping);
		initializeShuttleCars(scenario, mapping);
		initializeMobileFeeders(scenario, mapping);
		// Trains come after ore passes because each train's rail fragment collects the ore passes'
		// rail sources.
		initializeTrains(scenario, mapping);
		initializeRailVeyorRoutes(scenario.getRailVeyorRoutes(), mapping);
		initializeRailVeyors(scenario.getRailVeyors(), mapping);
		// Needs orePassesMap and crossDockPointsMap, which are filled above, to turn datamodel
		// destinations into loading points.
		initializeAllowedDestinations(mapping);
		initializeProhibitedEquipmentTypes(mapping);
		initializeMiningFrontPlanRecords(scenario.getMiningFrontPlanRecords(), mapping);
		// Tasks come last among the element steps because they look up stopes, equipment, ore
		// passes and storages that are already in the Mapping.
		initializeTasks(scenario, mapping);
		// Under the stopes policy the plans are the stope plans the shifts are scheduled by.
		boolean byStopes = schedulingPolicy instanceof UndergroundStopesSchedulingPolicy;
		// The plan type follows the policy, and onShiftBegin's stope-based branch casts these
		// fields to MiningFrontsPlan because of it. Other policies build target plans from the
		// target records of the matching mining type.
		productionPlan = byStopes ? miningFrontsPlan(MiningType.PRODUCTION) : new TargetPlan(targetPlanRecords.stream()
				.filter(r -> r.getMiningType() == MiningType.PRODUCTION).toList(), getAverageDensity(MiningType.PRODUCTION));
		developmentPlan = byStopes ? miningFrontsPlan(MiningType.DEVELOPMENT) : new TargetPlan(targetPlanRecords.stream()
				.filter(r -> r.getMiningType() == MiningType.DEVELOPMENT).toList(), getAverageDensity(MiningType.DEVELOPMENT));
		calculatePrerequisites(mapping);
		// An ore pass can be in both lists, and distinct adds one listener per bunker. Any flow
		// change in any of these bunkers records both stage profiles again.
		Stream.concat(minedMaterialBunkers.stream(), oreFlowContainerBunkers.stream()).distinct()
				.forEach(b -> b.addFlowChangedListener(() -> recordFlowStages(minedMassProfiles, haulageCompletedMassProfiles)));
		// The handler is added before initialize, so it is in place when the container begins
		// producing blast-period events.
		blastPeriodEventsContainer.addHandler(this::onBlastPeriodBegin);
		blastPeriodEventsContainer.initialize();
		// The dispatch exists before the units initialize and before the first shift begin hands
		// it tasks.
		initializeDispatch();
		equipmentUnits.forEach(Equipment::initialize);
		// Parts of the road graph that equipment can get to from its bases are reachable.
		roadsEnvironment.buildPassableSubgraphs(getEquipmentBasePositions().stream()
				.map(p -> p.getNode() != null ? p.getNode().getValue() : p.getArc().getSource().getValue()).toList());
		// Reachability is computed after the passable subgraphs it depends on have been built.
		initializeReachabilities();
		miningFronts.forEach(MiningFront::initialize);
		shiftsEventContainer.initialize();
		// The units' control features start once the first shift has begun.
		engine().scheduleRelative(0, () -> equipmentUnits
				.forEach(e -> e.getFeatures(IControlFeature.class).forEach(IControlFeature::start)));
		// The first day-end callback comes one day after the start.
		engine().scheduleRelative(day(), this::onDayEnded);
	}

	/**
	 * The underground equipment's own slots: like trains, it works while it moves, loads, unloads,
	 * drills, charges, bolts, scales, sprays, mines, feeds or hoists, and its waits to load or unload
	 * are lost time.
	 */
	@Override
	protected void initializeUtilizationSlotMapping() {
		// The core mapping comes first, and the underground stats slot classes are added to it.
		super.initializeUtilizationSlotMapping();
		Stream.of(TransporterStatsSlot.class, DrillingMachineStatsSlot.class, ChargerStatsSlot.class, RoofBolterStatsSlot.class,
				ScalerStatsSlot.class, ShotcreteMachineStatsSlot.class, ContinuousMinerStatsSlot.class, ShuttleCarStatsSlot.class,
				MobileFeederStatsSlot.class, SkipHoistStatsSlot.class)
				.forEach(c -> utilizationSlotsMapping.add(c, UtilizationSlotType.ACTUAL_WORKING));
		Stream.of(TransporterWaitingForLoadingStatsSlot.class, TransporterWaitingForUnloadingStatsSlot.class,
				MobileFeederWaitingStatsSlot.class, ContinuousMinerBlockedStatsSlot.class, SkipHoistUnableToDumpStatsSlot.class,
				SkipHoistUnableToLoadStatsSlot.class)
				.forEach(c -> utilizationSlotsMapping.add(c, UtilizationSlotType.LOST_TIME));
	}

	/** Road nodes are underground nodes, which know the ore pass loading point at them. */
	@Override
	public RoadNode createMineNode(Point point, int id, String name, double z, Level level) {
		// Every road node created by the core graph setup is an underground node, which lets ore
		// passes attach loading points to it.
		return new UndergroundMineNode(point, id, name, z, level);
	}

	/**
	 * Each datamodel type of these nine kinds becomes a simulation EquipmentType with the same
	 * identifier, keyed by the datamodel object. Skip hoists and trains have no type here.
	 */
	protected void initializeEquipmentTypes(UndergroundScenario scenario, Mapping mapping) {
		List<com.quanotec.minetwin.datamodel.EquipmentType> dmTypes = new ArrayList<>();
		dmTypes.addAll(scenario.getTruckTypes());
		dmTypes.addAll(scenario.getLoaderTypes());
		dmTypes.addAll(scenario.getDrillingMachineTypes());
		dmTypes.addAll(scenario.getChargerTypes());
		dmTypes.addAll(scenario.getRoofBolterTypes());
		dmTypes.addAll(scenario.getScalerTypes());
		dmTypes.addAll(scenario.getShotcreteMachineTypes());
		dmTypes.addAll(scenario.getContinuousMinerTypes());
		dmTypes.addAll(scenario.getShuttleCarTypes());
		dmTypes.forEach(t -> mapping.equipmentTypesMap.put(t, new EquipmentType(t.getIdentifier())));
	}

	/**
	 * A stope runs along its mine segment from its begin to its end offset. An excavation stope is
	 * mined in cycles of horizontal drilling, charging, blasting and haulage, with roof bolting,
	 * scaling and shotcreting as its excavation rule asks.
	 */
	protected void initializeStopes(UndergroundScenario scenario, Mapping mapping) {
		// Each stope becomes one of five kinds, chosen by the class of its advancement type; any
		// other advancement type leaves the stope out.
		for (com.quanotec.minetwin.underground.datamodel.underground.Stope dmStope : scenario.getStopes()) {
			OreType oreType = mapping.oreTypesMap.get(dmStope.getOreType());
			// The stope's path is the stretch of its mine segment between its begin and end
			// offsets.
			RoadGraphPath path = createMineGraphPath(dmStope.getMineSegment(), dmStope.getBeginOffset(), dmStope.getEndOffset(), mapping);
			MineArea mineArea = mapping.mineAreasMap.get(dmStope.getMineSegment().getMineArea());
			var materialMix = createMaterialMix(dmStope.getMaterialMix(), mapping, dmStope.getDensity(), oreType);
			Stope stope;
			// The wells per face are width times height times the rule's wells per square metre,
			// rounded down: 5 m × 4.5 m × 1.1 gives 24.75, so 24 wells. Scaling is enabled only
			// when the scaling probability is above zero.
			if (dmStope.getAdvancementType() instanceof ExcavationAdvancementType a) {
				ExcavationRule rule = a.getExcavationRule();
				stope = new ExcavationStope(this, dmStope.getIdentifier(), dmStope.getPriority(), dmStope.isUnminedPassageAllowed(),
						oreType, path, materialMix, a.getWidth(), a.getHeight(), dmStope.getFragmentationRate(),
						(int) Math.floor(a.getWidth() * a.getHeight() * rule.getDrillingWellsPerFaceSquareMeter()), rule.getDrillingDepth(),
						distribution(rule.getAdvancingFraction(), 1), rule.getBoltsPerRoofSquareMeter(), rule.getScalingProbability(),
						a.getEmptyLength(), a.getBoltedLength(), a.getScaledLength(), a.getLenghtWithOre(), a.getOreMassToHaul(),
						(int) a.getChargedWellsCount(), (int) a.getDrilledWellsCount(), (int) a.getCompletedBoltsCount(),
						a.isDrillingAndChargingCycleStarted(), rule.isDoRoofbolting(), rule.getScalingProbability() > 0,
						dmStope.getOreQuantityCoeff(), mineArea, rule.isDoRoofboltingOnLastPart(), rule.getMaxUnboltedLength(),
						rule.isDoShotcreting(), rule.isDoShotcretingOnLastPart(), a.getShotcretedLength(), rule.getMaxUnshotcretedLength(),
						rule.getShotcretedPerimeterFraction(), rule.getShotcreteThickness());
			} else if (dmStope.getAdvancementType() instanceof CleaningAdvancementType a) {
				// The well and cycle progress already held by the advancement type is passed in,
				// so the stope can resume from it.
				stope = new CleaningStope(this, dmStope.getIdentifier(), dmStope.getPriority(), dmStope.isUnminedPassageAllowed(),
						oreType, path, materialMix, a.getSectionArea(), dmStope.getFragmentationRate(), (int) a.getVerticalWellsPerRing(),
						a.getDrillingRingLength(), a.getVerticalWellDepth(), a.getCleanedLength(), a.getLenghtWithOre(), a.getOreMassToHaul(),
						(int) a.getDrilledWellsCount(), (int) a.getChargedWellsCount(), a.isDrillingAndChargingCycleStarted(),
						dmStope.getOreQuantityCoeff(), mineArea);
			} else if (dmStope.getAdvancementType() instanceof CompositeCleaningAdvancementType a && !a.getSections().isEmpty()) {
				// The sections are layers of equal length, the first at the end of the stope's path.
				double length = path.getLength();
				// With a 90 m path and three sections, each layer is 30 m long: section 0 spans 60
				// to 90, section 1 spans 30 to 60 and section 2 spans 0 to 30.
				double layerLength = length / a.getSections().size();
				List<CleaningSection> sections = new ArrayList<>();
				for (int i = 0; i < a.getSections().size(); i++) {
					Section dmSection = a.getSections().get(i);
					// A section without its own ore type takes the stope's ore type, which also
					// sets the density-based material mix for that section.
					OreType sectionOreType = dmSection.getOreType() == null ? oreType : mapping.oreTypesMap.get(dmSection.getOreType());
					sections.add(new CleaningSection(null, length - (i + 1) * layerLength, length - i * layerLength,
							dmSection.getIdentifier(), path, createMaterialMix(dmSection.getMaterialMix(), mapping, dmStope.getDensity(), sectionOreType),
							sectionOreType, dmSection.getArea(), dmStope.getFragmentationRate(), dmSection.getWellsCount(),
							a.getDrillingRingLength(), dmSection.getWellDepth(), 0, 0, false, dmStope.getDensity()));
				}
				CompositeCleaningStope compositeStope = new CompositeCleaningStope(this, dmStope.getIdentifier(), dmStope.getPriority(),
						dmStope.isUnminedPassageAllowed(), oreType, path, materialMix, dmStope.getOreQuantityCoeff(),
						dmStope.getFragmentationRate(), mineArea, layerLength, a.getOreMassToHaul(), sections, 0);
				sections.forEach(section -> section.setStope(compositeStope));
				stope = compositeStope;
			} else if (dmStope.getAdvancementType() instanceof ContinuousAdvancementType a) {
				// With roof bolting, width and thickness are passed separately along with the
				// bolting limits. Without it, only the cross-section area, width times thickness,
				// is passed. Conveyor speed is converted from km/h and performance from per-hour
				// values.
				stope = a.getBoltsPerRoofSquareMeter() > 0
						? new ContinuousMiningStope(this, dmStope.getIdentifier(), dmStope.getPriority(), dmStope.isUnminedPassageAllowed(),
								oreType, path, materialMix, getFlowEnvironment(), a.getWidth(), a.getThickness(), a.getEmptyLength(),
								dmStope.getOreQuantityCoeff(), mineArea, a.getMaxUnboltedLength(), a.getBoltsPerRoofSquareMeter(),
								a.getConveyorSpeed() * kmhToPxtu(), a.getConveyorPerformance() / hour(), new ArrayList<>())
						: new ContinuousMiningStope(this, dmStope.getIdentifier(), dmStope.getPriority(), dmStope.isUnminedPassageAllowed(),
								oreType, path, materialMix, getFlowEnvironment(), a.getWidth() * a.getThickness(), a.getEmptyLength(),
								dmStope.getOreQuantityCoeff(), mineArea, a.getConveyorSpeed() * kmhToPxtu(), a.getConveyorPerformance() / hour(),
								new ArrayList<>());
			} else if (dmStope.getAdvancementType() instanceof BackfillAdvancementType a) {
				// Backfill, setup and solidification times are given in hours and are scaled to
				// model time.
				stope = new BackfillStope(this, dmStope.getIdentifier(), dmStope.getPriority(), dmStope.isUnminedPassageAllowed(), oreType,
						path, dmStope.getOreQuantityCoeff(), dmStope.getFragmentationRate(), mineArea, distribution(a.getBackfillTime(), hour()),
						distribution(a.getSetupTime(), hour()), distribution(a.getSolidificationTime(), hour()));
			} else {
				// A skipped stope is in none of the maps, so any task that names it gets a null
				// mining front and is dropped in initializeTasks.
				continue;
			}
			initializeAdvancementDelays(dmStope.getAdvancementType(), stope);
			initializeUnavailabilityRecords(stope, dmStope.getUnavailabilityRecords());
			stopes.add(stope);
			// A stope is both a mining front, for plans and tasks, and a transportation source,
			// for haulage.
			miningFronts.add(stope);
			mapping.miningFrontsMap.put(dmStope, stope);
			mapping.transportationSourcesMap.put(dmStope, stope);
		}
	}

	/**
	 * An ore pass is filled at its inbound road nodes, each a loading point, and emptied through
	 * its outbound node: by a skip hoist or conveyor fed from its bunker, or by loaders at its
	 * chute.
	 */
	protected void initializeOrePasses(UndergroundScenario scenario, Mapping mapping) {
		// Excluded ore passes are skipped and never enter the maps, so references to them resolve
		// to null later on.
		for (com.quanotec.minetwin.underground.datamodel.underground.OrePass dm : scenario.getOrePasses()) {
			if (!dm.isIncluded()) {
				continue;
			}
			List<MineNode> inboundNodes = dm.getInboundOreFlowNodes().stream().filter(MineNode.class::isInstance)
					.map(MineNode.class::cast).toList();
			// The outbound node is the first mine node that has a road node in the mapping. When
			// there is none, the ore pass gets no outbound road or rail position.
			MineNode outboundNode = dm.getOutboundOreFlowNodes().stream().filter(MineNode.class::isInstance)
					.map(MineNode.class::cast).filter(mapping.mineNodesMap::containsKey).findFirst().orElse(null);
			// Any outbound node counts here, even one that is not a mine node or has no road node,
			// so this can be true while outboundNode is null.
			boolean hasOutboundConnection = !dm.getOutboundOreFlowNodes().isEmpty();
			Set<OreType> allowedOreTypes = allowedOreTypes(dm.getAllowedOreTypes(), mapping);
			// The stock's ore type is the first allowed ore type. If none is allowed, it is the
			// model's first ore type, and null if the model has none.
			OreType stockOreType = dm.getAllowedOreTypes().isEmpty() ? (oreTypes.isEmpty() ? null : oreTypes.get(0))
					: mapping.oreTypesMap.get(dm.getAllowedOreTypes().get(0));
			// The material mix is per unit of quantity and is scaled to the initial quantity.
			var initialStock = createMaterialMix(dm.getMaterialMix(), mapping, dm.getInitialStockDensity(), stockOreType)
					.getMultiplied(dm.getInitialQuantity());
			// Inbound nodes are split by which map holds them: road nodes become loading points
			// and rail nodes become rail inputs. The y coordinate is negated and shifted like
			// other positions.
			OrePass orePass = new OrePass(this, dm.getIdentifier(), dm.isHasChute(), getMineAreas(dm.getMineAreas(), mapping),
					allowedOreTypes, inboundNodes.stream().filter(mapping.mineNodesMap::containsKey).map(mapping.mineNodesMap::get).toList(),
					inboundNodes.stream().filter(mapping.railNodesMap::containsKey).map(mapping.railNodesMap::get).toList(),
					outboundNode == null ? null : mapping.mineNodesMap.get(outboundNode),
					outboundNode == null ? null : mapping.railNodesMap.get(outboundNode),
					new Point(dm.getX() + x, -dm.getY() - y), dm.getZ(), dm.getMinQuality(), dm.getMaxQuality(), initialStock,
					dm.getVolume(), dm.getMaxOutboundRate(),
					new Bunker<>(getFlowEnvironment(), dm.getIdentifier(), Double.MAX_VALUE, dm.getVolume(), dm.getMaxOutboundRate()),
					dm.getMaxRelativeStockToAcceptTransporters(), isOreFlowDestination(dm, hasOutboundConnection),
					hasOutboundConnection, outboundNode != null, dm.getInputConveyorBlockageTreshold(),
					dm.isVisible() ? new TextLabel(dm.getIdentifier(), dm.getFontSize(), dm.getColor(), dm.getOffsetX(), dm.getOffsetY()) : null);
			orePasses.add(orePass);
			containersStats.put(orePass, new MaterialContainerStats(engine(), orePass, 5000));
			// Ore that enters an ore-flow destination counts toward the MINED stage through the
			// listener added in the constructor.
			if (orePass.isOreFlowDestination()) {
				minedMaterialBunkers.add(orePass.getBunker());
			}
			// An ore pass with no outbound connection ends the ore flow, so its inflow counts
			// toward the HAULAGE_COMPLETED stage.
			if (!hasOutboundConnection) {
				oreFlowContainerBunkers.add(orePass.getBunker());
			}
			mapping.orePassesMap.put(dm, orePass);
			mapping.transportationSourcesMap.put(dm, orePass);
			mapping.materialBunkerMap.put(dm, orePass);
			// Only ore passes with an outbound rail position serve trains as rail sources, which
			// matches getRailSources.
			if (orePass.getOutboundRailPosition() != null) {
				mapping.railSourcesMap.put(dm, orePass);
			}
		}
	}

	protected void initializeCrossDockPoints(UndergroundScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint dm : scenario.getCrossDockPoints()) {
			if (!dm.isIncluded()) {
				continue;
			}
			// A cross-dock point sits at one road node: the first mine node among its inbound
			// nodes, then its outbound nodes.
			MineNode node = Stream.concat(dm.getInboundOreFlowNodes().stream(), dm.getOutboundOreFlowNodes().stream())
					.filter(MineNode.class::isInstance).map(MineNode.class::cast).findFirst().orElse(null);
			OreType stockOreType = dm.getAllowedOreTypes().isEmpty() ? (oreTypes.isEmpty() ? null : oreTypes.get(0))
					: mapping.oreTypesMap.get(dm.getAllowedOreTypes().get(0));
			CrossDockPoint crossDockPoint = new CrossDockPoint(this, dm.getIdentifier(), getMineAreas(dm.getMineAreas(), mapping),
					allowedOreTypes(dm.getAllowedOreTypes(), mapping), mapping.mineNodesMap.get(node),
					createMaterialMix(dm.getMaterialMix(), mapping, dm.getInitialStockDensity(), stockOreType).getMultiplied(dm.getInitialQuantity()),
					dm.getVolume(), new Bunker<>(getFlowEnvironment(), dm.getIdentifier(), Double.MAX_VALUE, dm.getVolume(), Double.MAX_VALUE),
					dm.getMaxRelativeStockToAcceptTransporters(),
					dm.isVisible() ? new TextLabel(dm.getIdentifier(), dm.getFontSize(), dm.getColor(), dm.getOffsetX(), dm.getOffsetY()) : null);
			// Cross-dock points are not added to the stage bunker lists, so ore passing through
			// them counts toward neither stage.
			crossDockPoints.add(crossDockPoint);
			containersStats.put(crossDockPoint, new MaterialContainerStats(engine(), crossDockPoint, 5000));
			mapping.crossDockPointsMap.put(dm, crossDockPoint);
			mapping.transportationSourcesMap.put(dm, crossDockPoint);
			mapping.materialBunkerMap.put(dm, crossDockPoint);
		}
	}

	/**
	 * A skip hoist loads from the bunkers of its inbound ore flow nodes (ore passes, storages) and
	 * dumps into those of its outbound ones.
	 */
	protected void initializeSkipHoists(UndergroundScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.underground.datamodel.underground.SkipHoist dm : scenario.getSkipHoists()) {
			if (!dm.isIncluded()) {
				continue;
			}
			// The flag passed is true for every skip hoist type except TWO_SKIPS. Cycle and
			// loading or dumping times are given in seconds.
			SkipHoist skipHoist = new SkipHoist(dm.getIdentifier(), dm.getAvailability(), this, new Point(dm.getX() + x, -dm.getY() - y),
					getMineAreas(dm, mapping), dm.getSkipCapacity(), dm.getCycleTime() * second(), dm.getLoadingAndDumpingTime() * second(),
					dm.getSkipHoistType() != SkipHoistType.TWO_SKIPS, dm.getZ(),
					dm.isVisible() ? new TextLabel(dm.getIdentifier(), dm.getFontSize(), dm.getColor(), dm.getOffsetX(), dm.getOffsetY()) : null);
			AbstractSkipHoistingFeature hoisting = skipHoist.getFeature(AbstractSkipHoistingFeature.class);
			// Nodes with no bunker in materialBunkerMap, such as excluded ore passes, are dropped,
			// so a hoist can end up with no loading or dumping side.
			dm.getInboundOreFlowNodes().stream().map(mapping.materialBunkerMap::get).filter(Objects::nonNull).forEach(hoisting::addLoading);
			dm.getOutboundOreFlowNodes().stream().map(mapping.materialBunkerMap::get).filter(Objects::nonNull).forEach(hoisting::addDumping);
			skipHoists.add(skipHoist);
			mapping.skipHoistsMap.put(dm, skipHoist);
			// A null type means failure sets and maintenance sets are not set up for skip hoists.
			initializeEquipment(skipHoist, dm, null, mapping);
		}
	}

	protected void initializeDrillingMachines(UndergroundScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.datamodel.DrillingMachine dm : scenario.getDrillingMachines()) {
			if (!dm.isIncluded()) {
				continue;
			}
			var type = dm.getDrillingMachineType();
			// The drill type comes from an underground machine type by enum name; any other type,
			// or one without a drill type, drills horizontally.
			DrillType drillType = type instanceof UndergroundDrillingMachineType t && t.getDrillType() != null
					? DrillType.valueOf(t.getDrillType().getName()) : DrillType.HORIZONTAL;
			DrillingMachine drillingMachine = new DrillingMachine(dm.getIdentifier(), mapping.equipmentTypesMap.get(type),
					type.isBypassingEnabled(), dm.getAvailability(), this, getPosition(dm.getBaseNode(), mapping), returnToBasePolicy(dm),
					type.getSpeed() * kmhToPxtu(), drillType, type.getDrillsCount(), type.getMaxDrillingDepth(),
					type.getMaxDrillingPerformance() / hour(), distribution(type.getSetupTimePerDrillSet(), minute()),
					distribution(type.getSetupTimePerDrillingSession(), minute()), type.getWorkHourCost(), type.getDistanceTraveledCost(),
					type.getActiveShiftCost(), type.getMonthlyFixedCost(), getMineAreas(dm, mapping));
			drillingMachines.add(drillingMachine);
			mapping.drillingMachinesMap.put(dm, drillingMachine);
			initializeEquipment(drillingMachine, dm, type, mapping);
		}
	}

	protected void initializeChargers(UndergroundScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.datamodel.Charger dm : scenario.getChargers()) {
			if (!dm.isIncluded()) {
				continue;
			}
			var type = dm.getChargerType();
			// The setup mode picks both the duration mode and the duration read: per well, or per
			// unit of well depth.
			boolean perWell = type.getChargingDurationSetupMode() == ChargingDurationSetupMode.PER_WELL;
			Charger charger = new Charger(dm.getIdentifier(), mapping.equipmentTypesMap.get(type), type.isBypassingEnabled(),
					dm.getAvailability(), this, getPosition(dm.getBaseNode(), mapping), returnToBasePolicy(dm),
					type.getSpeed() * kmhToPxtu(), perWell ? ChargingDurationMode.PER_WELL : ChargingDurationMode.PER_WELL_DEPTH,
					distribution(perWell ? type.getWellChargingDuration() : type.getChargingDurationPerWellDepth(), minute()),
					distribution(type.getSetupDuration(), minute()), type.getWorkHourCost(), type.getDistanceTraveledCost(),
					type.getActiveShiftCost(), type.getMonthlyFixedCost(), getMineAreas(dm, mapping));
			chargers.add(charger);
			mapping.chargersMap.put(dm, charger);
			initializeEquipment(charger, dm, type, mapping);
		}
	}

	protected void initializeLoaders(UndergroundScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.datamodel.Loader dm : scenario.getLoaders()) {
			if (!dm.isIncluded()) {
				continue;
			}
			var type = dm.getLoaderType();
			// The three alternative-destination check flags are model-wide fields shared by every
			// loader.
			Loader loader = new Loader(this, dm.getIdentifier(), mapping.equipmentTypesMap.get(type), type.isBypassingEnabled(),
					dm.getAvailability(), type.getCapacity(), type.getVolume(), distribution(dm.getFillFactor(), 1),
					StartLoadingPolicy.valueOf(type.getStartLoadingPolicy().getName()), getHaulerSpeedCalculation(type),
					distribution(type.getVehicleRunSpeedFactorDistribution(), 1),
					getPowerSource(dm, type, mapping, scenario.isSimulateEnergyReplenishment()),
					distribution(type.getLoadingDuration(), second()), distribution(type.getUnloadingDuration(), second()),
					getPosition(dm.getBaseNode(), mapping), returnToBasePolicy(dm), scenario.getFuelPrice(), scenario.getPowerPrice(),
					type.getWorkHourCost(), type.getDistanceTraveledCost(), type.getActiveShiftCost(), type.getMonthlyFixedCost(),
					checkAltDestsBeforeMovingToUnloading, checkAltDestsBeforeJoiningQueue, checkAltDestsBeforeUnloadingStarted,
					scenario.getFuelEmissionFactor(), getMineAreas(dm, mapping));
			loaders.add(loader);
			mapping.loadersMap.put(dm, loader);
			initializeEquipment(loader, dm, type, mapping);
		}
	}

	protected void initializeTrucks(UndergroundScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.datamodel.Truck dm : scenario.getTrucks()) {
			if (!dm.isIncluded()) {
				continue;
			}
			var type = dm.getTruckType();
			Truck truck = new Truck(this, dm.getIdentifier(), mapping.equipmentTypesMap.get(type), type.isBypassingEnabled(),
					dm.getAvailability(), type.getCapacity(), type.getVolume(), distribution(dm.getFillFactor(), 1),
					getHaulerSpeedCalculation(type), distribution(type.getVehicleRunSpeedFactorDistribution(), 1),
					getPowerSource(dm, type, mapping, scenario.isSimulateEnergyReplenishment()),
					distribution(type.getDumpingDuration(), minute()), getPosition(dm.getBaseNode(), mapping), returnToBasePolicy(dm),
					distribution(type.getSpottingAtLoadingDuration(), minute()), distribution(type.getSpottingAtDumpingDuration(), minute()),
					scenario.getFuelPrice(), scenario.getPowerPrice(), type.getWorkHourCost(), type.getDistanceTraveledCost(),
					type.getActiveShiftCost(), type.getMonthlyFixedCost(), scenario.getFuelEmissionFactor(), getMineAreas(dm, mapping));
			trucks.add(truck);
			mapping.trucksMap.put(dm, truck);
			initializeEquipment(truck, dm, type, mapping);
		}
	}

	protected void initializeScalers(UndergroundScenario scenario, Mapping mapping) {
		// Performance is per hour, so it is scaled by 1 / hour() to get a rate per model time
		// unit.
		for (com.quanotec.minetwin.underground.datamodel.underground.Scaler dm : scenario.getScalers()) {
			if (!dm.isIncluded()) {
				continue;
			}
			var type = dm.getScalerType();
			Scaler scaler = new Scaler(dm.getIdentifier(), mapping.equipmentTypesMap.get(type), type.isBypassingEnabled(),
					dm.getAvailability(), this, getPosition(dm.getBaseNode(), mapping), returnToBasePolicy(dm), type.getSpeed() * kmhToPxtu(),
					distribution(type.getPerformance(), 1 / hour()), type.getWorkHourCost(), type.getDistanceTraveledCost(),
					type.getActiveShiftCost(), type.getMonthlyFixedCost(), getMineAreas(dm, mapping));
			scalers.add(scaler);
			mapping.scalersMap.put(dm, scaler);
			initializeEquipment(scaler, dm, type, mapping);
		}
	}

	protected void initializeRoofBolters(UndergroundScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.underground.datamodel.underground.RoofBolter dm : scenario.getRoofBolters()) {
			if (!dm.isIncluded()) {
				continue;
			}
			var type = dm.getRoofBolterType();
			RoofBolter roofBolter = new RoofBolter(dm.getIdentifier(), mapping.equipmentTypesMap.get(type), type.isBypassingEnabled(),
					dm.getAvailability(), this, getPosition(dm.getBaseNode(), mapping), returnToBasePolicy(dm), type.getSpeed() * kmhToPxtu(),
					distribution(type.getTimePerBolt(), minute()), type.getWorkHourCost(), type.getDistanceTraveledCost(),
					type.getActiveShiftCost(), type.getMonthlyFixedCost(), getMineAreas(dm, mapping));
			roofBolters.add(roofBolter);
			mapping.roofBoltersMap.put(dm, roofBolter);
			initializeEquipment(roofBolter, dm, type, mapping);
		}
	}

	protected void initializeShotcreteMachines(UndergroundScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine dm : scenario.getShotcreteMachines()) {
			if (!dm.isIncluded()) {
				continue;
			}
			var type = dm.getShotcreteMachineType();
			ShotcreteMachine shotcreteMachine = new ShotcreteMachine(dm.getIdentifier(), mapping.equipmentTypesMap.get(type),
					type.isBypassingEnabled(), dm.getAvailability(), this, getPosition(dm.getBaseNode(), mapping), returnToBasePolicy(dm),
					distribution(type.getShotcretingPerformance(), 1 / hour()), distribution(type.getSetupTime(), minute()),
					distribution(type.getTeardownTime(), minute()), type.getReboundRate(), type.getSpeed() * kmhToPxtu(),
					type.getWorkHourCost(), type.getDistanceTraveledCost(), type.getActiveShiftCost(), type.getMonthlyFixedCost(),
					type.getInstalledCubicMeterCost(), getMineAreas(dm, mapping));
			shotcreteMachines.add(shotcreteMachine);
			mapping.shotcreteMachinesMap.put(dm, shotcreteMachine);
			initializeEquipment(shotcreteMachine, dm, type, mapping);
		}
	}

	protected void initializeContinuousMiners(UndergroundScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner dm : scenario.getContinuousMiners()) {
			if (!dm.isIncluded()) {
				continue;
			}
			var type = dm.getContinuousMinerType();
			ContinuousMiner continuousMiner = new ContinuousMiner(dm.getIdentifier(), mapping.equipmentTypesMap.get(type),
					type.isBypassingEnabled(), dm.getAvailability(), dm.getCapacity(), this, getPosition(dm.getBaseNode(), mapping),
					returnToBasePolicy(dm), type.getRelocationSpeed() * kmhToPxtu(), type.getReverseSpeed() * kmhToPxtu(),
					type.getPerformance() / hour(), type.getUnloadingRateToShuttleCar() / hour(), distribution(type.getTimePerBolt(), minute()),
					type.getWorkHourCost(), type.getDistanceTraveledCost(), type.getActiveShiftCost(), type.getMonthlyFixedCost(),
					getMineAreas(dm, mapping), ContinuousMinerOutputType.valueOf(type.getOutputType().getName()));
			continuousMiners.add(continuousMiner);
			mapping.continuousMinersMap.put(dm, continuousMiner);
			initializeEquipment(continuousMiner, dm, type, mapping);
		}
	}

	protected void initializeShuttleCars(UndergroundScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar dm : scenario.getShuttleCars()) {
			if (!dm.isIncluded()) {
				continue;
			}
			var type = dm.getShuttleCarType();
			// The maximum haulage distance is set per car, not per type.
			ShuttleCar shuttleCar = new ShuttleCar(this, dm.getIdentifier(), mapping.equipmentTypesMap.get(type), type.isBypassingEnabled(),
					dm.getAvailability(), type.getCapacity(), type.getVolume(), distribution(dm.getFillFactor(), 1),
					getHaulerSpeedCalculation(type), distribution(type.getVehicleRunSpeedFactorDistribution(), 1),
					getPowerSource(dm, type, mapping, scenario.isSimulateEnergyReplenishment()),
					distribution(type.getUnloadingRate(), 1 / hour()), getPosition(dm.getBaseNode(), mapping), returnToBasePolicy(dm),
					dm.getMaxHaulageDistance(), distribution(type.getSpottingAtDumpingDuration(), minute()), scenario.getFuelPrice(),
					scenario.getPowerPrice(), type.getWorkHourCost(), type.getDistanceTraveledCost(), type.getActiveShiftCost(),
					type.getMonthlyFixedCost(), scenario.getFuelEmissionFactor(), getMineAreas(dm, mapping));
			shuttleCars.add(shuttleCar);
			mapping.shuttleCarsMap.put(dm, shuttleCar);
			initializeEquipment(shuttleCar, dm, type, mapping);
		}
	}

	/** A mobile feeder takes ore in at its input road node. */
	protected void initializeMobileFeeders(UndergroundScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder dm : scenario.getMobileFeeders()) {
			if (!dm.isIncluded()) {
				continue;
			}
			// Mobile feeders bypass initializeEquipment, so they get no off-schedule periods,
			// failures, maintenance or unscheduled events and are not in equipmentUnitsMap.
			// Haulage or load-out tasks that name one therefore find no equipment.
			MobileFeeder mobileFeeder = new MobileFeeder(this, dm.getIdentifier(), allowedOreTypes(dm.getAllowedOreTypes(), mapping),
					mapping.mineNodesMap.get(dm.getInputMineNode()), dm.getVolume(), dm.getPerformance() / hour(), 1);
			mobileFeeders.add(mobileFeeder);
			equipmentUnits.add(mobileFeeder);
			containersStats.put(mobileFeeder, new MaterialContainerStats(engine(), mobileFeeder, 5000));
			mapping.mobileFeedersMap.put(dm, mobileFeeder);
		}
	}

	/**
	 * A train runs on the part of the rail graph that its base node lies in, and serves the rail
	 * sources and destinations there.
	 */
	protected void initializeTrains(UndergroundScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.datamodel.Train dm : scenario.getTrains()) {
			if (!dm.isIncluded()) {
				continue;
			}
			// The base is looked up among rail nodes, so it must be a node of the rail graph.
			RailNode base = mapping.railNodesMap.get(dm.getBaseNode());
			UndergroundMineTrain train = new UndergroundMineTrain(this, dm.getIdentifier(), dm.getRailCarCapacity(),
					dm.getSpeed() * kmhToPxtu(), dm.getLoadingBatchSize(), dm.getBatchLoadingDuration() * minute(),
					dm.getBatchLoadingSetupTime() * minute(), dm.getUnloadingBatchSize(), dm.getBatchUnloadingDuration() * minute(),
					dm.getBatchUnloadingSetupTime() * minute(), dm.getRailCarLength(), dm.getRailCarsCount(), getTrainBasePosition(base));
			train.addGraphAgentFeature();
			trains.add(train);
			initializeEquipment(train, dm, null, mapping);

			// The loop follows arcs in both directions from the base, so the fragment is the whole
			// weakly connected part of the rail graph that contains it.
			Graph<RailNode, RailGraphArc> rails = getTrainsEnvironment().getGraph();
			Graph<RailNode, RailGraphArc> fragment = new Graph<>();
			Deque<Graph<RailNode, RailGraphArc>.Node> queue = new ArrayDeque<>(List.of(rails.getNode(base)));
			while (!queue.isEmpty()) {
				Graph<RailNode, RailGraphArc>.Node node = queue.poll();
				// A node can be queued more than once; only its first visit adds it and expands
				// its arcs.
				if (!fragment.containsNode(node.getValue())) {
					fragment.addNode(node.getValue());
					node.getArcsOut().forEach(a -> queue.add(a.getDest()));
					node.getArcsIn().forEach(a -> queue.add(a.getSource()));
				}
			}
			// Since the fragment is closed under both arc directions, every arc whose source lies
			// in it also has its destination in it.
			rails.getArcs().stream().filter(a -> fragment.containsNode(a.getSource().getValue()))
					.forEach(a -> fragment.addArc(a.getValue(), a.getSource().getValue(), a.getDest().getValue()));
			// Only rail sources and destinations positioned inside the fragment are served, and no
			// other train shares it.
			railFragmentsByTrains.put(train, List.of(new RailFragment(fragment,
					getRailSources().stream().filter(r -> fragment.containsNode(r.getOutboundRailPosition().getNode().getValue())).toList(),
					getRailDestinations().stream().filter(r -> fragment.containsNode(r.getInboundRailPosition().getNode().getValue())).toList(),
					List.of(train))));
		}
	}

	/** Sources restricted to some destinations get those ore passes (at their loading points) and cross-dock points. */
	protected void initializeAllowedDestinations(Mapping mapping) {
		// Only sources flagged to use allowed destinations, and of the implementation that accepts
		// them, are restricted; all others keep their default.
		mapping.transportationSourcesMap.forEach((dmSource, source) -> {
			if (dmSource.isUseOnlyAllowedDestinations() && source instanceof TransportationSourceImpl s) {
				s.setAllowedDestinations(destinations(dmSource.getAllowedDestinations(), mapping));
			}
		});
	}

	/** The destinations of the given ones that the model has: ore passes at their loading points and cross-dock points (a storage is none). */
	private List<TransportationDestination> destinations(List<? extends com.quanotec.minetwin.datamodel.TransportationDestination> dmDestinations,
			Mapping mapping) {
		// For example, an ore pass with two loading points, a storage and a cross-dock point give
		// the two loading points followed by the cross-dock point. Unmapped ore passes and
		// cross-dock points give nothing.
		return dmDestinations.stream().<TransportationDestination>mapMulti((d, destinations) -> {
			if (d instanceof com.quanotec.minetwin.underground.datamodel.underground.OrePass o && mapping.orePassesMap.containsKey(o)) {
				mapping.orePassesMap.get(o).getLoadingPoints().forEach(destinations);
			} else if (d instanceof com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint c
					&& mapping.crossDockPointsMap.containsKey(c)) {
				destinations.accept(mapping.crossDockPointsMap.get(c));
			}
		}).toList();
	}

	/**
	 * The scenario's tasks for its equipment: drilling, charging, roof bolting, scaling, shotcreting
	 * and continuous mining of a stope, haulage by a loader or a truck from a stope to its
	 * destination and alternatives, shuttling, cross-docking from a cross-dock point, trains and
	 * load-out. A task without dates runs from the scenario begin to its end; one whose unit or
	 * stope is not in the model is left out.
	 */
	protected void initializeTasks(UndergroundScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.datamodel.Task dmTask : scenario.getTasks()) {
			// A missing begin date means the scenario start, time 0, and a missing end date means
			// the model's end time.
			double begin = dmTask.getBeginDate() == null ? 0 : dateToTime(dmTask.getBeginDate());
			double end = dmTask.getEndDate() == null ? getEndTime() : dateToTime(dmTask.getEndDate());
			// Each datamodel task kind maps to its simulation task. Lookups of units or stopes
			// that are not in the model give null, which the check after the switch filters out.
			Task task = switch (dmTask) {
				case com.quanotec.minetwin.datamodel.DrillingTask t -> new com.quanotec.minetwin.underground.simulation.drilling.DrillingTask(
						getNextTaskId(), begin, end, t.getWellsCount(), mapping.drillingMachinesMap.get(t.getDrillingMachine()),
						mapping.miningFrontsMap.get(t.getMiningFront()));
				case com.quanotec.minetwin.datamodel.ChargingTask t -> new com.quanotec.minetwin.underground.simulation.charging.ChargingTask(
						getNextTaskId(), begin, end, t.getWellsCount(), mapping.chargersMap.get(t.getCharger()),
						mapping.miningFrontsMap.get(t.getMiningFront()));
				case com.quanotec.minetwin.underground.datamodel.underground.RoofBoltingTask t -> new com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingTask(
						getNextTaskId(), begin, end, t.getBoltsCount(), mapping.roofBoltersMap.get(t.getRoofBolter()),
						mapping.miningFrontsMap.get(t.getStope()));
				case com.quanotec.minetwin.underground.datamodel.underground.ScalingTask t -> new com.quanotec.minetwin.underground.simulation.scaling.ScalingTask(
						getNextTaskId(), begin, end, t.getSquareMetersCompleted(), mapping.scalersMap.get(t.getScaler()),
						mapping.miningFrontsMap.get(t.getStope()));
				// A shotcreting task needs an excavation stope. For any other stope the guard
				// fails and the default case gives null, so the task is dropped.
				case com.quanotec.minetwin.underground.datamodel.underground.ShotcretingTask t
						when mapping.miningFrontsMap.get(t.getStope()) instanceof ExcavationStope stope -> new com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingTask(
						getNextTaskId(), begin, end, t.getShotcretingVolume(), mapping.shotcreteMachinesMap.get(t.getShotcreteMachine()), stope);
				case com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiningTask t -> new com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningTask(
						getNextTaskId(), begin, end, mapping.continuousMinersMap.get(t.getContinuousMiner()), mapping.miningFrontsMap.get(t.getStope()));
				case com.quanotec.minetwin.underground.datamodel.underground.HaulageTask t -> {
					// The first destination is the primary one and the alternatives follow in
					// order.
					List<com.quanotec.minetwin.datamodel.TransportationDestination> dmDestinations = new ArrayList<>();
					dmDestinations.add(t.getDestination());
					dmDestinations.addAll(t.getAlternativeDestinations());
					com.quanotec.minetwin.core.graph.TransportationSource source = mapping.transportationSourcesMap.get(t.getSourceStope());
					// The unit named as loader may turn out to be a loader or a truck, and each
					// gets its own haulage task. The mass cap is runs times bunker capacity, so 10
					// runs of a 14 t bunker cap the task at 140 t.
					yield switch (mapping.equipmentUnitsMap.get(t.getLoader())) {
						case Loader loader -> new LoaderHaulageTask(getNextTaskId(), begin, end, t.getRunsCount() * loader.getBunker().getCapacity(),
								loader, getCrossDockingPolicy(), LoaderHaulageTask.HaulagePolicy.valueOf(t.getHaulagePolicy().getName()),
								CapacityOverflowPolicy.KEEP_WORKING, source, destinations(dmDestinations, mapping));
						case Truck truck -> truckHaulageTask(begin, end, t.getRunsCount() * truck.getBunker().getCapacity(), truck, source,
								destinations(dmDestinations, mapping));
						case null, default -> null;
					};
				}
				case com.quanotec.minetwin.underground.datamodel.underground.ShuttlingTask t -> new ShuttlingTask(getNextTaskId(), begin, end,
						mapping.shuttleCarsMap.get(t.getShuttleCar()), isCheckAltDestsBeforeMovingToUnloading(), isCheckAltDestsBeforeJoiningQueue(),
						isCheckAltDestsBeforeUnloadingStarted(), mapping.miningFrontsMap.get(t.getSourceStope()),
						destinations(List.of(t.getDestination()), mapping), (int) t.getRunsCount());
				// A cross-docking task has no mass cap; it hauls from the cross-dock point for as
				// long as the task lasts.
				case com.quanotec.minetwin.underground.datamodel.underground.CrossDockingTask t -> truckHaulageTask(begin, end,
						Double.POSITIVE_INFINITY, mapping.trucksMap.get(t.getTruck()), mapping.crossDockPointsMap.get(t.getSourceCrossDockPoint()),
						destinations(List.of(t.getDestination()), mapping));
				// Only mapped ore passes become rail sources, and the destination is a single
				// storage, or nothing if that storage is not mapped.
				case com.quanotec.minetwin.underground.datamodel.underground.TrainTask t -> new TrainTask(getNextTaskId(), begin, end,
						Double.POSITIVE_INFINITY, (MineTrain) mapping.equipmentUnitsMap.get(t.getTrain()),
						t.getSources().stream().map(mapping.orePassesMap::get).filter(Objects::nonNull).<RailSource>map(RailSource.class::cast).toList(),
						Stream.of(mapping.storagesMap.get(t.getDestination())).filter(Objects::nonNull).<RailDestination>map(RailDestination.class::cast).toList());
				case com.quanotec.minetwin.datamodel.LoadOutTask t -> new LoadOutTask(getNextTaskId(), begin, end, t.getMaxCyclesCount(),
						(MobileEquipment) mapping.equipmentUnitsMap.get(t.getEquipment()), mapping.transportationSourcesMap.get(t.getLocation()));
				default -> null;
			};
			// A task is kept only when it is an equipment task with a unit, and, for a
			// mining-front task, only when it also has a front. Null tasks fail the instanceof
			// check and are dropped.
			if (task instanceof EquipmentTask<?> equipmentTask && equipmentTask.equipment() != null
					&& !(task instanceof IMiningFrontTask frontTask && frontTask.getMiningFront() == null)) {
				// Kept tasks are not scheduled yet; the tasks-based branch of onShiftBegin takes
				// them shift by shift.
				pendingTasks.add(task);
			}
		}
	}

	/**
	 * The three alternative-destination check flags come from the model and are shared by every
	 * truck haulage task.
	 */
	private TruckHaulageTask truckHaulageTask(double begin, double end, double maxMass, Truck truck,
			com.quanotec.minetwin.core.graph.TransportationSource source, List<TransportationDestination> destinations) {
		return new TruckHaulageTask(getNextTaskId(), begin, end, maxMass, truck, isCheckAltDestsBeforeMovingToUnloading(),
				isCheckAltDestsBeforeJoiningQueue(), isCheckAltDestsBeforeUnloadingStarted(), source, destinations);
	}

	/** What every unit gets: its downtime, failures, maintenance and commissioning periods. */
	protected void initializeEquipment(Equipment equipment, EquipmentUnit dm, com.quanotec.minetwin.datamodel.EquipmentType dmType,
			Mapping mapping) {
		// The unit joins equipmentUnits, which the constructor later initializes and starts, and
		// is registered so tasks can find it.
		equipmentUnits.add(equipment);
		mapping.equipmentUnitsMap.put(dm, equipment);
		initializeOffSchedulePeriods(equipment, dm.getOffschedulePeriodSets(), dm.getUnavailabilityRecords());
		// Failures and maintenance need a datamodel type; units built with a null type get only
		// off-schedule periods and unscheduled events.
		if (dmType != null) {
			initializeFailures(equipment, dmType.getFailureSets());
			initializeMaintenances(equipment, dm.getMaintenanceRuns(), dmType.getMaintenanceSets());
		}
		initializeUnscheduledEvents(equipment, dm, getEndTime());
	}

	private Set<OreType> allowedOreTypes(List<com.quanotec.minetwin.datamodel.OreType> dmOreTypes, Mapping mapping) {
		// Duplicate ore types collapse in the set, and an empty list gives an empty set.
		return new HashSet<>(dmOreTypes.stream().map(mapping.oreTypesMap::get).toList());
	}

	private ReturnToBasePolicy returnToBasePolicy(EquipmentUnit dm) {
		// A unit with no policy of its own gets the DEFAULT policy; otherwise the simulation
		// policy with the same enum name.
		return dm.getReturnToBaseWhenIdlePolicy() == null ? ReturnToBasePolicy.DEFAULT
				: ReturnToBasePolicy.valueOf(dm.getReturnToBaseWhenIdlePolicy().getName());
	}

	/** The distribution scaled to model units and drawing from the model's generator; the factor when none is given. */
	private RealDistribution distribution(RealDistribution distribution, double factor) {
		// With no distribution, a duration scaled by minute() becomes a constant one minute, and a
		// fill factor scaled by 1 becomes the constant 1.
		return distribution == null ? new ConstantRealDistribution(factor)
				: Distributions.withRandomGenerator(Distributions.multipliedBy(distribution, factor), randomGenerator);
	}

	/**
	 * The scenario's policy: target-based (haulage modes, sorting and filtering), stope-based or
	 * tasks-based, each with its cross-docking policy; the default target policy with the
	 * scenario's cross-docking policy when it has none.
	 */
	@Override
	protected void initializeSchedulingPolicy(Scenario scenario) {
		// Each underground policy kind maps to its simulation policy, with enum values converted
		// by name. onShiftBegin picks the schedule type from the resulting class.
		if (scenario.getSchedulingPolicy() instanceof com.quanotec.minetwin.underground.datamodel.underground.UndergroundTargetSchedulingPolicy p) {
			schedulingPolicy = new UndergroundTargetSchedulingPolicy(p.getPercentile(), p.getAlternativeHaulageDestinationsCount(),
					HaulageSchedulingMode.valueOf(p.getHaulageSchedulingMode().getName()),
					p.getHaulageSortingRecords().stream().map(r -> new HaulageSortingRecord(
							HaulageSortingRule.valueOf(r.getSortingRule().getName()), r.getDiscretization())).toList(),
					p.getHaulageFilteringRecords().stream().map(r -> new HaulageFilteringRecord(
							HaulageFilteringRule.valueOf(r.getFilteringRule().getName()),
							Relation.valueOf(r.getRelation().getName()), r.getValue())).toList(),
					crossDockingPolicy(p.getCrossDockingPolicy()));
		} else if (scenario.getSchedulingPolicy() instanceof com.quanotec.minetwin.underground.datamodel.underground.UndergroundStopesSchedulingPolicy p) {
			schedulingPolicy = new UndergroundStopesSchedulingPolicy(p.getPercentile(), crossDockingPolicy(p.getCrossDockingPolicy()));
		} else if (scenario.getSchedulingPolicy() instanceof com.quanotec.minetwin.underground.datamodel.underground.UndergroundTasksSchedulingPolicy p) {
			schedulingPolicy = new UndergroundTasksSchedulingPolicy(p.getPercentile(), crossDockingPolicy(p.getCrossDockingPolicy()));
		} else {
			// A scenario without an underground policy falls back to the default target policy,
			// carrying the scenario's own cross-docking policy.
			schedulingPolicy = UndergroundTargetSchedulingPolicy.defaultPolicy(
					crossDockingPolicy(((UndergroundScenario) scenario).getCrossDockingPolicy()));
		}
	}

	private static CrossDockingPolicy crossDockingPolicy(
			com.quanotec.minetwin.underground.datamodel.underground.CrossDockingPolicy dmPolicy) {
		// A null datamodel policy maps to WAIT_FOR_TRUCK, the same default the datamodel classes
		// use.
		return dmPolicy == null ? CrossDockingPolicy.WAIT_FOR_TRUCK : CrossDockingPolicy.valueOf(dmPolicy.getName());
	}

	@Override
	public void initializeStatiscticFunctions() {
		statisticFunctions = new UndergroundStatisticFunctions<>(this);
	}

	/** The flow graph that knows the underground kinds of transport (loaders, skip hoists, rail veyors). */
	@Override
	protected void initializeFlowGraph() {
		flowGraph = new UndergroundFlowGraph(detailedStatisticsEnabled, m -> getMineAreaFlowNode(m.getMineArea()));
	}

	@Override
	protected void initializeEquipmentStats() {
		equipmentStats = new EquipmentStats();
	}

	/**
	 * The shift's schedule: the target-based one plans the stope works and haulage toward the
	 * target plan, the stope-based one toward the stopes' plan records; otherwise the shift gets
	 * the tasks already given.
	 */
	@Override
	protected void onShiftBegin(Shift shift) {
		// The schedule covers the shift from the current time to the shift's end.
		Interval interval = Interval.of(time(), time() + shift.getDuration());
		BasicSchedule<?> schedule;
		if (schedulingPolicy instanceof UndergroundTargetSchedulingPolicy policy) {
			schedule = new UndergroundSchedule(this, productionPlan, developmentPlan, interval, policy, 0).initializeInitialState();
		} else if (schedulingPolicy instanceof UndergroundStopesSchedulingPolicy policy) {
			// The constructor built both plans as MiningFrontsPlan under this same policy, and
			// these casts rely on that.
			schedule = new StopeBasedSchedule(this, (MiningFrontsPlan) productionPlan, (MiningFrontsPlan) developmentPlan,
					interval, policy, new SchedulingStrategy(0, 0, 0, SchedulingStrategy.FlowPriority.STOPEWISE, policy.getPercentile()))
					.initializeInitialState();
		} else {
			schedule = new TasksBasedSchedule(this, interval).initializeInitialState();
			// The given tasks that begin before the shift ends go to this shift's schedule.
			List<Task> shiftTasks = pendingTasks.stream().filter(t -> t.getBeginTime() < interval.max()).toList();
			// Taken tasks are removed so no later shift schedules them again.
			pendingTasks.removeAll(shiftTasks);
			shiftTasks.forEach(schedule::scheduleTask);
		}
		// The order matters: the schedule is computed first, then published to the handlers, then
		// its tasks go to the dispatch.
		schedule.schedule();
		currentSchedule = schedule;
		scheduleUpdateHandlers.forEach(h -> h.accept(schedule));
		dispatch.addTasks(schedule.getAllTasks());
	}

	private MiningFrontsPlan miningFrontsPlan(MiningType miningType) {
		// A plan record belongs to a mining type through its front's ore type.
		return new MiningFrontsPlan(miningFrontPlanRecords.stream()
				.filter(r -> r.getMiningFront().getOreType().getMiningType() == miningType).toList(), getAverageDensity(miningType));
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
		// An underground delay maps its after-step to the stope feature that step runs in; any
		// other delay, or one with no step, gives null.
		return ad instanceof UndergroundAdvancementDelay delay && delay.getAfterStep() != null ? switch (delay.getAfterStep()) {
			case DRILLING -> DrillingStopeFeature.class;
			case CHARGING -> ChargingStopeFeature.class;
			case BLASTING -> BlastStopeFeature.class;
			case ROOFBOLTING -> RoofBoltingStopeFeature.class;
			case SCALING -> ScalingStopeFeature.class;
			case HAULAGE -> HaulageStopeFeature.class;
			case CONTINUOUS_MINING -> ContinuousMiningStopeFeature.class;
			case BACKFILL -> BackfillStopeFeature.class;
		} : null;
	}

	@Override
	protected MineTwinResult createNewResult() {
		return new UndergroundResult(this);
	}

	@Override
	public StageStats getMassStats(MiningType miningType) {
		// The constructor stores a StageStats for every mining type, so this cast matches what
		// massStats holds.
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
		// Only storages with an inbound rail position receive trains.
		return getStorages().stream().filter(s -> s.getInboundRailPosition() != null).map(RailDestination.class::cast).toList();
	}

	@Override
	public List<RailSource> getRailSources() {
		return orePasses.stream().filter(o -> o.getOutboundRailPosition() != null).map(RailSource.class::cast).toList();
	}

	@Override
	public Map<Graph.Node, TransportationDestination> transportationDestinations() {
		// Insertion order is kept: ore pass loading points first, then cross-dock points. A later
		// entry at the same node replaces an earlier one.
		Map<Graph.Node, TransportationDestination> result = new LinkedHashMap<>();
		orePasses.forEach(o -> o.getLoadingPoints().forEach(p -> result.put(p.getInboundPosition().getNode(), p)));
		crossDockPoints.forEach(c -> result.put(c.getInboundPosition().getNode(), c));
		return result;
	}

	public CrossDockingPolicy getCrossDockingPolicy() {
		// Reads the cross-docking policy from whichever scheduling policy
		// initializeSchedulingPolicy set.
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
		// The interval's begin is ignored; the figure runs from time 0 to its end.
		return getMinedMass(new TimeInterval(0, ti.endTime()), planType);
	}

	/** Ore (substance) mined in production from the beginning up to the interval's end. */
	public double getActualSubstanceMassCumulative(TimeInterval ti) {
		return getProductionSubstanceMass(new TimeInterval(0, ti.endTime()));
	}

	/** Mass mined of the development ore types from the beginning up to the interval's end. */
	public double getActualSubstanceDevelopmentMassCumulative(TimeInterval ti) {
		return getDevelopmentSubstanceMass(new TimeInterval(0, ti.endTime()));
	}

	/** Planned mass from the beginning up to the interval's end, of the plan type. */
	public double getPlannedTotalMassCumulative(TimeInterval ti, PlanType planType) {
		return getPlanMass(new TimeInterval(0, ti.endTime()), planType);
	}

	/** Deviation of the mined substance from the planned one, both from the beginning up to the interval's end. */
	public double getSubstanceMassCumulativeDeviation(TimeInterval ti, PlanType planType) {
		// The plan side reads the plan's cumulative substance mass at the interval's end, and the
		// actual side measures from time 0 to the same end.
		TimeInterval cumulative = new TimeInterval(0, ti.endTime());
		return switch (planType) {
			case PRODUCTION -> getDeviation(getProductionPlan().getSubstanceMass().valueAt(ti.endTime()), getProductionSubstanceMass(cumulative));
			case DEVELOPMENT -> getDeviation(getDevelopmentPlan().getSubstanceMass().valueAt(ti.endTime()), getDevelopmentSubstanceMass(cumulative));
			// For combined plan types, production and development are added on both sides before
			// the deviation is taken.
			default -> getDeviation(getProductionPlan().getSubstanceMass().valueAt(ti.endTime())
					+ getDevelopmentPlan().getSubstanceMass().valueAt(ti.endTime()),
					getProductionSubstanceMass(cumulative) + getDevelopmentSubstanceMass(cumulative));
		};
	}

	/** Tonne-kilometres hauled in the interval; kept for production and development together only. */
	public double getTransportationMass(TimeInterval ti, PlanType planType) {
		if (planType != PlanType.PRODUCTION_AND_DEVELOPMENT) {
			return 0;
		}
		// The cumulative tonne-kilometres come from the underground equipment stats set in
		// initializeEquipmentStats.
		PiecewiseFunction tonneKilometers = ((EquipmentStats) equipmentStats).getTonneKilometersCumulative();
		// The difference of the cumulative values gives the amount within the interval: 1500 at
		// the end and 1200 at the begin make 300.
		return tonneKilometers.valueAt(ti.endTime()) - tonneKilometers.valueAt(ti.beginTime());
	}

	public double getVerticalDrillsCount(TimeInterval ti, PlanType planType) {
		return getStopesIncrement(ti, planType, StatsStopeFeature::getVerticalDrillsCountCumulative);
	}

	public double getHorizontalDrillsCount(TimeInterval ti, PlanType planType) {
		return getStopesIncrement(ti, planType, StatsStopeFeature::getHorizontalDrillsCountCumulative);
	}

	public double getRoofBoltsInstalled(TimeInterval ti, PlanType planType) {
		return getStopesIncrement(ti, planType, StatsStopeFeature::getRoofBoltsInstalledCumulative);
	}

	public double getMetersBolted(TimeInterval ti, PlanType planType) {
		return getStopesIncrement(ti, planType, StatsStopeFeature::getMetersBoltedCumulative);
	}

	public double getMetersAdvanced(TimeInterval ti, PlanType planType) {
		return getStopesIncrement(ti, planType, StatsStopeFeature::getMetersAdvancedCumulative);
	}

	/** Mass of the plan type's ore types that reached the stage within the interval. */
	public double getMassStats(TimeInterval ti, PlanType planType, StageStats.Stage stage) {
		return switch (planType) {
			// Each mining type's StageStats answers for the stage. Combined plan types add
			// production and development.
			case PRODUCTION -> getMassStats(MiningType.PRODUCTION).getMassBetween(stage, ti.beginTime(), ti.endTime());
			case DEVELOPMENT -> getMassStats(MiningType.DEVELOPMENT).getMassBetween(stage, ti.beginTime(), ti.endTime());
			default -> getMassStats(MiningType.PRODUCTION).getMassBetween(stage, ti.beginTime(), ti.endTime())
					+ getMassStats(MiningType.DEVELOPMENT).getMassBetween(stage, ti.beginTime(), ti.endTime());
		};
	}

	/** How much a cumulative figure of the stopes of the plan type grew within the interval. */
	protected double getStopesIncrement(TimeInterval ti, PlanType planType, Function<StatsStopeFeature, PiecewiseFunction> cumulative) {
		// For each stope, the cumulative value at the end minus the value at the begin: 120 and 80
		// add 40. A stope without the stats feature adds 0.
		return getConsideredStopes(planType).stream().mapToDouble(s -> s.calculateIfFeaturePresent(StatsStopeFeature.class,
				f -> cumulative.apply(f).valueAt(ti.endTime()) - cumulative.apply(f).valueAt(ti.beginTime()), 0d)).sum();
	}

	public MaterialContainerStats getOrePassStats(OrePass orePass) {
		return containersStats.get(orePass);
	}

	public MaterialContainerStats getCrossDockPointsStats(CrossDockPoint crossDockPoint) {
		return containersStats.get(crossDockPoint);
	}

	public MaterialContainerStats getMobileFeederStats(MobileFeeder mobileFeeder) {
		return containersStats.get(mobileFeeder);
	}

	/** The feature state records of all stopes, in the order of their times. */
	public List<MiningFrontLowLevelStatsRecord> getStopeFeatureStateRecords() {
		// Stopes without the low-level stats feature contribute no records. The sort is stable, so
		// records at equal times stay in the order of the stopes.
		return stopes.stream().flatMap(s -> s.calculateIfFeaturePresent(LowLevelStatsMiningFrontFeature.class,
				f -> f.getRecords().stream(), Stream.<MiningFrontLowLevelStatsRecord>empty()))
				.sorted(Comparator.comparingDouble(MiningFrontLowLevelStatsRecord::getTime)).toList();
	}
}
