/*
 * Builds core models over scenarios assembled in code and runs them on the engine to check
 * outcomes in simulated hours. A shared factory gives a proxy scenario holding a two-node road.
 * Each test adds its own nodes, arcs, shifts, conveyors or storages to the scenario's lists before
 * building a DayModel over it. It then places equipment, trains or conveyors, schedules a stop,
 * runs the engine as fast as possible and compares amounts, times and bookings with hand-worked
 * figures. The last test checks stage statistics with no model at all.
 */
package com.quanotec.minetwin.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.discreterate.Bunker;
import com.quanotec.engine.Engine;
import com.quanotec.geometry.Point;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.TransloadingSession;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.railveyor.RailVeyor;
import com.quanotec.minetwin.core.conveyor.ConveyorControlFeature;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.core.rail.TrainFeature;
import com.quanotec.minetwin.core.rail.TrainUnloadingFeature;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.minetwin.core.scheduling.BasicSchedule;
import com.quanotec.minetwin.datamodel.AdvancementDelay;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.timeseriesdatamodel.EveryNDaysTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelFactory;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.utils.container.Accumulator;

import java.lang.reflect.Proxy;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.junit.jupiter.api.Test;

/**
 * A core model built from a scenario made in code. A day of haulage: a loading node and a dump node
 * 1200 apart on a two-way road, a loader holding ore, a truck of 90 and a storage as destination.
 * The truck loads at 300 per hour (0.3 h), drives at 24000 per hour (0.05 h each way) and dumps at
 * 900 per hour (0.1 h): a cycle of 0.5 h, so in 24 h it dumps 48 loads (4320) and drives 4.8 h
 * over 48 x 2400 = 115200.
 */
class ModelTest {

	/**
	 * Distances are in the units of the node coordinates and rates are per hour, since engine time
	 * runs in hours: a run to model.day() ends at time 24.
	 */
	static final double LENGTH = 1200, SPEED = 24000, CAPACITY = 90, LOADING_RATE = 300, DUMPING_RATE = 900;

	/** The parts of the core model that a product's model adds, left empty. */
	static class DayModel extends Model {
		/**
		 * Passes an empty Mapping, so any lookup in it gives null or the default the caller
		 * supplies.
		 */
		DayModel(Scenario scenario, Engine engine) {
			super(scenario, engine, new Mapping(), false, 0);
		}

		/**
		 * No trains, rail destinations or rail sources are listed; the train test builds its train
		 * by hand instead.
		 */
		@Override
		public List<MineTrain> getTrains() {
			return List.of();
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
		protected void initializeSchedulingPolicy(Scenario scenario) {
		}

		/**
		 * No node is a transportation destination; the haul test unloads into its Storage directly
		 * through a transloading session.
		 */
		@Override
		public Map<Graph.Node, TransportationDestination> transportationDestinations() {
			return Map.of();
		}

		@Override
		public void initializeStatiscticFunctions() {
		}

		@Override
		protected void onShiftBegin(Shift shift) {
		}

		@Override
		public void addScheduleUpdateHandler(Consumer<BasicSchedule<?>> handler) {
		}

		@Override
		public void clearScheduleUpdateHandlers() {
		}

		@Override
		public StatisticFunctions<? extends Model, ? extends Enum<?>> getStatisticFunctions() {
			return null;
		}

		@Override
		protected Class<?> getActiveMiningFrontFeature(AdvancementDelay ad) {
			return null;
		}

		@Override
		protected MineTwinResult createNewResult() {
			return null;
		}

		@Override
		public StageStats<?> getMassStats(MiningType miningType) {
			return null;
		}
	}

	/**
	 * The scenario classes are the products' (this part has only the interface), so the scenario is
	 * a proxy that answers its getters from a map: lists empty unless filled, other values
	 * zero-like.
	 */
	static Scenario scenario() {
		// The map starts with only the begin and end times, 24 hours apart; every other getter
		// fills its entry on its first call.
		Map<String, Object> values = new HashMap<>(Map.of("getBeginDate", LocalDateTime.of(2026, 1, 1, 0, 0),
				"getEndDate", LocalDateTime.of(2026, 1, 2, 0, 0)));
		// computeIfAbsent keeps the first value stored for each method name, so later calls of
		// getMineNodes or getShifts return the same list, and what a test adds to it stays visible
		// to the model; keys are names only, so overloads of one name would share an entry.
		Scenario scenario = (Scenario) Proxy.newProxyInstance(Scenario.class.getClassLoader(), new Class<?>[] { Scenario.class },
				(proxy, method, args) -> values.computeIfAbsent(method.getName(), name -> {
					Class<?> type = method.getReturnType();
					// Lists of any kind start as empty BasicELists, and boolean, int and double
					// getters give false, 0 and 0.0; any other type gives null, which
					// computeIfAbsent does not store, so it is worked out again on each call.
					return EList.class.isAssignableFrom(type) ? new BasicEList<>()
							: type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == double.class ? (Object) 0.0 : null;
				}));
		// The dump node lies LENGTH along X from the loading node, whose coordinates are left
		// unset, and the road between them is marked two-way so the truck can drive back.
		DatamodelFactory factory = DatamodelFactory.eINSTANCE;
		MineNode loading = factory.createMineNode();
		MineNode dump = factory.createMineNode();
		dump.setX(LENGTH);
		MineArc road = factory.createMineArc();
		road.setSourceNode(loading);
		road.setDestNode(dump);
		road.setBidirectional(true);
		road.setType(ArcType.ROAD);
		scenario.getMineNodes().addAll(List.of(loading, dump));
		scenario.getMineArcs().add(road);
		return scenario;
	}

	@Test
	void truckHaulsFromLoaderToDestinationForADay() {
		Engine engine = new Engine();
		Scenario scenario = scenario();
		DayModel model = new DayModel(scenario, engine);
		var graph = model.getRoadsEnvironment().getGraph();
		// Node 0 is taken as the loading node and node 1 as the dump, in the order the scenario
		// lists them.
		RoadNode loadingNode = graph.getNodes().get(0).getValue();
		GeometricGraphPosition<RoadNode, RoadGraphArc> loadingPosition = GeometricGraphPosition.of(graph.getNode(loadingNode));
		GeometricGraphPosition<RoadNode, RoadGraphArc> dumpPosition = GeometricGraphPosition.of(graph.getNodes().get(1));

		// The loader has speed 0 and only holds ore; its bunker of 1,000,000 is far more than the
		// 4320 the day moves, so supply never runs short.
		MobileEquipment loader = equipment(model, "Loader", loadingPosition, 0);
		loader.addFeature(new BunkerFeature(loader, model.getFlowEnvironment(), 1_000_000));
		MobileEquipment truck = equipment(model, "Truck", loadingPosition, SPEED);
		truck.addFeature(new BunkerFeature(truck, model.getFlowEnvironment(), CAPACITY));
		// The storage sits at the dump node's point, LENGTH along X, with room for 1,000,000.
		Storage destination = new Storage(model, "Stock", new Point(LENGTH, 0), 1_000_000, 0, false, false, 1, null);
		// Both pieces are initialized once their bunker features are added, and the bunkers are
		// read back from those features only after that.
		loader.initialize();
		truck.initialize();
		Bunker<Material> ore = loader.getFeature(BunkerFeature.class).bunker();
		ore.replaceContents(Accumulator.of(new Material(0, Material.Type.SUBSTANCE, "Ore", 2, null), 1_000_000));

		// A one-element array holds the cycle so the lambda can refer to itself: its last step
		// starts cycle[0] again from the loading position, looping until the engine stops.
		Runnable[] cycle = new Runnable[1];
		Bunker<Material> truckBunker = truck.getFeature(BunkerFeature.class).bunker();
		MobileEquipmentFeature driving = truck.getFeature(MobileEquipmentFeature.class);
		// Each step starts the next in its completion callback: load CAPACITY at LOADING_RATE,
		// drive to the dump, unload CAPACITY at DUMPING_RATE into the storage, drive back, then
		// start over.
		cycle[0] = () -> new TransloadingSession(ore, ore, truckBunker, CAPACITY, LOADING_RATE).start(
				() -> driving.moveTo(dumpPosition, SPEED, () -> new TransloadingSession(truckBunker, truckBunker,
						destination.getBunker(), CAPACITY, DUMPING_RATE).start(
								() -> driving.moveTo(loadingPosition, SPEED, cycle[0]))));
		// The first cycle starts at time 0, and the stop at model.day() ends the run at 24, as the
		// first assertion checks.
		engine.scheduleRelative(0, cycle[0]);
		engine.scheduleStop(model.day(), "One day");
		engine.runFastest();

		assertEquals(24, engine.time(), 1e-9);
		assertEquals(48 * CAPACITY, destination.getBunker().getContentsAmount(), 1e-6);
		// Only driving counts as traveling: 48 round trips of 0.1 h make 4.8 h, while loading and
		// dumping fill the other 19.2 h.
		assertEquals(4.8, truck.getGraphAgent().getTravelingTime(), 1e-6);
		assertEquals(48 * 2 * LENGTH, truck.getGraphAgent().getDistanceTraveled(), 1e-6);
	}

	@Test
	void shiftIntervalIsTheRunningShiftOrElseTheNextOne() {
		Scenario scenario = scenario();
		// A daily shift starts at 08:00 and lasts 12 h, so with time 0 at the scenario's midnight
		// begin it runs from 8 to 20, then from 32 to 44 on the next day.
		com.quanotec.minetwin.datamodel.Shift shift = DatamodelFactory.eINSTANCE.createShift();
		EveryNDaysTimeSeries daily = TimeseriesdatamodelFactory.eINSTANCE.createEveryNDaysTimeSeries();
		daily.setNDays(1);
		daily.setInstantTime(LocalTime.of(8, 0));
		shift.setSchedule(daily);
		shift.setDuration(12);
		scenario.getShifts().add(shift);
		Engine engine = new Engine();
		DayModel model = new DayModel(scenario, engine);

		// At time 0, before any run, no shift is on, so the next one, 8 to 20, is given.
		assertInterval(8, 20, model.getCurrentOrNextShiftInterval());
		// At 10 the shift is running, so its own interval is given.
		engine.scheduleStop(10, "On shift");
		engine.runFastest();
		assertInterval(8, 20, model.getCurrentOrNextShiftInterval());
		// runFastest resumes from 10 to the new stop at 21; the day's shift ended at 20, so the
		// next day's, 24 + 8 = 32 to 24 + 20 = 44, is given.
		engine.scheduleStop(21, "After the shift");
		engine.runFastest();
		assertInterval(32, 44, model.getCurrentOrNextShiftInterval());
	}

	/**
	 * A train of 4 cars of 50 stands with its head 300 along a 1000 track, and runs at 500 per hour
	 * to the end of the next 1000 track: 1700 in 3.4 h. It then covers the last 200 of that track
	 * only: the first track is no longer booked for it, the second is.
	 */
	@Test
	void trainRunsOverBookedTracksAndFreesThoseItLeaves() {
		Scenario scenario = scenario();
		DatamodelFactory factory = DatamodelFactory.eINSTANCE;
		List<MineNode> nodes = new java.util.ArrayList<>();
		// Three nodes 1000 apart on the line Y = 500 are joined by two two-way rail tracks, 0 to
		// 1000 and 1000 to 2000.
		for (int i = 0; i < 3; i++) {
			nodes.add(factory.createMineNode());
			nodes.getLast().setX(i * 1000);
			nodes.getLast().setY(500);
		}
		for (int i = 0; i < 2; i++) {
			MineArc track = factory.createMineArc();
			track.setSourceNode(nodes.get(i));
			track.setDestNode(nodes.get(i + 1));
			track.setBidirectional(true);
			track.setType(ArcType.RAIL);
			track.setRoadQuality(1);
			scenario.getMineArcs().add(track);
		}
		scenario.getMineNodes().addAll(nodes);
		Engine engine = new Engine();
		DayModel model = new DayModel(scenario, engine);
		var rails = model.getTrainsEnvironment().getGraph();
		// The first track is the only arc out of node 0; the second is the arc out of node 1 that
		// does not lead back to node 0.
		var first = rails.getNode(model.getTrainsEnvironment().getNodes().get(0).getValue()).getArcsOut().getFirst();
		var second = first.getDest().getArcsOut().stream().filter(a -> a.getDest() != first.getSource()).findFirst().orElseThrow();
		MineTrain train = new MineTrain(model, "Train", 50, 500, 1, 0, 0, 2, 4, 10, 50, 4, GeometricGraphPosition.of(first, 300));
		train.addGraphAgentFeature();
		train.initialize();
		// Stays NaN until the arrival callback stores the engine time, so an arrival that never
		// happens fails the first assertion.
		double[] arrival = { Double.NaN };
		train.getFeature(TrainFeature.class).moveTo(GeometricGraphPosition.of(second.getDest()), 500, () -> arrival[0] = engine.time());
		// The stop at 4 comes after the 3.4 h arrival, so the bookings checked are those left once
		// the train stands.
		engine.scheduleStop(4, "After the arrival");
		engine.runFastest();

		assertEquals(3.4, arrival[0], 1e-9);
		// 4 cars of 50 make the train 200 long; with its head at 2000 it reaches back only to
		// 1800, inside the second track.
		assertFalse(first.getValue().isBooked());
		assertTrue(second.getValue().getBookers().contains(train));
		// Its 4 cars unload in batches of 2: setup 10 plus 2 batches of 4, when full as at most.
		TrainUnloadingFeature unloading = train.getFeature(TrainUnloadingFeature.class);
		assertEquals(18, unloading.getUnloadingDuration(200), 1e-9);
		assertEquals(18, unloading.getMaxUnloadingDuration(), 1e-9);
	}

	/**
	 * A 1800 long conveyor at 1 m/s (3600 per hour, so material takes 0.5 h to cross it) with a
	 * performance of 600 per hour carries ore from one storage to another: in a day the first loses
	 * 600 x 24 = 14400, the second gets 600 x 23.5 = 14100 and 300 lie on the belt.
	 */
	@Test
	void conveyorCarriesOreBetweenStoragesAtItsPerformance() {
		Scenario scenario = scenario();
		DatamodelFactory factory = DatamodelFactory.eINSTANCE;
		// The belt runs one way from head (0, 1000) to tail (1800, 1000), so it is 1800 long.
		MineNode head = factory.createMineNode();
		MineNode tail = factory.createMineNode();
		head.setY(1000);
		tail.setX(1800);
		tail.setY(1000);
		MineArc belt = factory.createMineArc();
		belt.setSourceNode(head);
		belt.setDestNode(tail);
		belt.setType(ArcType.CONVEYOR);
		com.quanotec.minetwin.datamodel.Conveyor dmConveyor = factory.createConveyor();
		dmConveyor.getMineArcs().add(belt);
		dmConveyor.setPerformance(600);
		dmConveyor.setSpeed(1);
		com.quanotec.minetwin.datamodel.Storage pile = factory.createStorage();
		com.quanotec.minetwin.datamodel.Storage stock = factory.createStorage();
		// Both storages have room for 1,000,000; the pile gives ore at the belt's head node and
		// the stock takes it in at the tail node.
		pile.setVolume(1_000_000);
		stock.setVolume(1_000_000);
		pile.getOutboundOreFlowNodes().add(head);
		stock.getInboundOreFlowNodes().add(tail);
		scenario.getMineNodes().addAll(List.of(head, tail));
		scenario.getMineArcs().add(belt);
		scenario.getConveyors().add(dmConveyor);
		scenario.getStorages().addAll(List.of(pile, stock));
		Engine engine = new Engine();
		DayModel model = new DayModel(scenario, engine);
		// Storages come back in the order the scenario lists them: the pile first, the stock
		// second.
		Storage from = model.getStorages().get(0);
		Storage to = model.getStorages().get(1);
		// 100,000 of ore is more than the 14,400 the belt takes in a day, so the pile never
		// empties and the rate stays at the performance.
		from.getBunker().replaceContents(Accumulator.of(new Material(0, Material.Type.SUBSTANCE, "Ore", 2, null), 100_000));
		com.quanotec.minetwin.core.conveyor.Conveyor conveyor = model.getConveyors().getFirst();
		// Initialized before its control feature is started at time 0, the conveyor draws from the
		// pile for the full 24 h.
		conveyor.initialize();
		conveyor.getFeature(ConveyorControlFeature.class).start();
		engine.scheduleStop(model.day(), "One day");
		engine.runFastest();

		assertEquals(100_000 - 14_400, from.getBunker().getContentsAmount(), 1e-6);
		// The stock gets nothing for the first 0.5 h, while the first ore crosses the belt, so it
		// receives ore for only 23.5 h.
		assertEquals(14_100, to.getBunker().getContentsAmount(), 1e-6);
	}

	/**
	 * The two stages between which work in progress is measured.
	 */
	enum Stage { MINED, HAULED }

	/**
	 * 100 of ore is mined at 0 and hauled at 6, so over 12 h the stock between the two stages is 100
	 * for half the time: 50 on average.
	 */
	@Test
	void averageWorkInProgressIsTheStockBetweenStagesOverTime() {
		StageStats<Stage> stats = new StageStats<>(1);
		Material ore = new Material(0, Material.Type.SUBSTANCE, "Ore", 2, null);
		stats.addVolume(Stage.MINED, 0, Accumulator.of(ore, 100));
		stats.addVolume(Stage.HAULED, 6, Accumulator.of(ore, 100));

		// Work in progress between the stages is 100 from 0 to 6 and 0 from 6 to 12: 100 × 6 / 12
		// = 50.
		assertEquals(50, stats.getAverageMassWIP(Stage.MINED, Stage.HAULED, 0, 12), 1e-9);
	}

	/**
	 * Checks both ends of the interval to within 1e-9 h.
	 */
	static void assertInterval(double begin, double end, TimeInterval interval) {
		assertEquals(begin, interval.beginTime(), 1e-9);
		assertEquals(end, interval.endTime(), 1e-9);
	}

	/**
	 * Builds named equipment, whose type has the same name, at the given road position and adds
	 * its graph agent feature; callers add their other features and then call initialize.
	 */
	static MobileEquipment equipment(Model model, String name, GeometricGraphPosition<RoadNode, RoadGraphArc> base,
			double speed) {
		MobileEquipment equipment = new MobileEquipment(model.engine(), name, new EquipmentType(name), base,
				ReturnToBasePolicy.STAY_AT_CURRENT_POSITION, 1, model, model.getRoadsEnvironment(), speed, false, 0, 0, 0, 0,
				List.of()) {
		};
		equipment.addGraphAgentFeature();
		return equipment;
	}
}
