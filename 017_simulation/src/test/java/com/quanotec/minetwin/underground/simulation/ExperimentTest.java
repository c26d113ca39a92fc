package com.quanotec.minetwin.underground.simulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.engine.Engine;
import com.quanotec.minetwin.core.features.UtilizationStatistics;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.minetwin.core.scheduling.BasicSchedule;
import com.quanotec.minetwin.core.slots.scheduling.equipment.MaintenanceSlot;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.ChargingTask;
import com.quanotec.minetwin.datamodel.ChargingDurationSetupMode;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingTask;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.FixedBatteryEnergySource;
import com.quanotec.minetwin.datamodel.HaulageSchedulingMode;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.MaintenanceBasis;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.MaintenanceSetRecord;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MinedOreRecognitionRule;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.datamodel.TargetPlanRecord;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.underground.datamodel.underground.DrillType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.HaulageTask;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolterType;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBoltingTask;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoistType;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.TrainTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundDrillingMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundTargetSchedulingPolicy;
import com.quanotec.minetwin.underground.simulation.stope.ExcavationControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.timeseriesdatamodel.EveryNDaysTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelFactory;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.NormalDistribution;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

/**
 * A day of underground mining from a scenario made in code: an excavation stope 5 m wide and 4 m
 * high at the start of a drift, with 1 m of broken ore in front of its rock (5 x 4 x 1 m3 at a
 * density of 2.5: 50 t), drilled 4 m deep with one well per square metre of face (20 wells), a
 * drilling machine, a charger and a loader of 10 t that work one shift from midnight to noon, an
 * ore pass 100 m from the stope holding 50 t, and a skip hoist of 50 t that lifts the ore pass's
 * ore to a surface storage. The loader hauls the broken 50 t to the ore pass in the shift (the
 * stope begins at the drift's first node, so each trip ends at offset 0 of the drift's arc); the
 * stope is then drilled and charged; the blast period at 23:00 blasts it, which moves its rock face
 * from 1 m by the drilling depth (4 m x advancing fraction 1) and breaks 5 x 4 x 4 = 80 m3 of ore,
 * 200 t (the loader's shift is over by then, so it stays in the stope). The skip hoist lifts the
 * ore pass's 50 + 50 t in two skips to the surface, where they count as mined.
 */
class ExperimentTest {

	static final double WIDTH = 5, HEIGHT = 4, DEPTH = 4, DENSITY = 2.5, SKIP = 50, BROKEN = 1;

	@Test
	void aStopeCycleIsHauledAndHoistedInADay() {
		UndergroundScenario scenario = scenario();
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), false, 0);
		Engine engine = new Engine();
		experiment.initialize(engine);
		engine.runFastest();

		Model model = (Model) experiment.getModel();
		assertEquals(model.day(), engine.time(), 1e-9);
		var stope = model.getStopes().get(0);
		var surface = model.getStorages().get(0);
		assertEquals(WIDTH * HEIGHT * BROKEN * DENSITY,
				stope.getFeature(StatsStopeFeature.class).getTonnesHauledFromStopesCumulative().valueAt(engine.time()), 1e-6);
		assertEquals(BROKEN + DEPTH, stope.getFeature(RockStopeFeature.class).getBeginOffset(), 1e-6);
		assertEquals(WIDTH * HEIGHT * DEPTH * DENSITY,
				stope.getFeature(StatsStopeFeature.class).getBlastedTonsCumulative().valueAt(engine.time()), 1e-6);
		assertEquals(2 * SKIP, surface.getBunker().getContentsAmount(), 1e-6);
		assertEquals(2 * SKIP, model.getStatisticFunctions().getMinedMass(com.quanotec.minetwin.core.MiningType.PRODUCTION, 0, engine.time()), 1e-6);
		// The surface ends the ore flow: the hoisted ore's haulage is completed there.
		assertEquals(2 * SKIP, model.getMassStats(com.quanotec.minetwin.core.MiningType.PRODUCTION)
				.getMassBetween(StageStats.Stage.HAULAGE_COMPLETED, 0, engine.time()), 1e-6);
		// The loader and the skip hoist worked part of the day.
		assertTrue(UtilizationStatistics.of(model.getLoaders()).utilization() > 0);
		assertTrue(UtilizationStatistics.of(model.getSkipHoists()).utilization() > 0);
	}

	/**
	 * The same day scheduled by the scenario's own tasks instead of the target plan: the drilling
	 * machine drills and the charger charges the stope's 20 wells, and the loader hauls five
	 * buckets of 10 t from the stope to the ore pass.
	 */
	@Test
	void theScenarioTasksRunTheSameCycle() {
		UndergroundScenario scenario = scenario();
		scenario.setSchedulingPolicy(UndergroundFactory.eINSTANCE.createUndergroundTasksSchedulingPolicy());
		Stope stope = scenario.getStopes().get(0);
		DrillingTask drilling = DatamodelFactory.eINSTANCE.createDrillingTask();
		drilling.setDrillingMachine(scenario.getDrillingMachines().get(0));
		drilling.setMiningFront(stope);
		drilling.setWellsCount(WIDTH * HEIGHT);
		ChargingTask charging = DatamodelFactory.eINSTANCE.createChargingTask();
		charging.setCharger(scenario.getChargers().get(0));
		charging.setMiningFront(stope);
		charging.setWellsCount(WIDTH * HEIGHT);
		HaulageTask haulage = UndergroundFactory.eINSTANCE.createHaulageTask();
		haulage.setLoader(scenario.getLoaders().get(0));
		haulage.setSourceStope(stope);
		haulage.setDestination(scenario.getOrePasses().get(0));
		haulage.setRunsCount(5);
		scenario.getTasks().addAll(List.of(drilling, charging, haulage));
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), false, 0);
		Engine engine = new Engine();
		experiment.initialize(engine);
		engine.runFastest();

		var model = (Model) experiment.getModel();
		var modelStope = model.getStopes().get(0);
		assertEquals(WIDTH * HEIGHT * BROKEN * DENSITY,
				modelStope.getFeature(StatsStopeFeature.class).getTonnesHauledFromStopesCumulative().valueAt(engine.time()), 1e-6);
		assertEquals(BROKEN + DEPTH, modelStope.getFeature(RockStopeFeature.class).getBeginOffset(), 1e-6);
		assertEquals(2 * SKIP, model.getStorages().get(0).getBunker().getContentsAmount(), 1e-6);
	}

	/**
	 * A drilling task for 10 of the stope's 20 wells is planned for its own wells: the drill's slot
	 * in the shift's schedule is shorter than for a task of all 20.
	 */
	@Test
	void aDrillingTaskIsPlannedForItsOwnWells() {
		assertTrue(plannedDrillingTime(WIDTH * HEIGHT / 2) < plannedDrillingTime(WIDTH * HEIGHT));
	}

	static double plannedDrillingTime(double wells) {
		UndergroundScenario scenario = scenario();
		scenario.setSchedulingPolicy(UndergroundFactory.eINSTANCE.createUndergroundTasksSchedulingPolicy());
		DrillingTask drilling = DatamodelFactory.eINSTANCE.createDrillingTask();
		drilling.setDrillingMachine(scenario.getDrillingMachines().get(0));
		drilling.setMiningFront(scenario.getStopes().get(0));
		drilling.setWellsCount(wells);
		scenario.getTasks().add(drilling);
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), false, 0);
		Engine engine = new Engine();
		experiment.initialize(engine);
		List<Double> planned = new ArrayList<>();
		((Model) experiment.getModel()).addScheduleUpdateHandler(schedule -> schedule.equipmentSequences().values()
				.forEach(sequence -> sequence.slots().forEach(slot -> planned.add(slot.endTime() - slot.beginTime()))));
		engine.runFastest();
		return planned.get(0);
	}

	/**
	 * A roof bolting task for the stope's 5 bolts (1 per square metre of its 5 m x 1 m roof) by a
	 * bolter whose time per bolt is normal, so unbounded: it is planned for a finite time, well
	 * within the shift, not for the whole shift.
	 */
	@Test
	void aRoofBoltingTaskWithANormalTimePerBoltIsPlannedFinitely() {
		UndergroundScenario scenario = scenario();
		UndergroundFactory ug = UndergroundFactory.eINSTANCE;
		scenario.setSchedulingPolicy(ug.createUndergroundTasksSchedulingPolicy());
		scenario.getExcavationRules().get(0).setDoRoofbolting(true);
		scenario.getExcavationRules().get(0).setBoltsPerRoofSquareMeter(1);
		RoofBolterType type = ug.createRoofBolterType();
		type.setIdentifier("Bolter type");
		type.setSpeed(10);
		type.setTimePerBolt(new NormalDistribution(3, 0.5));
		scenario.getRoofBolterTypes().add(type);
		RoofBolter bolter = ug.createRoofBolter();
		bolter.setIdentifier("Bolter");
		bolter.setRoofBolterType(type);
		bolter.setBaseNode(scenario.getMineNodes().get(0));
		bolter.getMineAreas().addAll(scenario.getMineAreas());
		scenario.getRoofBolters().add(bolter);
		RoofBoltingTask task = ug.createRoofBoltingTask();
		task.setRoofBolter(bolter);
		task.setStope(scenario.getStopes().get(0));
		task.setBoltsCount(WIDTH * BROKEN);
		scenario.getTasks().add(task);
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), false, 0);
		Engine engine = new Engine();
		experiment.initialize(engine);
		Model model = (Model) experiment.getModel();
		List<Double> planned = new ArrayList<>();
		model.addScheduleUpdateHandler(schedule -> schedule.equipmentSequences().get(model.getRoofBolters().get(0))
				.slots().forEach(slot -> planned.add(slot.endTime() - slot.beginTime())));
		engine.runFastest();
		assertTrue(planned.get(0) < model.hour(), "planned " + planned.get(0));
	}

	/**
	 * The routes of the result name a shuttle car's transportation type as shuttle cars, apart
	 * from the road of the loader.
	 */
	@Test
	void aShuttleCarIsLabelledAsShuttleCars() {
		UndergroundScenario scenario = scenario();
		ShuttleCarType type = UndergroundFactory.eINSTANCE.createShuttleCarType();
		type.setIdentifier("Shuttle car type");
		type.setCapacity(10);
		type.setVolume(5);
		scenario.getShuttleCarTypes().add(type);
		ShuttleCar shuttleCar = UndergroundFactory.eINSTANCE.createShuttleCar();
		shuttleCar.setIdentifier("Shuttle car");
		shuttleCar.setShuttleCarType(type);
		shuttleCar.setBaseNode(scenario.getMineNodes().get(0));
		scenario.getShuttleCars().add(shuttleCar);
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), false, 0);
		experiment.initialize(new Engine());

		Model model = (Model) experiment.getModel();
		UndergroundResult result = (UndergroundResult) experiment.getMineTwinResult();
		assertEquals("Shuttle cars", result.getTransportationType(model, model.getShuttleCars().get(0)));
		assertEquals("Road", result.getTransportationType(model, model.getLoaders().get(0)));
	}

	/**
	 * A crusher of 3 t/h takes the hoisted ore from the surface storage to a second one, which now
	 * ends the ore flow: the ore flowing into it steadily, still at the end of the day, counts as
	 * mined and hauled as it flows.
	 */
	@Test
	void aSteadyFlowCountsAsItFlows() {
		UndergroundScenario scenario = scenario();
		Storage storage = DatamodelFactory.eINSTANCE.createStorage();
		storage.setIdentifier("Storage");
		storage.setVolume(100_000);
		scenario.getStorages().add(storage);
		Crusher crusher = DatamodelFactory.eINSTANCE.createCrusher();
		crusher.setIdentifier("Crusher");
		crusher.setPerformance(3);
		crusher.getInboundOreFlowNodes().add(scenario.getStorages().get(0));
		crusher.getOutboundOreFlowNodes().add(storage);
		scenario.getCrushers().add(crusher);
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), false, 0);
		Engine engine = new Engine();
		experiment.initialize(engine);
		engine.runFastest();

		var model = (Model) experiment.getModel();
		double crushed = model.getStorages().get(1).getBunker().getContentsAmount();
		assertTrue(crushed > 0 && crushed < 2 * SKIP);
		var stats = model.getMassStats(com.quanotec.minetwin.core.MiningType.PRODUCTION);
		// Read up to a later time, as a month row is: nothing is counted past now.
		assertEquals(crushed, stats.getMassBetween(StageStats.Stage.MINED, 0, 2 * engine.time()), 1e-6);
		assertEquals(crushed, stats.getMassBetween(StageStats.Stage.HAULAGE_COMPLETED, 0, 2 * engine.time()), 1e-6);
	}

	/**
	 * The ore pass always considered mined: the loader's ore is mined as it enters it, so reaching
	 * the surface it counts no more; MINED is what reached the surface, once.
	 */
	@Test
	void oreMinedInTheOrePassCountsOnce() {
		UndergroundScenario scenario = scenario();
		scenario.getOrePasses().get(0).setMinedOreRecognitionRule(MinedOreRecognitionRule.ALWAYS_CONSIDER_MINED);
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), false, 0);
		Engine engine = new Engine();
		experiment.initialize(engine);
		engine.runFastest();

		var model = (Model) experiment.getModel();
		assertEquals(2 * SKIP, model.getStorages().get(0).getBunker().getContentsAmount(), 1e-6);
		assertEquals(2 * SKIP, model.getStatisticFunctions().getMinedMass(com.quanotec.minetwin.core.MiningType.PRODUCTION, 0, engine.time()), 1e-6);
	}

	/**
	 * A development stope's target plan of 200 t: the export's planned volume is that mass over the
	 * stope's density, 80 m3, as the mined volumes are.
	 */
	@Test
	void aDevelopmentPlanVolumeIsItsMassOverTheDensity() {
		UndergroundScenario scenario = scenario();
		scenario.getOreTypes().get(0).setMiningType(MiningType.DEVELOPMENT);
		scenario.getTargetPlanRecords().get(0).setMiningType(MiningType.DEVELOPMENT);
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), false, 0);
		Engine engine = new Engine();
		experiment.initialize(engine);
		engine.runFastest();

		assertEquals(WIDTH * HEIGHT * DEPTH, experiment.getMineTwinResult().getOrThrow(MineTwinResult.DEVELOPMENT_VOLUME_PLAN), 1e-6);
	}

	/**
	 * Under the stopes policy the plan is the stope plan records the shifts are scheduled by (the
	 * stope's 30 t), not the target plan records (200 t).
	 */
	@Test
	void theStopesPolicyPlanIsTheStopePlan() {
		UndergroundScenario scenario = scenario();
		scenario.setSchedulingPolicy(UndergroundFactory.eINSTANCE.createUndergroundStopesSchedulingPolicy());
		MiningFrontPlanRecord record = DatamodelFactory.eINSTANCE.createMiningFrontPlanRecord();
		record.setMiningFront(scenario.getStopes().get(0));
		record.setBeginDate(scenario.getBeginDate());
		record.setEndDate(scenario.getEndDate());
		record.setPlannedMass(30);
		scenario.getMiningFrontPlanRecords().add(record);
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), false, 0);
		Engine engine = new Engine();
		experiment.initialize(engine);
		engine.runFastest();

		assertEquals(30, experiment.getMineTwinResult().getOrThrow(MineTwinResult.PRODUCTION_PLAN), 1e-6);
	}

	/**
	 * The loader's first maintenance, 11 h after its start, lasts 2 h: running at noon, when its
	 * shift from noon to midnight is planned, it keeps the loader until 13:00, so the stope's
	 * haulage is planned after it.
	 */
	@Test
	void aRunningMaintenanceHoldsTheNextShiftsWork() {
		UndergroundScenario scenario = scenario();
		scenario.getShifts().get(0).setSchedule(daily(12));
		MaintenanceSetRecord maintenance = DatamodelFactory.eINSTANCE.createMaintenanceSetRecord();
		maintenance.setBasis(MaintenanceBasis.TIME);
		maintenance.setInterval(11);
		maintenance.setDuration(2);
		MaintenanceSet maintenanceSet = DatamodelFactory.eINSTANCE.createMaintenanceSet();
		maintenanceSet.getMaintenanceSetRecords().add(maintenance);
		scenario.getMaintenanceSets().add(maintenanceSet);
		scenario.getLoaderTypes().get(0).getMaintenanceSets().add(maintenanceSet);
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), false, 0);
		Engine engine = new Engine();
		experiment.initialize(engine);
		Model model = (Model) experiment.getModel();
		List<BasicSchedule<?>> schedules = new ArrayList<>();
		model.addScheduleUpdateHandler(schedules::add);
		engine.runFastest();

		BasicSchedule<?> noon = schedules.stream().filter(s -> s.beginTime() == 12 * model.hour()).findFirst().orElseThrow();
		var work = noon.getEquipmentSlots(model.getLoaders().get(0)).stream().filter(s -> !(s instanceof MaintenanceSlot)).toList();
		assertEquals(13 * model.hour(), work.getFirst().beginTime(), 1e-9);
	}

	/**
	 * A rail line R1-R2-R3 of 100 m arcs below the drift: Ore pass 1 (300 t) empties at R1, Ore pass 2
	 * (200 t) at R2, the yard is filled at R3, where a train of 10 cars of 13 t is based. The train task
	 * from both ore passes to the yard carries all 500 t there in its cycles.
	 */
	@Test
	void aTrainCarriesTheOrePassesOreToTheStorage() {
		UndergroundScenario scenario = scenario();
		scenario.setSchedulingPolicy(UndergroundFactory.eINSTANCE.createUndergroundTasksSchedulingPolicy());
		MineNode[] rails = { node(scenario, "R1", 0), node(scenario, "R2", 100), node(scenario, "R3", 200) };
		arc(scenario, rails[0], rails[1]).setType(ArcType.RAIL);
		arc(scenario, rails[1], rails[2]).setType(ArcType.RAIL);
		OrePass template = scenario.getOrePasses().get(0);
		TrainTask task = UndergroundFactory.eINSTANCE.createTrainTask();
		for (int i = 0; i < 2; i++) {
			OrePass orePass = EcoreUtil.copy(template);
			orePass.setIdentifier("Ore pass " + (i + 1));
			orePass.getInboundOreFlowNodes().clear();
			orePass.getOutboundOreFlowNodes().add(rails[i]);
			orePass.setInitialQuantity(300 - 100 * i);
			scenario.getOrePasses().add(orePass);
			task.getSources().add(orePass);
		}
		Storage yard = DatamodelFactory.eINSTANCE.createStorage();
		yard.setIdentifier("Yard");
		yard.setVolume(100_000);
		yard.getInboundOreFlowNodes().add(rails[2]);
		scenario.getStorages().add(yard);
		Train train = DatamodelFactory.eINSTANCE.createTrain();
		train.setIdentifier("Train");
		train.setBaseNode(rails[2]);
		scenario.getTrains().add(train);
		task.setTrain(train);
		task.setDestination(yard);
		scenario.getTasks().add(task);
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), false, 0);
		Engine engine = new Engine();
		experiment.initialize(engine);
		engine.runFastest();

		var model = (Model) experiment.getModel();
		assertEquals(List.of(0., 0.), model.getOrePasses().subList(1, 3).stream().map(o -> o.getBunker().getContentsAmount()).toList());
		assertEquals(500, model.getStorages().get(1).getBunker().getContentsAmount(), 1e-6);
	}

	/**
	 * A rail-veyor line R1-R2-R3 takes the ore pass's ore (instead of the skip hoist) at R1 to a
	 * storage filled at R3: the rail veyor based at R2 runs its route whenever the ore pass holds
	 * the route's trigger mass, and the storage holds what left the ore pass.
	 */
	@Test
	void aRailVeyorRouteCarriesOreFromAnOrePassToAStorage() {
		UndergroundScenario scenario = scenario();
		DatamodelFactory dm = DatamodelFactory.eINSTANCE;
		OrePass orePass = scenario.getOrePasses().get(0);
		orePass.getOutboundOreFlowNodes().clear();
		scenario.getSkipHoists().clear();
		MineNode loading = node(scenario, "R1", 0), base = node(scenario, "R2", 100), unloading = node(scenario, "R3", 200);
		for (MineArc arc : List.of(arc(scenario, loading, base), arc(scenario, base, unloading))) {
			arc.setType(ArcType.RAIL_VEYOR);
			arc.setSpeedLimit(20);
		}
		orePass.getOutboundOreFlowNodes().add(loading);
		Storage storage = dm.createStorage();
		storage.setIdentifier("Storage 1");
		storage.setVolume(100_000);
		storage.getInboundOreFlowNodes().add(unloading);
		scenario.getStorages().add(storage);
		RailVeyorRoute route = dm.createRailVeyorRoute();
		route.setIdentifier("Route 1");
		route.getLoadingPlaces().add(orePass);
		route.setOreFlowDestination(storage);
		route.setMinTriggerMass(20);
		scenario.getRailVeyorRoutes().add(route);
		RailVeyor railVeyor = dm.createRailVeyor();
		railVeyor.setIdentifier("RV1");
		railVeyor.setBaseNode(base);
		railVeyor.setCarsCount(10);
		railVeyor.setCarLength(5);
		railVeyor.setCarCapacity(2);
		railVeyor.getAvailableRoutes().add(route);
		scenario.getRailVeyors().add(railVeyor);
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), false, 0);
		Engine engine = new Engine();
		experiment.initialize(engine);
		engine.runFastest();

		var model = (Model) experiment.getModel();
		assertEquals(model.day(), engine.time(), 1e-9);
		double carried = model.getStorages().get(1).getBunker().getContentsAmount();
		assertTrue(carried >= 20, "carried " + carried);
		assertEquals(SKIP + WIDTH * HEIGHT * BROKEN * DENSITY - model.getOrePasses().get(0).getBunker().getContentsAmount(), carried, 1e-6);
	}

	/**
	 * The loader on a fixed battery that a recharging station at the stope's node A fills, under
	 * the target plan's shiftwise and dynamic haulage: it recharges, is sent back to the stope on
	 * its way to its base, and hauls the stope's 50 t, so that the stope is drilled and blasted.
	 */
	@Test
	void aBatteryLoaderRechargesAndFinishesItsStope() {
		UndergroundScenario scenario = scenario();
		DatamodelFactory dm = DatamodelFactory.eINSTANCE;
		Stope stope = scenario.getStopes().get(0);
		stope.setBeginOffset(20);
		stope.setEndOffset(60);
		UndergroundTargetSchedulingPolicy policy = UndergroundFactory.eINSTANCE.createUndergroundTargetSchedulingPolicy();
		policy.setHaulageSchedulingMode(HaulageSchedulingMode.SHIFTWISE_AND_DYNAMIC);
		scenario.setSchedulingPolicy(policy);
		scenario.setSimulateEnergyReplenishment(true);
		FixedBattery battery = dm.createFixedBattery();
		battery.setIdentifier("Battery");
		battery.setCapacity(100);
		battery.setMinRechargingLevel(0.3);
		battery.setChargingRate(100);
		scenario.getFixedBatteries().add(battery);
		FixedBatteryEnergySource energy = dm.createFixedBatteryEnergySource();
		energy.setFixedBattery(battery);
		energy.setEmptyPowerConsumptionRate(100);
		energy.setLoadedPowerConsumptionRate(150);
		energy.setIdlingPowerConsumptionRate(20);
		energy.setRechargingPreparationDuration(new ConstantRealDistribution(2));
		scenario.getLoaderTypes().get(0).setEnergySource(energy);
		scenario.getLoaders().get(0).setInitialEnergyLevel(new ConstantRealDistribution(0.5));
		RechargingStation station = dm.createRechargingStation();
		station.setIdentifier("Station");
		station.setRechargingPosition(scenario.getMineNodes().get(1));
		station.setRechargingPlaceCount(1);
		station.getAllowedBatteries().add(battery);
		station.getMineAreas().addAll(scenario.getMineAreas());
		scenario.getRechargingStations().add(station);
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), false, 0);
		Engine engine = new Engine();
		experiment.initialize(engine);
		engine.runFastest();

		var model = (Model) experiment.getModel();
		var modelStope = model.getStopes().get(0);
		assertEquals(WIDTH * HEIGHT * BROKEN * DENSITY,
				modelStope.getFeature(StatsStopeFeature.class).getTonnesHauledFromStopesCumulative().valueAt(engine.time()), 1e-6);
		assertEquals(WIDTH * HEIGHT * DEPTH * DENSITY,
				modelStope.getFeature(StatsStopeFeature.class).getBlastedTonsCumulative().valueAt(engine.time()), 1e-6);
		assertEquals(2 * SKIP, model.getStorages().get(0).getBunker().getContentsAmount(), 1e-6);
	}

	/**
	 * A second stope, in a drift of its own from node A and already mined out, has the first stope
	 * as its prerequisite: it waits unavailable until the loader has hauled the first one's only
	 * 50 t, and is then cleared too, having no work left.
	 */
	@Test
	void aMinedOutStopeIsClearedOnceItsPrerequisiteIs() {
		UndergroundScenario scenario = scenario();
		Stope first = scenario.getStopes().get(0);
		first.setEndOffset(BROKEN);
		MineSegment drift = DatamodelFactory.eINSTANCE.createMineSegment();
		drift.setIdentifier("Drift 2");
		drift.getMineArcs().add(arc(scenario, scenario.getMineNodes().get(1), node(scenario, "C", 140)));
		drift.setMineArea(first.getMineSegment().getMineArea());
		scenario.getMineSegments().add(drift);
		Stope second = EcoreUtil.copy(first);
		second.setIdentifier("Second");
		second.setMineSegment(drift);
		second.setEndOffset(40);
		ExcavationAdvancementType minedOut = (ExcavationAdvancementType) second.getAdvancementType();
		minedOut.setEmptyLength(40);
		minedOut.setLenghtWithOre(0);
		minedOut.setOreMassToHaul(0);
		second.getPrerequisites().add(first);
		scenario.getStopes().add(second);
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), false, 0);
		Engine engine = new Engine();
		experiment.initialize(engine);
		engine.runFastest();

		var model = (Model) experiment.getModel();
		assertEquals(ControlFeature.State.CLEARED, model.getStopes().get(0).getFeature(ExcavationControlFeature.class).currentState());
		assertEquals(ControlFeature.State.CLEARED, model.getStopes().get(1).getFeature(ExcavationControlFeature.class).currentState());
	}

	static UndergroundScenario scenario() {
		DatamodelFactory dm = DatamodelFactory.eINSTANCE;
		UndergroundFactory ug = UndergroundFactory.eINSTANCE;
		UndergroundScenario scenario = ug.createUndergroundScenario();
		scenario.setIdentifier("Day of mining");
		scenario.setBeginDate(LocalDateTime.of(2026, 1, 1, 0, 0));
		scenario.setEndDate(LocalDateTime.of(2026, 1, 2, 0, 0));

		Shift shift = dm.createShift();
		shift.setSchedule(daily(0));
		shift.setDuration(12);
		scenario.getShifts().add(shift);
		BlastPeriod blast = dm.createBlastPeriod();
		blast.setTimeSeries(daily(23));
		blast.setDuration(1);
		scenario.getBlastPeriods().add(blast);

		MineNode orePassNode = node(scenario, "P", 0);
		MineNode stopeBegin = node(scenario, "A", 100);
		MineNode stopeEnd = node(scenario, "B", 160);
		arc(scenario, orePassNode, stopeBegin);
		MineArc stopeArc = arc(scenario, stopeBegin, stopeEnd);

		MineArea level = dm.createMineArea();
		level.setIdentifier("Level");
		scenario.getMineAreas().add(level);
		OreType ore = dm.createOreType();
		ore.setIdentifier("Ore");
		ore.setMiningType(MiningType.PRODUCTION);
		scenario.getOreTypes().add(ore);
		com.quanotec.minetwin.datamodel.Material substance = dm.createMaterial();
		substance.setIdentifier("Metal");
		substance.setMaterialType(MaterialType.SUBSTANCE);
		scenario.getMaterials().add(substance);

		MineSegment segment = dm.createMineSegment();
		segment.setIdentifier("Drift");
		segment.getMineArcs().add(stopeArc);
		segment.setMineArea(level);
		scenario.getMineSegments().add(segment);
		ExcavationRule rule = ug.createExcavationRule();
		rule.setIdentifier("Rule");
		rule.setDrillingDepth(DEPTH);
		rule.setAdvancingFraction(new ConstantRealDistribution(1));
		rule.setDrillingWellsPerFaceSquareMeter(1);
		rule.setDoRoofbolting(false);
		scenario.getExcavationRules().add(rule);
		Stope stope = ug.createStope();
		stope.setIdentifier("Stope");
		stope.setMineSegment(segment);
		stope.setBeginOffset(0);
		stope.setEndOffset(40);
		stope.setOreType(ore);
		stope.setDensity(DENSITY);
		stope.setFragmentationRate(1);
		MaterialMixRecord mix = dm.createMaterialMixRecord();
		mix.setMaterial(substance);
		mix.setFraction(1);
		stope.getMaterialMix().add(mix);
		ExcavationAdvancementType advancement = ug.createExcavationAdvancementType();
		advancement.setWidth(WIDTH);
		advancement.setHeight(HEIGHT);
		advancement.setExcavationRule(rule);
		advancement.setLenghtWithOre(BROKEN);
		advancement.setOreMassToHaul(WIDTH * HEIGHT * BROKEN * DENSITY);
		stope.setAdvancementType(advancement);
		scenario.getStopes().add(stope);

		Storage surface = dm.createStorage();
		surface.setIdentifier("Surface");
		surface.setVolume(100_000);
		scenario.getStorages().add(surface);
		OrePass orePass = ug.createOrePass();
		orePass.setIdentifier("Ore pass");
		orePass.setMaxOutboundRate(1000);
		orePass.getInboundOreFlowNodes().add(orePassNode);
		orePass.getAllowedOreTypes().add(ore);
		MaterialMixRecord stock = dm.createMaterialMixRecord();
		stock.setMaterial(substance);
		stock.setFraction(1);
		orePass.getMaterialMix().add(stock);
		orePass.setInitialStockDensity(DENSITY);
		orePass.setInitialQuantity(SKIP);
		orePass.getMineAreas().add(level);
		scenario.getOrePasses().add(orePass);
		SkipHoist skipHoist = ug.createSkipHoist();
		skipHoist.setIdentifier("Skip");
		skipHoist.setSkipHoistType(SkipHoistType.ONE_SKIP);
		skipHoist.setSkipCapacity(SKIP);
		skipHoist.getInboundOreFlowNodes().add(orePass);
		skipHoist.getOutboundOreFlowNodes().add(surface);
		skipHoist.getMineAreas().add(level);
		scenario.getSkipHoists().add(skipHoist);

		UndergroundDrillingMachineType drillType = ug.createUndergroundDrillingMachineType();
		drillType.setIdentifier("Jumbo");
		drillType.setDrillType(DrillType.HORIZONTAL);
		drillType.setDrillsCount(1);
		drillType.setMaxDrillingDepth(DEPTH);
		drillType.setMaxDrillingPerformance(40);
		drillType.setSpeed(10);
		scenario.getDrillingMachineTypes().add(drillType);
		DrillingMachine drill = dm.createDrillingMachine();
		drill.setIdentifier("Drill");
		drill.setDrillingMachineType(drillType);
		drill.setBaseNode(orePassNode);
		drill.getMineAreas().add(level);
		scenario.getDrillingMachines().add(drill);

		ChargerType chargerType = dm.createChargerType();
		chargerType.setIdentifier("Charger type");
		chargerType.setChargingDurationSetupMode(ChargingDurationSetupMode.PER_WELL);
		chargerType.setWellChargingDuration(new ConstantRealDistribution(3));
		chargerType.setSpeed(10);
		scenario.getChargerTypes().add(chargerType);
		Charger charger = dm.createCharger();
		charger.setIdentifier("Charger");
		charger.setChargerType(chargerType);
		charger.setBaseNode(orePassNode);
		charger.getMineAreas().add(level);
		scenario.getChargers().add(charger);

		LoaderType loaderType = dm.createLoaderType();
		loaderType.setIdentifier("LHD");
		loaderType.setCapacity(10);
		loaderType.setVolume(5);
		loaderType.setMaxEmptySpeed(15);
		loaderType.setMaxLoadedSpeed(10);
		loaderType.setLoadingDuration(new ConstantRealDistribution(30));
		loaderType.setUnloadingDuration(new ConstantRealDistribution(30));
		scenario.getLoaderTypes().add(loaderType);
		Loader loader = dm.createLoader();
		loader.setIdentifier("Loader");
		loader.setLoaderType(loaderType);
		loader.setBaseNode(orePassNode);
		loader.getMineAreas().add(level);
		scenario.getLoaders().add(loader);

		TargetPlanRecord plan = dm.createTargetPlanRecord();
		plan.setBeginDate(scenario.getBeginDate());
		plan.setEndDate(scenario.getEndDate());
		plan.setMiningType(MiningType.PRODUCTION);
		plan.setPlannedMass(WIDTH * HEIGHT * DEPTH * DENSITY);
		plan.setQuality(1);
		scenario.getTargetPlanRecords().add(plan);
		return scenario;
	}

	static EveryNDaysTimeSeries daily(int hour) {
		EveryNDaysTimeSeries daily = TimeseriesdatamodelFactory.eINSTANCE.createEveryNDaysTimeSeries();
		daily.setNDays(1);
		daily.setInstantTime(LocalTime.of(hour, 0));
		return daily;
	}

	static MineNode node(UndergroundScenario scenario, String name, double x) {
		MineNode node = DatamodelFactory.eINSTANCE.createMineNode();
		node.setIdentifier(name);
		node.setX(x);
		scenario.getMineNodes().add(node);
		return node;
	}

	static MineArc arc(UndergroundScenario scenario, MineNode source, MineNode dest) {
		MineArc arc = DatamodelFactory.eINSTANCE.createMineArc();
		arc.setIdentifier(source.getIdentifier() + dest.getIdentifier());
		arc.setSourceNode(source);
		arc.setDestNode(dest);
		arc.setBidirectional(true);
		arc.setType(ArcType.ROAD);
		scenario.getMineArcs().add(arc);
		return arc;
	}
}
