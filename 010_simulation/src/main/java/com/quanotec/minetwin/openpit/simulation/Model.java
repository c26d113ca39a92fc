/*
 * Builds the open-pit simulation model from an open-pit scenario and drives its per-shift
 * scheduling. The constructor turns scenario elements into simulation objects in a fixed order:
 * equipment types, crushers, plants, blocks, dump areas, allowed destinations, then each equipment
 * kind, trains and tasks. Each step records what it builds in the Mapping, so later steps resolve
 * their references through objects that earlier steps made. It then wires the mass-stage
 * statistics to bunker flow changes, starts dispatch and reachability, and schedules the
 * control-feature start and the first day end. At each shift begin, onShiftBegin builds either a
 * target-based schedule or one filled from the pending scenario tasks, passes it to the registered
 * handlers and hands its tasks to the dispatch. The query methods read equipment and stage
 * statistics back by time interval and plan type.
 */
package com.quanotec.minetwin.openpit.simulation;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.engine.Engine;
import com.quanotec.discreterate.Valve;
import com.quanotec.discreterate.flowstatistic.FlowProfile;
import com.quanotec.geometry.Point;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MaterialContainerStats;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.MineGraphAgent;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.PlanType;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.Shift;
import com.quanotec.minetwin.core.StartLoadingPolicy;
import com.quanotec.minetwin.core.TextLabel;
import com.quanotec.minetwin.core.conveyor.connections.BunkerInputConnectionDescriptor;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.IControlFeature;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.LowLevelStatsMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.MiningFrontLowLevelStatsRecord;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.core.rail.TrainStatsFeature;
import com.quanotec.minetwin.core.rail.TrainTask;
import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.minetwin.core.scheduling.BasicSchedule;
import com.quanotec.minetwin.core.scheduling.HaulageFilteringRecord;
import com.quanotec.minetwin.core.scheduling.HaulageFilteringRule;
import com.quanotec.minetwin.core.scheduling.HaulageSchedulingMode;
import com.quanotec.minetwin.core.scheduling.HaulageSortingRecord;
import com.quanotec.minetwin.core.scheduling.HaulageSortingRule;
import com.quanotec.minetwin.core.scheduling.Relation;
import com.quanotec.minetwin.core.scheduling.TargetPlan;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.IMiningFrontTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.datamodel.AccelerationType;
import com.quanotec.minetwin.datamodel.AdvancementDelay;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.FrontAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.TopSurfaceAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.WholeBlockAdvancementType;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.minetwin.openpit.simulation.block.DozingBlock;
import com.quanotec.minetwin.openpit.simulation.block.FrontBlock;
import com.quanotec.minetwin.openpit.simulation.block.TopSurfaceBlock;
import com.quanotec.minetwin.openpit.simulation.charging.Charger;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.openpit.simulation.excavation.Excavator;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavatorTaskType;
import com.quanotec.minetwin.openpit.simulation.graph.flows.OpenpitFlowGraph;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckHaulageTask;
import com.quanotec.minetwin.openpit.simulation.loadout.OpenpitLoadOutTask;
import com.quanotec.minetwin.openpit.simulation.loadout.Loader;
import com.quanotec.minetwin.openpit.simulation.scheduling.TargetAdherenceRule;
import com.quanotec.minetwin.openpit.simulation.slots.stats.charging.ChargerStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.DozerStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.LevelingDozerStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.drilling.DrillingMachineStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.excavation.ExcavatorStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckWaitingForUnloadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.scheduling.TasksBasedSchedule;
import com.quanotec.minetwin.openpit.simulation.scheduling.policy.OpenpitTargetSchedulingPolicy;
import com.quanotec.minetwin.openpit.simulation.scheduling.policy.OpenpitTasksSchedulingPolicy;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.OpenpitTargetBasedSchedule;
import com.quanotec.utils.Utils;
import com.quanotec.utils.random.Distributions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.RealDistribution;

/**
 * The open-pit mine model: blocks, dump areas and the open-pit equipment (excavators, trucks,
 * loaders, drilling machines, chargers, dozers) on the core model's roads, conveyors, storages,
 * crushers and plants. At each shift begin it builds the shift's schedule from the scheduling
 * policy and hands its tasks to the dispatch.
 */
public class Model extends com.quanotec.minetwin.core.Model {

	/**
	 * Every block of the scenario, in scenario order; initializeBlocks also adds each one to the
	 * core miningFronts list.
	 */
	protected List<Block> blocks;
	/**
	 * Only the included dump areas; each is also registered as a destination and as a
	 * single-flow-element material container.
	 */
	protected List<DumpArea> dumpAreas;
	protected List<Excavator> excavators;
	protected List<Truck> trucks;
	protected List<Loader> loaders;
	protected List<DrillingMachine> drillingMachines;
	protected List<Charger> chargers;
	protected List<Dozer> dozers;
	/**
	 * Trains skip initializeEquipment, so they get off-schedule periods and unscheduled events but
	 * no failures or maintenances.
	 */
	protected List<MineTrain> trains;
	/**
	 * One MaterialContainerStats per included dump area, filled in initializeDumpAreas and read
	 * through getDumpAreaStats.
	 */
	protected Map<DumpArea, MaterialContainerStats> dumpAreasStats;
	/**
	 * Called with each new schedule in onShiftBegin, after the schedule has run schedule() and
	 * before its tasks reach the dispatch.
	 */
	protected List<Consumer<BasicSchedule<?>>> scheduleUpdateHandlers;
	/** Tasks given in the scenario that no shift's schedule has taken yet. */
	protected List<Task> pendingTasks;
	/** The MINED and HAULAGE_COMPLETED stages of the mass stats, by mining type, fed by recordFlowStages. */
	protected Map<MiningType, FlowProfile<Material>> minedMassProfiles, haulageCompletedMassProfiles;

	public Model(OpenpitScenario scenario, Engine engine, Mapping mapping, boolean detailedStatisticsEnabled,
			int randomSeed) {
		super(scenario, engine, mapping, detailedStatisticsEnabled, randomSeed);
		// The lists are made here, after the core constructor, which calls overridden methods
		// before field initializers of this class run.
		blocks = new ArrayList<>();
		dumpAreas = new ArrayList<>();
		excavators = new ArrayList<>();
		trucks = new ArrayList<>();
		loaders = new ArrayList<>();
		drillingMachines = new ArrayList<>();
		chargers = new ArrayList<>();
		dozers = new ArrayList<>();
		trains = new ArrayList<>();
		dumpAreasStats = new HashMap<>();
		scheduleUpdateHandlers = new ArrayList<>();
		pendingTasks = new ArrayList<>();
		minedMassProfiles = new HashMap<>();
		haulageCompletedMassProfiles = new HashMap<>();
		// For each mining type, the two profiles are kept both in the maps and inside the
		// StageStats function. That way recordFlowStages writes into the same instances StageStats
		// reads for MINED and HAULAGE_COMPLETED. For any other stage, the function returns a new
		// empty profile each time it is asked.
		for (MiningType miningType : MiningType.values()) {
			FlowProfile<Material> mined = stageProfile(), hauled = stageProfile();
			minedMassProfiles.put(miningType, mined);
			haulageCompletedMassProfiles.put(miningType, hauled);
			massStats.put(miningType, new StageStats(stage -> stage == StageStats.Stage.MINED ? mined
					: stage == StageStats.Stage.HAULAGE_COMPLETED ? hauled : new FlowProfile<>(), hour()));
		}

		// Equipment types must come first, because every equipment initializer looks up its core
		// type in mapping.equipmentTypesMap.
		initializeEquipmentTypes(scenario, mapping);
		initializeCrushers(scenario, scenario.getCrushers(), mapping);
		initializeProcessingPlants(scenario.getProcessingPlants(), mapping);
		// Blocks and dump areas fill transportationSourcesMap, which initializeAllowedDestinations
		// walks next, so both must run before it.
		initializeBlocks(scenario, mapping);
		initializeDumpAreas(scenario, mapping);
		initializeAllowedDestinations(mapping);
		// The units are built before initializeTasks, which resolves each task's truck, dozer,
		// excavator or other unit through the mapping maps.
		initializeExcavators(scenario, mapping);
		initializeTrucks(scenario, mapping);
		initializeLoaders(scenario, mapping);
		initializeDrillingMachines(scenario, mapping);
		initializeChargers(scenario, mapping);
		initializeDozers(scenario, mapping);
		initializeTrains(scenario, mapping);
		// Tasks need blocks, dump areas, trains and every equipment kind already mapped; a
		// reference that is not mapped yet resolves to null and drops the task.
		initializeTasks(scenario, mapping);
		initializeProhibitedEquipmentTypes(mapping);
		initializeMiningFrontPlanRecords(scenario.getMiningFrontPlanRecords(), mapping);
		// The target plan records are split by mining type, and each plan gets the average density
		// of its own mining type.
		productionPlan = new TargetPlan(targetPlanRecords.stream()
				.filter(r -> r.getMiningType() == MiningType.PRODUCTION).toList(), getAverageDensity(MiningType.PRODUCTION));
		developmentPlan = new TargetPlan(targetPlanRecords.stream()
				.filter(r -> r.getMiningType() == MiningType.DEVELOPMENT).toList(), getAverageDensity(MiningType.DEVELOPMENT));
		calculatePrerequisites(mapping);
		// distinct() keeps a bunker that is in both lists to one listener. Each flow change in any
		// of these bunkers re-records both stage profiles of every mining type.
		Stream.concat(minedMaterialBunkers.stream(), oreFlowContainerBunkers.stream()).distinct()
				.forEach(b -> b.addFlowChangedListener(() -> recordFlowStages(minedMassProfiles, haulageCompletedMassProfiles)));
		blastPeriodEventsContainer.addHandler(this::onBlastPeriodBegin);
		blastPeriodEventsContainer.initialize();
		initializeDispatch();
		equipmentUnits.forEach(Equipment::initialize);
		// Parts of the road graph that equipment can get to from its bases are reachable.
		roadsEnvironment.buildPassableSubgraphs(getEquipmentBasePositions().stream()
				.map(p -> p.getNode() != null ? p.getNode().getValue() : p.getArc().getSource().getValue()).toList());
		initializeReachabilities();
		miningFronts.forEach(MiningFront::initialize);
		shiftsEventContainer.initialize();
		// The units' control features start once the first shift has begun.
		engine().scheduleRelative(0, () -> equipmentUnits
				.forEach(e -> e.getFeatures(IControlFeature.class).forEach(IControlFeature::start)));
		// onDayEnded first runs one simulated day after the current time.
		engine().scheduleRelative(day(), this::onDayEnded);
	}

	@Override
	protected void initializeSchedulingPolicy(Scenario scenario) {
		if (scenario.getSchedulingPolicy() instanceof com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTargetSchedulingPolicy p) {
			schedulingPolicy = new OpenpitTargetSchedulingPolicy(p.getPercentile(), p.getAlternativeHaulageDestinationsCount(),
					HaulageSchedulingMode.valueOf(p.getHaulageSchedulingMode().getName()),
					p.getHaulageSortingRecords().stream().map(r -> new HaulageSortingRecord(
							HaulageSortingRule.valueOf(r.getSortingRule().getName()), r.getDiscretization())).toList(),
					p.getHaulageFilteringRecords().stream().map(r -> new HaulageFilteringRecord(
							HaulageFilteringRule.valueOf(r.getFilteringRule().getName()),
							Relation.valueOf(r.getRelation().getName()), r.getValue())).toList(),
					new TargetAdherenceRule(com.quanotec.minetwin.scheduling.TargetAdherenceType
							.valueOf(p.getTargetAdherenceType().getName()), p.getMaxGradeDeviation()),
					p.getExcavatorsRelocationDistanceQuantum());
		} else if (scenario.getSchedulingPolicy() != null) {
			// This choice makes onShiftBegin use TasksBasedSchedule and take the shift's tasks
			// from pendingTasks.
			schedulingPolicy = new OpenpitTasksSchedulingPolicy(scenario.getSchedulingPolicy().getPercentile());
		} else {
			schedulingPolicy = OpenpitTargetSchedulingPolicy.defaultPolicy();
		}
	}

	/**
	 * The open-pit equipment's own slots: like trains, it works while it moves, spots, loads,
	 * unloads, drills, charges or dozes, and a truck's waits for loading and unloading are lost time.
	 */
	@Override
	protected void initializeUtilizationSlotMapping() {
		// The core mapping is filled first, and the open-pit slot classes are added on top of it.
		super.initializeUtilizationSlotMapping();
		Stream.of(TruckStatsSlot.class, DrillingMachineStatsSlot.class, ChargerStatsSlot.class, DozerStatsSlot.class,
				LevelingDozerStatsSlot.class, ExcavatorStatsSlot.class)
				.forEach(c -> utilizationSlotsMapping.add(c, UtilizationSlotType.ACTUAL_WORKING));
		// Both truck wait slots count as lost time, not as working time.
		utilizationSlotsMapping.add(TruckWaitingForLoadingStatsSlot.class, UtilizationSlotType.LOST_TIME);
		utilizationSlotsMapping.add(TruckWaitingForUnloadingStatsSlot.class, UtilizationSlotType.LOST_TIME);
	}

	/** Trucks carry material by road in the flow graph. */
	@Override
	protected void initializeFlowGraph() {
		// The function maps each flow element to the flow node of its mine area.
		flowGraph = new OpenpitFlowGraph(detailedStatisticsEnabled, m -> getMineAreaFlowNode(m.getMineArea()));
	}

	@Override
	public void initializeStatiscticFunctions() {
		// The open-pit subclasses created by this hook and the two below are what the casting
		// getters further down return.
		statisticFunctions = new OpenpitStatisticFunctions<>(this);
	}

	@Override
	protected void initializeEquipmentStats() {
		equipmentStats = new EquipmentStats();
	}

	@Override
	protected void initializeDistributionsStats() {
		distributionsStats = new DistributionsStats();
	}

	/**
	 * Each data-model type of the six equipment kinds gets a core EquipmentType with the same
	 * identifier. A type object listed twice is simply put again, so the later entry wins.
	 */
	protected void initializeEquipmentTypes(OpenpitScenario scenario, Mapping mapping) {
		List<com.quanotec.minetwin.datamodel.EquipmentType> dmTypes = new ArrayList<>();
		dmTypes.addAll(scenario.getTruckTypes());
		dmTypes.addAll(scenario.getLoaderTypes());
		dmTypes.addAll(scenario.getDrillingMachineTypes());
		dmTypes.addAll(scenario.getChargerTypes());
		dmTypes.addAll(scenario.getExcavatorTypes());
		dmTypes.addAll(scenario.getDozerTypes());
		dmTypes.forEach(t -> mapping.equipmentTypesMap.put(t, new EquipmentType(t.getIdentifier())));
	}

	/**
	 * A block runs along its mine segment. Its advancement type gives its layout: a front (drilled,
	 * charged, blasted, hauled), a top surface or whole block, or a dozed block.
	 */
	protected void initializeBlocks(OpenpitScenario scenario, Mapping mapping) {
		// Every block in the scenario is built; unlike dump areas and equipment, blocks are not
		// filtered by an included flag.
		for (com.quanotec.minetwin.openpit.datamodel.openpit.Block dmBlock : scenario.getBlocks()) {
			OreType oreType = mapping.oreTypesMap.get(dmBlock.getOreType());
			// The block's road path covers its whole mine segment, from 0 to the segment's length.
			RoadGraphPath path = createMineGraphPath(dmBlock.getMineSegment(), 0, dmBlock.getMineSegment().getLength(), mapping);
			MineArea mineArea = mapping.mineAreasMap.get(dmBlock.getMineSegment().getMineArea());
			var materialMix = createMaterialMix(dmBlock.getMaterialMix(), mapping, dmBlock.getDensity(), oreType);
			Block block;
			// A front block takes its wells-per-face-square-metre directly and passes it on to
			// FrontBlock unchanged.
			if (dmBlock.getAdvancementType() instanceof FrontAdvancementType a) {
				block = new FrontBlock(this, dmBlock.getIdentifier(), dmBlock.getPriority(), dmBlock.isUnminedPassageAllowed(),
						oreType, path, materialMix, a.getWidth(), a.getHeight(), dmBlock.getFragmentationRate(), a.getDrillingDepth(),
						a.getEmptyLength(), a.getLengthWithOre(), a.getOreMassToHaul(), (int) a.getDrilledWellsCount(), (int) a.getChargedWellsCount(),
						a.isDrillingAndChargingCycleStarted(), dmBlock.getDensity(), a.getDrillingWellsPerFaceSquareMeter(),
						dmBlock.getOreQuantityCoeff(), mineArea);
			} else if (dmBlock.getAdvancementType() instanceof TopSurfaceAdvancementType a) {
				// The top-surface wells count is floor(width × drilling length × wells per square
				// metre). For example, width 10, drilling length 15 and 0.05 give 7.5, which
				// becomes 7 wells.
				block = new TopSurfaceBlock(this, dmBlock.getIdentifier(), dmBlock.getPriority(), dmBlock.isUnminedPassageAllowed(),
						oreType, path, materialMix, a.getWidth(), a.getThickness(), dmBlock.getFragmentationRate(), a.getDrillingLength(),
						a.getEmptyLength(), a.getLengthWithOre(), a.getOreMassToHaul(), (int) a.getDrilledWellsCount(), (int) a.getChargedWellsCount(),
						a.isDrillingAndChargingCycleStarted(), a.getMaxDrillingMachinesCount(), dmBlock.getDensity(),
						(int) Math.floor(a.getWidth() * a.getDrillingLength() * a.getDrillingWellsPerFaceSquareMeter()),
						dmBlock.getOreQuantityCoeff(), mineArea);
			} else if (dmBlock.getAdvancementType() instanceof WholeBlockAdvancementType a) {
				// A whole block reuses TopSurfaceBlock. Its drilling length is the path length
				// minus the length with ore (path 100 and length with ore 60 give 40), and its
				// empty length and charged wells are 0. The drilling cycle counts as started only
				// when some wells are already drilled.
				block = new TopSurfaceBlock(this, dmBlock.getIdentifier(), dmBlock.getPriority(), dmBlock.isUnminedPassageAllowed(),
						oreType, path, materialMix, a.getWidth(), a.getThickness(), dmBlock.getFragmentationRate(),
						path.getLength() - a.getLengthWithOre(), 0, a.getLengthWithOre(), a.getOreMassToHaul(), a.getDrilledWellsCount(), 0,
						a.getDrilledWellsCount() > 0, a.getMaxDrillingMachinesCount(), dmBlock.getDensity(), a.getWellsCount(),
						dmBlock.getOreQuantityCoeff(), mineArea);
			} else {
				// Any advancement type other than the three above is cast to
				// DozingAdvancementType; a type that is not one throws ClassCastException here.
				DozingAdvancementType a = (DozingAdvancementType) dmBlock.getAdvancementType();
				block = new DozingBlock(this, dmBlock.getIdentifier(), dmBlock.getPriority(), dmBlock.isUnminedPassageAllowed(),
						oreType, path, materialMix, a.getWidth(), a.getThickness(), a.getEmptyLength(), dmBlock.getOreQuantityCoeff(), mineArea);
			}
			// The block is registered on every mine arc of its segment, so each arc knows the
			// block as one of its mining fronts.
			dmBlock.getMineSegment().getMineArcs().forEach(dmArc -> mapping.mineArcsMapping.get(dmArc).addMiningFront(block));
			initializeAdvancementDelays(dmBlock.getAdvancementType(), block);
			initializeUnavailabilityRecords(block, dmBlock.getUnavailabilityRecords());
			blocks.add(block);
			miningFronts.add(block);
			// The block is keyed by its data-model block in both maps, so tasks and allowed
			// destinations can resolve it as a mining front and as a transportation source.
			mapping.miningFrontsMap.put(dmBlock, block);
			mapping.transportationSourcesMap.put(dmBlock, block);
		}
	}

	/**
	 * A dump area is reached at its first inbound road node; its first outbound road node, if any,
	 * lets trucks load out of it, and an outbound conveyor node lets its contents flow on.
	 */
	protected void initializeDumpAreas(OpenpitScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea dmDumpArea : scenario.getDumpAreas()) {
			// Dump areas that are not included get no object and no mapping, so tasks and allowed
			// destinations that refer to them resolve to null.
			if (!dmDumpArea.isIncluded()) {
				continue;
			}
			// The inbound node is where trucks arrive; the outbound road node is null when no
			// outbound node is a road node, and then no load-out node is passed.
			MineNode inboundNode = roadNode(dmDumpArea.getInboundOreFlowNodes(), mapping);
			MineNode outboundNode = roadNode(dmDumpArea.getOutboundOreFlowNodes(), mapping);
			// The dump area has an outbound conveyor connection when any of its outbound nodes is
			// a conveyor node.
			boolean hasOutboundConnection = dmDumpArea.getOutboundOreFlowNodes().stream()
					.anyMatch(n -> n instanceof MineNode node && mapping.conveyorNodesMap.containsKey(node));
			// Allowed ore types are mapped to model ore types; a type missing from oreTypesMap
			// enters the set as null.
			Set<OreType> allowedOreTypes = new HashSet<>(dmDumpArea.getAllowedOreTypes().stream()
					.map(mapping.oreTypesMap::get).toList());
			// The stock's ore type is the first allowed type. With no allowed types it falls back
			// to the model's first ore type, or to null when the model has none.
			OreType stockOreType = allowedOreTypes.isEmpty() ? (oreTypes.isEmpty() ? null : oreTypes.get(0))
					: mapping.oreTypesMap.get(dmDumpArea.getAllowedOreTypes().get(0));
			// The scenario's material mix, at the initial stock density, is scaled by the initial
			// quantity to give the starting contents.
			var initialStock = createMaterialMix(dmDumpArea.getMaterialMix(), mapping, dmDumpArea.getInitialStockDensity(), stockOreType)
					.getMultiplied(dmDumpArea.getInitialQuantity());
			// The Y coordinate is negated after y is added. For example, a scenario Y of 50 with y
			// equal to 10 gives a point Y of -60. The label is made only for visible dump areas.
			DumpArea dumpArea = new DumpArea(this, dmDumpArea.getIdentifier(),
					new Point(dmDumpArea.getX() + x, -dmDumpArea.getY() - y), dmDumpArea.getZ(),
					mapping.mineNodesMap.get(inboundNode), outboundNode == null ? null : mapping.mineNodesMap.get(outboundNode),
					allowedOreTypes, getMineAreas(dmDumpArea.getMineAreas(), mapping), dmDumpArea.getUnloadingPointsCount(),
					dmDumpArea.getMinQuality(), dmDumpArea.getMaxQuality(), initialStock, dmDumpArea.getCapacity(), false,
					dmDumpArea.getMaxRelativeStockToAcceptTrucks(), dmDumpArea.isShouldBeLeveling(), dmDumpArea.getLevelingThreshold(),
					dmDumpArea.isMovementThroughWhileLeveling(), isOreFlowDestination(dmDumpArea, hasOutboundConnection),
					hasOutboundConnection, outboundNode != null,
					dmDumpArea.isVisible() ? new TextLabel(dmDumpArea.getIdentifier(), dmDumpArea.getFontSize(),
							dmDumpArea.getColor(), dmDumpArea.getOffsetX(), dmDumpArea.getOffsetY()) : null);
			dmDumpArea.getUnavailabilityRecords().forEach(r -> dumpArea.getUnavailabilityPeriods().add(
					new com.quanotec.minetwin.core.UnavailabilityPeriod(r.getDescription(), r.getBeginDate(), r.getEndDate())));
			dumpAreas.add(dumpArea);
			destinations.add(dumpArea);
			singleFlowElementMaterialContainers.add(dumpArea);
			// Dump areas that count as ore-flow destinations add their bunker to
			// minedMaterialBunkers, so the constructor's flow listener watches them.
			if (dumpArea.isOreFlowDestination()) {
				minedMaterialBunkers.add(dumpArea.getBunker());
			}
			// A dump area with no outbound conveyor keeps its material, so its bunker also goes
			// into oreFlowContainerBunkers.
			if (!hasOutboundConnection) {
				oreFlowContainerBunkers.add(dumpArea.getBunker());
			}
			// Its contents flow onto the conveyor that leaves its outbound conveyor node, as a storage's do.
			dmDumpArea.getOutboundOreFlowNodes().stream().filter(n -> n instanceof MineNode node && mapping.conveyorNodesMap.containsKey(node))
					.map(MineNode.class::cast).findFirst().ifPresent(node -> {
						com.quanotec.minetwin.datamodel.Conveyor outputConveyor = getOutputConveyor(mapping, node);
						if (outputConveyor != null) {
							new BunkerInputConnectionDescriptor(flowEnvironment, mapping.mineNodesMap.get(node).getPoint(), dumpArea,
									mapping.conveyorsMap.get(outputConveyor), new Valve<>(flowEnvironment, Double.MAX_VALUE), Double.MAX_VALUE, false)
									.connect();
						}
					});
			// Each included dump area gets its own stats record; 5000 is passed as the third
			// argument of MaterialContainerStats.
			dumpAreasStats.put(dumpArea, new MaterialContainerStats(engine(), dumpArea, 5000));
			mapping.dumpAreasMap.put(dmDumpArea, dumpArea);
			// One object serves several roles: transportation source, material bunker, flow
			// container, rail source and rail destination. Each role is keyed by the same
			// data-model dump area.
			mapping.transportationSourcesMap.put(dmDumpArea, dumpArea);
			mapping.materialBunkerMap.put(dmDumpArea, dumpArea);
			mapping.materialFlowContainerMap.put(dmDumpArea, dumpArea);
			// Trains load and unload at its ore-flow nodes that lie on the rails.
			dumpArea.setInboundRailNode(railNode(dmDumpArea.getInboundOreFlowNodes(), mapping));
			dumpArea.setOutboundRailNode(railNode(dmDumpArea.getOutboundOreFlowNodes(), mapping));
			mapping.railSourcesMap.put(dmDumpArea, dumpArea);
			mapping.railDestinationsMap.put(dmDumpArea, dumpArea);
		}
	}

	/** Sources restricted to some destinations get those dump areas and storages. */
	protected void initializeAllowedDestinations(Mapping mapping) {
		// Only sources whose scenario flag is set and that are TransportationSourceImpl get a
		// list. Each allowed destination is resolved first as a dump area, then as a storage, and
		// unresolved ones are dropped. For example, allowed [excluded dump area A, storage S]
		// gives [S], and an empty scenario list gives an empty one.
		mapping.transportationSourcesMap.forEach((dmSource, source) -> {
			if (dmSource.isUseOnlyAllowedDestinations() && source instanceof com.quanotec.minetwin.core.graph.TransportationSourceImpl s) {
				s.setAllowedDestinations(dmSource.getAllowedDestinations().stream()
						.map(d -> (TransportationDestination) (mapping.dumpAreasMap.containsKey(d) ? mapping.dumpAreasMap.get(d)
								: mapping.storagesMap.get(d)))
						.filter(java.util.Objects::nonNull).toList());
			}
		});
	}

	/**
	 * Returns the first node that is a MineNode mapped in mineNodesMap and not a conveyor node, or
	 * null if there is none.
	 */
	private MineNode roadNode(List<? extends com.quanotec.minetwin.datamodel.OreFlowNode> nodes, Mapping mapping) {
		return nodes.stream().filter(MineNode.class::isInstance).map(MineNode.class::cast)
				.filter(n -> mapping.mineNodesMap.containsKey(n) && !mapping.conveyorNodesMap.containsKey(n)).findFirst().orElse(null);
	}

	/** The rail node of the first of the ore-flow nodes that is on the rails, or null. */
	private RailNode railNode(List<? extends com.quanotec.minetwin.datamodel.OreFlowNode> nodes, Mapping mapping) {
		return nodes.stream().filter(mapping.railNodesMap::containsKey).map(mapping.railNodesMap::get).findFirst().orElse(null);
	}

	protected void initializeExcavators(OpenpitScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.openpit.datamodel.openpit.Excavator dm : scenario.getExcavators()) {
			if (!dm.isIncluded()) {
				continue;
			}
			var type = dm.getExcavatorType();
			// Speed in km/h is converted with kmhToPxtu. The loading cycle and bucket dump are
			// constant durations in seconds, while the setup duration is a distribution in
			// minutes. A missing fill factor becomes a constant 1.
			Excavator excavator = new Excavator(this, dm.getIdentifier(), mapping.equipmentTypesMap.get(type), type.isBypassingEnabled(),
					dm.getAvailability(), getPosition(dm.getBaseNode(), mapping), returnToBasePolicy(dm), type.getSpeed() * kmhToPxtu(),
					type.getShovelCapacity(), distribution(dm.getFillFactor(), 1), StartLoadingPolicy.valueOf(type.getStartLoadingPolicy().getName()),
					new ConstantRealDistribution(type.getLoadingCycleDuration() * second()),
					new ConstantRealDistribution(type.getBucketDumpDuration() * second()),
					type.getWorkHourCost(), type.getDistanceTraveledCost(), type.getActiveShiftCost(), type.getMonthlyFixedCost(),
					duration(type.getSetupDuration(), minute()), ExcavatorTaskType.valueOf(dm.getExcavatorTaskType().getName()),
					getMineAreas(dm, mapping));
			excavators.add(excavator);
			mapping.excavatorsMap.put(dm, excavator);
			initializeEquipment(excavator, dm, type, mapping);
		}
	}

	protected void initializeTrucks(OpenpitScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.datamodel.Truck dm : scenario.getTrucks()) {
			if (!dm.isIncluded()) {
				continue;
			}
			var type = dm.getTruckType();
			// A missing fill factor or run-speed factor becomes a constant 1. Dumping and spotting
			// durations are distributions in minutes, and each becomes a constant 0 when missing.
			Truck truck = new Truck(this, dm.getIdentifier(), mapping.equipmentTypesMap.get(type), type.isBypassingEnabled(),
					dm.getAvailability(), getPosition(dm.getBaseNode(), mapping), returnToBasePolicy(dm), type.getCapacity(),
					type.getVolume(), distribution(dm.getFillFactor(), 1), getHaulerSpeedCalculation(type),
					distribution(type.getVehicleRunSpeedFactorDistribution(), 1),
					getPowerSource(dm, type, mapping, scenario.isSimulateEnergyReplenishment()),
					duration(type.getDumpingDuration(), minute()), duration(type.getSpottingAtLoadingDuration(), minute()),
					duration(type.getSpottingAtDumpingDuration(), minute()), scenario.getFuelPrice(), scenario.getPowerPrice(),
					type.getWorkHourCost(), type.getDistanceTraveledCost(), type.getActiveShiftCost(), type.getMonthlyFixedCost(),
					scenario.getFuelEmissionFactor(), getMineAreas(dm, mapping));
			// The acceleration suppliers divide by second squared on each call, converting the
			// type's per-second-squared values to model time units.
			truck.setAccelerationParameters(accelerationRule(type), type.getSafeDistanceAtZeroSpeed(), type.getAttentionDistance(),
					() -> type.getMaxAcceleration() / (second() * second()), () -> type.getMaxDeceleration() / (second() * second()));
			trucks.add(truck);
			mapping.trucksMap.put(dm, truck);
			initializeEquipment(truck, dm, type, mapping);
		}
	}

	protected void initializeLoaders(OpenpitScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.datamodel.Loader dm : scenario.getLoaders()) {
			if (!dm.isIncluded()) {
				continue;
			}
			var type = dm.getLoaderType();
			// Loading and unloading durations are in seconds. The three alternative-destination
			// check flags are model-wide fields, shared by all loaders and haulage tasks.
			Loader loader = new Loader(this, dm.getIdentifier(), mapping.equipmentTypesMap.get(type), type.isBypassingEnabled(),
					dm.getAvailability(), type.getCapacity(), type.getVolume(), distribution(dm.getFillFactor(), 1),
					StartLoadingPolicy.valueOf(type.getStartLoadingPolicy().getName()), getHaulerSpeedCalculation(type),
					distribution(type.getVehicleRunSpeedFactorDistribution(), 1),
					getPowerSource(dm, type, mapping, scenario.isSimulateEnergyReplenishment()),
					duration(type.getLoadingDuration(), second()), duration(type.getUnloadingDuration(), second()),
					getPosition(dm.getBaseNode(), mapping), returnToBasePolicy(dm), scenario.getFuelPrice(), scenario.getPowerPrice(),
					type.getWorkHourCost(), type.getDistanceTraveledCost(), type.getActiveShiftCost(), type.getMonthlyFixedCost(),
					checkAltDestsBeforeMovingToUnloading, checkAltDestsBeforeJoiningQueue, checkAltDestsBeforeUnloadingStarted,
					scenario.getFuelEmissionFactor(), getMineAreas(dm, mapping));
			loader.setAccelerationParameters(accelerationRule(type), type.getSafeDistanceAtZeroSpeed(), type.getAttentionDistance(),
					() -> type.getMaxAcceleration() / (second() * second()), () -> type.getMaxDeceleration() / (second() * second()));
			loaders.add(loader);
			mapping.loadersMap.put(dm, loader);
			initializeEquipment(loader, dm, type, mapping);
		}
	}

	protected void initializeDrillingMachines(OpenpitScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.datamodel.DrillingMachine dm : scenario.getDrillingMachines()) {
			if (!dm.isIncluded()) {
				continue;
			}
			var type = dm.getDrillingMachineType();
			// Drilling performance per hour is divided by hour() to give a rate per model time
			// unit; both setup durations are distributions in minutes.
			DrillingMachine drillingMachine = new DrillingMachine(dm.getIdentifier(), mapping.equipmentTypesMap.get(type),
					type.isBypassingEnabled(), dm.getAvailability(), this, getPosition(dm.getBaseNode(), mapping), returnToBasePolicy(dm),
					type.getSpeed() * kmhToPxtu(), type.getDrillsCount(), type.getMaxDrillingDepth(), type.getMaxDrillingPerformance() / hour(),
					duration(type.getSetupTimePerDrillSet(), minute()), duration(type.getSetupTimePerDrillingSession(), minute()),
					type.getWorkHourCost(), type.getDistanceTraveledCost(), type.getActiveShiftCost(), type.getMonthlyFixedCost(),
					getMineAreas(dm, mapping));
			drillingMachines.add(drillingMachine);
			mapping.drillingMachinesMap.put(dm, drillingMachine);
			initializeEquipment(drillingMachine, dm, type, mapping);
		}
	}

	protected void initializeChargers(OpenpitScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.datamodel.Charger dm : scenario.getChargers()) {
			if (!dm.isIncluded()) {
				continue;
			}
			var type = dm.getChargerType();
			// The PER_WELL setup mode uses the per-well duration; any other mode uses the
			// per-well-depth duration with PER_WELL_DEPTH.
			boolean perWell = type.getChargingDurationSetupMode() == com.quanotec.minetwin.datamodel.ChargingDurationSetupMode.PER_WELL;
			Charger charger = new Charger(dm.getIdentifier(), mapping.equipmentTypesMap.get(type), type.isBypassingEnabled(),
					dm.getAvailability(), this, getPosition(dm.getBaseNode(), mapping), returnToBasePolicy(dm),
					type.getSpeed() * kmhToPxtu(), getMineAreas(dm, mapping),
					perWell ? com.quanotec.minetwin.core.ChargingDurationMode.PER_WELL : com.quanotec.minetwin.core.ChargingDurationMode.PER_WELL_DEPTH,
					duration(perWell ? type.getWellChargingDuration() : type.getChargingDurationPerWellDepth(), minute()),
					duration(type.getSetupDuration(), minute()),
					type.getWorkHourCost(), type.getDistanceTraveledCost(), type.getActiveShiftCost(), type.getMonthlyFixedCost());
			chargers.add(charger);
			mapping.chargersMap.put(dm, charger);
			initializeEquipment(charger, dm, type, mapping);
		}
	}

	protected void initializeDozers(OpenpitScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.openpit.datamodel.openpit.Dozer dm : scenario.getDozers()) {
			if (!dm.isIncluded()) {
				continue;
			}
			var type = dm.getDozerType();
			// Dozing and leveling performances are scaled by 1/hour() to per-model-time rates. A
			// missing one becomes a constant 1 that is not scaled, because distribution ignores
			// the unit on null.
			Dozer dozer = new Dozer(dm.getIdentifier(), mapping.equipmentTypesMap.get(type), type.isBypassingEnabled(),
					dm.getAvailability(), this, getPosition(dm.getBaseNode(), mapping), returnToBasePolicy(dm),
					type.getSpeed() * kmhToPxtu(), getMineAreas(dm, mapping),
					type.getWorkHourCost(), type.getDistanceTraveledCost(), type.getActiveShiftCost(), type.getMonthlyFixedCost(),
					distribution(type.getDozingPerformance(), 1 / hour()), distribution(type.getLevelingPerformance(), 1 / hour()));
			dozers.add(dozer);
			mapping.dozersMap.put(dm, dozer);
			initializeEquipment(dozer, dm, type, mapping);
		}
	}

	/**
	 * A type without an acceleration rule is not simulated with acceleration; otherwise the rule
	 * is mapped by name.
	 */
	private MineGraphAgent.AccelerationRule accelerationRule(AccelerationType type) {
		return type.getAccelerationRule() == null ? MineGraphAgent.AccelerationRule.DO_NOT_SIMULATE
				: MineGraphAgent.AccelerationRule.valueOf(type.getAccelerationRule().getName());
	}

	/** Trains stand at their base rail node. */
	protected void initializeTrains(OpenpitScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.datamodel.Train dm : scenario.getTrains()) {
			if (!dm.isIncluded()) {
				continue;
			}
			// Train batch durations and setup times are plain numbers in minutes multiplied by
			// minute(), not distributions. A base node missing from railNodesMap passes null to
			// getTrainBasePosition.
			MineTrain train = new MineTrain(this, dm.getIdentifier(), dm.getRailCarCapacity(), dm.getSpeed() * kmhToPxtu(),
					dm.getLoadingBatchSize(), dm.getBatchLoadingDuration() * minute(), dm.getBatchLoadingSetupTime() * minute(),
					dm.getUnloadingBatchSize(), dm.getBatchUnloadingDuration() * minute(), dm.getBatchUnloadingSetupTime() * minute(),
					dm.getRailCarLength(), dm.getRailCarsCount(), getTrainBasePosition(mapping.railNodesMap.get(dm.getBaseNode())));
			// Trains get their stats feature here, added directly to the equipment units and
			// mapping, since they bypass initializeEquipment.
			train.addFeature(new TrainStatsFeature(train, detailedStatisticsEnabled(), this::getUtilizationSlotType, this::getTimeUsageSlotTypeSlotType));
			trains.add(train);
			mapping.trainsMap.put(dm, train);
			equipmentUnits.add(train);
			mapping.equipmentUnitsMap.put(dm, train);
			initializeOffSchedulePeriods(train, dm.getOffschedulePeriodSets(), dm.getUnavailabilityRecords());
			initializeUnscheduledEvents(train, dm, getEndTime());
		}
	}

	/**
	 * The scenario's tasks for its equipment: haulage (the truck's runs from a block to a dump area
	 * and its alternatives), load-out, drilling, charging, dozing, leveling and excavator relocation. A task
	 * without dates runs from the scenario begin to its end; one whose unit, block, dump area or
	 * destination the model has not (as its kind needs it) is left out.
	 */
	protected void initializeTasks(OpenpitScenario scenario, Mapping mapping) {
		for (com.quanotec.minetwin.datamodel.Task dmTask : scenario.getTasks()) {
			// A missing begin date means time 0, and a missing end date means the model's end
			// time.
			double begin = dmTask.getBeginDate() == null ? 0 : dateToTime(dmTask.getBeginDate());
			double end = dmTask.getEndDate() == null ? getEndTime() : dateToTime(dmTask.getEndDate());
			// A guarded case whose condition fails falls through to default, giving null. For
			// example, a haulage task for an excluded truck yields null and is never added.
			Task task = switch (dmTask) {
				// from a block, or a dump area that trucks load out of
				case com.quanotec.minetwin.openpit.datamodel.openpit.HaulageTask t when mapping.trucksMap.get(t.getTruck()) instanceof Truck truck
						&& mapping.transportationSourcesMap.get(t.getSourceBlock()) instanceof TransportationSource source
						&& mapping.dumpAreasMap.get(t.getDestDumpArea()) != null -> {
					// The primary dump area comes first, then the alternatives in scenario order.
					// Unmapped ones become null here and are filtered out when the task is built.
					List<DumpArea> destinations = new ArrayList<>();
					destinations.add(mapping.dumpAreasMap.get(t.getDestDumpArea()));
					t.getAlternativeDestinations().forEach(d -> destinations.add(mapping.dumpAreasMap.get(d)));
					// The mass to haul is runs × the truck bunker's capacity; 12 runs with a
					// 90-unit bunker give 1080. A block source supplies its remaining fragmented
					// material, and any other source supplies its bunker's contents.
					yield new TruckHaulageTask(getNextTaskId(), begin, end, truck, t.getRunsCount() * truck.getBunker().getCapacity(),
							source instanceof Block block ? block.getTotalRemainingFragmentedMaterial() : source.getBunker().getContentsDescriptor(),
							checkAltDestsBeforeMovingToUnloading, checkAltDestsBeforeJoiningQueue,
							checkAltDestsBeforeUnloadingStarted, source, destinations.stream().filter(java.util.Objects::nonNull).toList());
				}
				// The unit is cast to MobileEquipment, so a mapped unit of another kind throws
				// ClassCastException. An unmapped unit gives null, which the check at the end of
				// the loop sees.
				case com.quanotec.minetwin.datamodel.LoadOutTask t when mapping.transportationSourcesMap.get(t.getLocation()) != null -> new OpenpitLoadOutTask(getNextTaskId(), begin, end,
						t.getMaxCyclesCount(), (MobileEquipment) mapping.equipmentUnitsMap.get(t.getEquipment()),
						mapping.transportationSourcesMap.get(t.getLocation()));
				// Drilling and charging have no guard; an unmapped machine or front passes null
				// and is left to the final check.
				case com.quanotec.minetwin.datamodel.DrillingTask t -> new com.quanotec.minetwin.openpit.simulation.drilling.DrillingTask(
						getNextTaskId(), begin, end, t.getWellsCount(), mapping.drillingMachinesMap.get(t.getDrillingMachine()),
						mapping.miningFrontsMap.get(t.getMiningFront()));
				case com.quanotec.minetwin.datamodel.ChargingTask t -> new com.quanotec.minetwin.openpit.simulation.charging.ChargingTask(
						getNextTaskId(), begin, end, t.getWellsCount(), mapping.chargersMap.get(t.getCharger()),
						mapping.miningFrontsMap.get(t.getMiningFront()));
				// only a block with a dozing advancement type is dozed
				case com.quanotec.minetwin.openpit.datamodel.openpit.DozingTask t
						when mapping.miningFrontsMap.get(t.getBlock()) instanceof DozingBlock block -> new com.quanotec.minetwin.openpit.simulation.dozing.DozingTask(
						getNextTaskId(), begin, end, Double.POSITIVE_INFINITY, mapping.dozersMap.get(t.getDozer()), block);
				// The amount to level is the task duration times the dozer's mean leveling
				// performance. A task of 10 time units at 3 per unit gives 30.
				case com.quanotec.minetwin.openpit.datamodel.openpit.LevelingDozingTask t when mapping.dozersMap.get(t.getDozer()) instanceof Dozer dozer
						&& mapping.dumpAreasMap.get(t.getDumpArea()) != null -> {
					// as much as the dozer levels over the task's time
					yield new com.quanotec.minetwin.openpit.simulation.dozing.LevelingDozingTask(getNextTaskId(), begin, end, dozer,
							mapping.dumpAreasMap.get(t.getDumpArea()), (end - begin) * dozer.getMeanLevelingPerformance());
				}
				case com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorRelocationTask t -> new com.quanotec.minetwin.openpit.simulation.excavation.ExcavatorRelocationTask(
						getNextTaskId(), begin, end, mapping.excavatorsMap.get(t.getExcavator()), mapping.miningFrontsMap.get(t.getDestBlock()));
				// Each list holds the mapped dump area or is empty, so an excluded source or
				// destination dump area gives an empty list rather than a null entry.
				case com.quanotec.minetwin.openpit.datamodel.openpit.TrainRunTask t -> new TrainTask(getNextTaskId(), begin, end,
						Double.POSITIVE_INFINITY, mapping.trainsMap.get(t.getTrain()),
						Stream.of(mapping.dumpAreasMap.get(t.getSourceDumpArea())).filter(java.util.Objects::nonNull).<RailSource>map(RailSource.class::cast).toList(),
						Stream.of(mapping.dumpAreasMap.get(t.getDestDumpArea())).filter(java.util.Objects::nonNull).<RailDestination>map(RailDestination.class::cast).toList());
				// Task kinds without a case here produce no task.
				default -> null;
			};
			// A task is kept only if it is an EquipmentTask with non-null equipment. A
			// mining-front task also needs a non-null front; a null task fails the first test.
			if (task instanceof EquipmentTask<?> equipmentTask && equipmentTask.equipment() != null
					&& !(task instanceof IMiningFrontTask frontTask && frontTask.getMiningFront() == null)) {
				pendingTasks.add(task);
			}
		}
	}

	/** What every unit gets: its downtime, failures, maintenance and commissioning periods. */
	protected void initializeEquipment(Equipment equipment, EquipmentUnit dm, com.quanotec.minetwin.datamodel.EquipmentType dmType,
			Mapping mapping) {
		// Each unit is registered before its periods, failures, maintenances and events are set
		// up. Failures come from the type's sets, and maintenances from the unit's runs plus the
		// type's sets.
		equipmentUnits.add(equipment);
		mapping.equipmentUnitsMap.put(dm, equipment);
		initializeOffSchedulePeriods(equipment, dm.getOffschedulePeriodSets(), dm.getUnavailabilityRecords());
		initializeFailures(equipment, dmType.getFailureSets());
		initializeMaintenances(equipment, dm.getMaintenanceRuns(), dmType.getMaintenanceSets());
		initializeUnscheduledEvents(equipment, dm, getEndTime());
	}

	/**
	 * A unit without a return-to-base policy gets DEFAULT; otherwise the policy is mapped by name.
	 */
	private ReturnToBasePolicy returnToBasePolicy(EquipmentUnit dm) {
		return dm.getReturnToBaseWhenIdlePolicy() == null ? ReturnToBasePolicy.DEFAULT
				: ReturnToBasePolicy.valueOf(dm.getReturnToBaseWhenIdlePolicy().getName());
	}

	/** A factor drawing from the model's generator; 1 when none is given. */
	private RealDistribution distribution(RealDistribution distribution, double unit) {
		// A missing factor gives a constant 1 that is not multiplied by unit; a given one is
		// scaled and bound to the model's generator through duration.
		return distribution == null ? new ConstantRealDistribution(1) : duration(distribution, unit);
	}

	/** The distribution scaled to model units and drawing from the model's generator; 0 when none is given. */
	private RealDistribution duration(RealDistribution distribution, double unit) {
		// Binding to randomGenerator makes the samples follow the model's random seed rather than
		// each distribution's own generator.
		return distribution == null ? new ConstantRealDistribution(0)
				: Distributions.withRandomGenerator(Distributions.multipliedBy(distribution, unit), randomGenerator);
	}

	/**
	 * The shift's schedule: the target-based one plans drilling, charging, blasting, relocation,
	 * dozing and haulage toward the target plan; otherwise the shift gets the tasks already given.
	 */
	@Override
	protected void onShiftBegin(Shift shift) {
		// The schedule covers [now, now + shift duration].
		Interval interval = Interval.of(time(), time() + shift.getDuration());
		BasicSchedule<?> schedule;
		if (schedulingPolicy instanceof OpenpitTargetSchedulingPolicy policy) {
			// A new target-based schedule is planned each shift from the production and
			// development plans; pendingTasks is not touched on this path.
			schedule = new OpenpitTargetBasedSchedule(this, productionPlan, developmentPlan, interval, policy).initializeInitialState();
		} else {
			schedule = new TasksBasedSchedule(this, interval).initializeInitialState();
			// The given tasks that begin before the shift ends go to this shift's schedule.
			List<Task> shiftTasks = pendingTasks.stream().filter(t -> t.getBeginTime() < interval.max()).toList();
			// The taken tasks are removed so that a later shift does not schedule them again.
			pendingTasks.removeAll(shiftTasks);
			shiftTasks.forEach(schedule::scheduleTask);
		}
		// The schedule is planned before it becomes current and before the handlers and dispatch
		// see it.
		schedule.schedule();
		currentSchedule = schedule;
		scheduleUpdateHandlers.forEach(h -> h.accept(schedule));
		dispatch.addTasks(schedule.getAllTasks());
	}

	@Override
	public void addScheduleUpdateHandler(Consumer<BasicSchedule<?>> handler) {
		// Handlers accumulate until clearScheduleUpdateHandlers runs, and each one gets every
		// later schedule.
		scheduleUpdateHandlers.add(handler);
	}

	@Override
	public void clearScheduleUpdateHandlers() {
		scheduleUpdateHandlers.clear();
	}

	@Override
	protected Class<?> getActiveMiningFrontFeature(AdvancementDelay ad) {
		// An open-pit delay's after-step picks the block feature class for that step. Any other
		// delay, or one without an after-step, gives null.
		return ad instanceof com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitAdvancementDelay delay
				&& delay.getAfterStep() != null ? switch (delay.getAfterStep()) {
					case DRILLING -> com.quanotec.minetwin.openpit.simulation.drilling.DrillingBlockFeature.class;
					case CHARGING -> com.quanotec.minetwin.openpit.simulation.charging.ChargingBlockFeature.class;
					case BLASTING -> com.quanotec.minetwin.openpit.simulation.block.BlastBlockFeature.class;
					case HAULAGE -> com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature.class;
					case DOZING -> com.quanotec.minetwin.openpit.simulation.dozing.DozingBlockFeature.class;
				} : null;
	}

	@Override
	protected MineTwinResult createNewResult() {
		return new OpenpitResult(this);
	}

	@Override
	public StageStats getMassStats(MiningType miningType) {
		// The constructor stores a StageStats for each mining type, and this cast relies on it.
		return (StageStats) massStats.get(miningType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public OpenpitStatisticFunctions<Model> getStatisticFunctions() {
		// statisticFunctions, equipmentStats and distributionsStats hold the open-pit instances
		// made by the initialize hooks above, which these casts rely on.
		return (OpenpitStatisticFunctions<Model>) statisticFunctions;
	}

	@Override
	public EquipmentStats getEquipmentStats() {
		return (EquipmentStats) equipmentStats;
	}

	@Override
	public DistributionsStats getDistributionsStats() {
		return (DistributionsStats) distributionsStats;
	}

	@Override
	public List<MineTrain> getTrains() {
		return trains;
	}

	/** Storages and dump areas reached by rail. */
	@Override
	public List<RailDestination> getRailDestinations() {
		// Storages come first, then dump areas; only those with an inbound rail position are kept.
		return Stream.<RailDestination>concat(getStorages().stream(), dumpAreas.stream()).filter(s -> s.getInboundRailPosition() != null).toList();
	}

	/** Dump areas that trains load out of. */
	@Override
	public List<RailSource> getRailSources() {
		// Only dump areas that have an outbound rail position are kept.
		return dumpAreas.stream().filter(d -> d.getOutboundRailPosition() != null).map(RailSource.class::cast).toList();
	}

	@Override
	public Map<Graph.Node, TransportationDestination> transportationDestinations() {
		// The LinkedHashMap keeps dump-area order. Two dump areas on the same inbound node leave
		// only the later one in the map.
		Map<Graph.Node, TransportationDestination> result = new LinkedHashMap<>();
		dumpAreas.forEach(d -> result.put(d.getInboundPosition().getNode(), d));
		return result;
	}

	public List<Block> getBlocks() {
		return blocks;
	}

	public List<DumpArea> getDumpAreas() {
		return dumpAreas;
	}

	public List<Excavator> getExcavators() {
		return excavators;
	}

	public List<Truck> getTrucks() {
		return trucks;
	}

	public List<Loader> getLoaders() {
		return loaders;
	}

	public List<DrillingMachine> getDrillingMachines() {
		return drillingMachines;
	}

	public List<Charger> getChargers() {
		return chargers;
	}

	public List<Dozer> getDozers() {
		return dozers;
	}

	public MaterialContainerStats getDumpAreaStats(DumpArea dumpArea) {
		return dumpAreasStats.get(dumpArea);
	}

	/** Mass that entered the stage within the interval, for the plan's mining types. */
	public double getMassStats(TimeInterval ti, PlanType planType, StageStats.Stage stage) {
		// The mass entering the stage between the interval's begin and end is summed over the plan
		// type's mining types.
		return miningTypes(planType).stream()
				.mapToDouble(mt -> getMassStats(mt).getMassBetween(stage, ti.beginTime(), ti.endTime())).sum();
	}

	/** Volume that entered the stage within the interval, for the plan's mining types. */
	public double getVolumeStats(TimeInterval ti, PlanType planType, StageStats.Stage stage) {
		return miningTypes(planType).stream()
				.mapToDouble(mt -> getMassStats(mt).getVolumeBetween(stage, ti.beginTime(), ti.endTime())).sum();
	}

	public double getProductionMassStats(TimeInterval ti, StageStats.Stage stage) {
		return getMassStats(ti, PlanType.PRODUCTION, stage);
	}

	public double getDevelopmentMassStats(TimeInterval ti, StageStats.Stage stage) {
		return getMassStats(ti, PlanType.DEVELOPMENT, stage);
	}

	public double getDevelopmentVolumeStats(TimeInterval ti, StageStats.Stage stage) {
		return getVolumeStats(ti, PlanType.DEVELOPMENT, stage);
	}

	/** Tonne-kilometres hauled within the interval, for the plan's mining types. */
	public double getTransportationMass(TimeInterval ti, PlanType planType) {
		// Each mining type's cumulative tonne-kilometre function is read at the interval's end
		// minus its begin. For example, 1500 at the end and 1200 at the begin add 300.
		return miningTypes(planType).stream().map(getEquipmentStats().getTonneKilometersCumulative()::get)
				.mapToDouble(f -> f.valueAt(ti.endTime()) - f.valueAt(ti.beginTime())).sum();
	}

	private List<MiningType> miningTypes(PlanType planType) {
		return switch (planType) {
			case PRODUCTION -> List.of(MiningType.PRODUCTION);
			case DEVELOPMENT -> List.of(MiningType.DEVELOPMENT);
			// Any plan type other than production and development sums over all mining types.
			default -> List.of(MiningType.values());
		};
	}

	/** The blocks' feature state changes, in time order. */
	public List<MiningFrontLowLevelStatsRecord> getBlockFeatureStateRecords() {
		// Blocks without the feature contribute no records. The merged records are sorted by time,
		// and the stable sort keeps block order among equal times.
		return blocks.stream().flatMap(b -> b.calculateIfFeaturePresent(LowLevelStatsMiningFrontFeature.class,
				f -> f.getRecords().stream(), Stream.<MiningFrontLowLevelStatsRecord>empty()))
				.sorted(Comparator.comparingDouble(MiningFrontLowLevelStatsRecord::getTime)).toList();
	}

	/** Excavators whose mine areas match the owner's. */
	public List<Excavator> excavatorsMathcingMineAreas(MineAreasClosureOwner owner) {
		// The filter keeps every excavator for which matchMineAreas holds with the owner.
		return excavators.stream().filter(e -> matchMineAreas(e, owner)).toList();
	}

	/** Truck runs per truck and simulated day. */
	public double getAverageTruckRunCountPerTruckPerDay() {
		// Runs at the current time are summed over all series, divided by the truck count and then
		// by elapsed days, both through Utils.zidz. For example, 600 runs, 10 trucks and 3 days
		// give 20.
		double runsCount = getEquipmentStats().getRunsCountCumulative().values().stream().mapToDouble(f -> f.valueAt(time())).sum();
		return Utils.zidz(Utils.zidz(runsCount, trucks.size()), time() / day());
	}

	/** Kilometres driven by the trucks. */
	public double getTotalHaulageRunKM() {
		// The trucks' summed travel distance, in model length units, is divided by kmToPx() to
		// give kilometres.
		return trucks.stream().mapToDouble(t -> t.getGraphAgent().getDistanceTraveled()).sum() / kmToPx();
	}

	/** Tonne-kilometres hauled, production and development. */
	public double getTotalHaulageVolumeTKM() {
		// Every cumulative series in the map is read at the current time and summed.
		return getEquipmentStats().getTonneKilometersCumulative().values().stream().mapToDouble(f -> f.valueAt(time())).sum();
	}
}
