package com.quanotec.minetwin.openpit.simulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.core.scheduling.Slot;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.engine.Engine;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.PlanType;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.features.UtilizationStatistics;
import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.minetwin.core.slots.stats.processingplant.ProcessingPlantWorkingStatsSlot;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.ChargingTask;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingTask;
import com.quanotec.minetwin.datamodel.HaulageSchedulingMode;
import com.quanotec.minetwin.datamodel.LoadOutTask;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSetRecord;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.datamodel.TargetPlanRecord;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozerType;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorRelocationTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.FrontAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.HaulageTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.LevelingDozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitDrillingMachineType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTargetSchedulingPolicy;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTruckType;
import com.quanotec.minetwin.openpit.datamodel.openpit.TrainRunTask;
import com.quanotec.minetwin.openpit.simulation.block.StatsBlockFeature;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckStatsFeature;
import com.quanotec.minetwin.openpit.simulation.loadout.LoaderStatsFeature;
import com.quanotec.timeseriesdatamodel.EveryNDaysTimeSeries;
import com.quanotec.timeseriesdatamodel.SingleTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelFactory;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.ExponentialDistribution;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

/**
 * A day of open-pit haulage from a scenario made in code: a front block with 900 t of ore (density
 * 2.5) on the first 50 m of a 100 m segment A-B, an excavator at A, a truck of 90 t and a dump area
 * at C, 1 km beyond B. The day's shift schedule gives the truck the block's haulage. A cycle takes
 * about 9 minutes (4 scoops of 25 t at 35 s, 1.1 km loaded at 20 km/h and empty at 30 km/h, 1 min
 * dumping), so the whole block is hauled within the day: 900 / 90 = 10 runs, 900 t at the dump area
 * and a mined volume of 900 / 2.5 = 360 m3.
 */
class ExperimentTest {

	static final double ORE_MASS = 900, DENSITY = 2.5, TRUCK_CAPACITY = 90;

	@Test
	void truckHaulsTheBlockToTheDumpAreaInADay() {
		OpenpitScenario scenario = scenario();
		Experiment experiment = simulate(scenario);

		Model model = (Model) experiment.getModel();
		assertEquals(model.day(), model.engine().time(), 1e-9);
		var truck = model.getTrucks().get(0);
		var dumpArea = model.getDumpAreas().get(0);
		var block = model.getBlocks().get(0);
		assertEquals(ORE_MASS / TRUCK_CAPACITY, truck.getFeature(TruckStatsFeature.class).getRunsCount());
		assertEquals(ORE_MASS / TRUCK_CAPACITY,
				experiment.getMineTwinResult().getOrThrow(OpenpitResult.AVERAGE_TRUCK_RUNS_COUNT_PER_TRUCK_PER_DAY), 1e-9);
		assertEquals(ORE_MASS, dumpArea.getBunker().getContentsAmount(), 1e-6);
		assertEquals(ORE_MASS / DENSITY, Material.getVolume(block.getFeature(StatsBlockFeature.class).getExtractedMaterial()), 1e-6);
		// The ore reaching the dump area, which ends the ore flow, is mined and its haulage completed.
		assertEquals(ORE_MASS, experiment.getMineTwinResult().getOrThrow(MineTwinResult.TOTAL_TONS), 1e-6);
		assertEquals(ORE_MASS, model.getMassStats(com.quanotec.minetwin.core.MiningType.PRODUCTION)
				.getCumulativeMass(StageStats.Stage.HAULAGE_COMPLETED, model.time()), 1e-6);
		// The truck works its 10 cycles of about 9 minutes in the day's 24 hours.
		assertEquals(10 * 9 / (24 * 60.), UtilizationStatistics.of(model.getTrucks()).utilization(), 0.01);
	}

	/**
	 * The same mine scheduled by the scenario's tasks: the excavator loads out at the block and the
	 * truck is given 4 runs to the dump area, so 4 x 90 = 360 t are hauled and 144 m3 mined.
	 */
	@Test
	void truckMakesTheRunsItsTaskGives() {
		OpenpitScenario scenario = scenario();
		scenario.setSchedulingPolicy(OpenpitFactory.eINSTANCE.createOpenpitTasksSchedulingPolicy());
		haulageTasks(scenario, 4);
		Experiment experiment = simulate(scenario);

		Model model = (Model) experiment.getModel();
		assertEquals(4, model.getTrucks().get(0).getFeature(TruckStatsFeature.class).getRunsCount());
		assertEquals(4 * TRUCK_CAPACITY, model.getDumpAreas().get(0).getBunker().getContentsAmount(), 1e-6);
		assertEquals(4 * TRUCK_CAPACITY / DENSITY,
				Material.getVolume(model.getBlocks().get(0).getFeature(StatsBlockFeature.class).getExtractedMaterial()), 1e-6);
	}

	/**
	 * By tasks, the block's blasted ore is hauled first (10 runs), then its next slice's 10 wells
	 * (0.1 a square metre of its 10 x 10 m face) are drilled by the drilling task and charged by the
	 * charging task: each task completes its work within the day.
	 */
	@Test
	void drillingAndChargingTasksFollowTheHaulage() {
		OpenpitScenario scenario = scenario();
		drillingAndChargingTasks(scenario, 10, 1);
		Experiment experiment = simulate(scenario);

		List<Task> tasks = ((Model) experiment.getModel()).getCurrentSchedule().getAllTasks();
		assertEquals(List.of(10., 10., ORE_MASS), tasks.stream().limit(3).map(t -> (double) Math.round(t.getCompletedWorkAmount())).toList());
		assertTrue(tasks.stream().allMatch(Task::isCompleted));
	}

	/**
	 * Two chargers share the slice's 9 wells, a well a step each, and both start on the last one:
	 * it is charged once, so the tasks charge 9 wells between them, the block's charging completes
	 * and each task ends.
	 */
	@Test
	void twoChargersChargeTheLastWellOnce() {
		OpenpitScenario scenario = scenario();
		drillingAndChargingTasks(scenario, 9, 2);
		Experiment experiment = simulate(scenario);

		List<Task> tasks = ((Model) experiment.getModel()).getCurrentSchedule().getAllTasks();
		assertEquals(9, tasks.get(1).getCompletedWorkAmount() + tasks.get(2).getCompletedWorkAmount(), 1e-9);
		assertTrue(tasks.stream().allMatch(Task::isCompleted));
	}

	/**
	 * By tasks: the block's haulage (10 runs), then the drilling of its next slice's wells (on its
	 * 10 x 10 m face) and their charging, each charger given a task for all of them.
	 */
	static void drillingAndChargingTasks(OpenpitScenario scenario, int wellsCount, int chargersCount) {
		scenario.setSchedulingPolicy(OpenpitFactory.eINSTANCE.createOpenpitTasksSchedulingPolicy());
		((FrontAdvancementType) scenario.getBlocks().get(0).getAdvancementType()).setDrillingWellsPerFaceSquareMeter(wellsCount / 100.);
		((FrontAdvancementType) scenario.getBlocks().get(0).getAdvancementType()).setDrillingDepth(4);
		DatamodelFactory dm = DatamodelFactory.eINSTANCE;
		OpenpitDrillingMachineType drillType = OpenpitFactory.eINSTANCE.createOpenpitDrillingMachineType();
		drillType.setDrillsCount(1);
		drillType.setSpeed(5);
		drillType.setMaxDrillingDepth(20);
		drillType.setMaxDrillingPerformance(30);
		scenario.getDrillingMachineTypes().add(drillType);
		DrillingMachine drill = dm.createDrillingMachine();
		drill.setDrillingMachineType(drillType);
		drill.setBaseNode(scenario.getMineNodes().get(0));
		scenario.getDrillingMachines().add(drill);
		ChargerType chargerType = dm.createChargerType();
		chargerType.setSpeed(5);
		chargerType.setWellChargingDuration(new ConstantRealDistribution(2));
		scenario.getChargerTypes().add(chargerType);
		DrillingTask drilling = dm.createDrillingTask();
		drilling.setDrillingMachine(drill);
		drilling.setMiningFront(scenario.getBlocks().get(0));
		drilling.setWellsCount(wellsCount);
		scenario.getTasks().add(drilling);
		for (int i = 1; i <= chargersCount; i++) {
			Charger charger = dm.createCharger();
			charger.setIdentifier("Charger " + i);
			charger.setChargerType(chargerType);
			charger.setBaseNode(scenario.getMineNodes().get(0));
			scenario.getChargers().add(charger);
			ChargingTask charging = dm.createChargingTask();
			charging.setCharger(charger);
			charging.setMiningFront(scenario.getBlocks().get(0));
			charging.setWellsCount(wellsCount);
			scenario.getTasks().add(charging);
		}
		haulageTasks(scenario, 10);
	}

	/**
	 * The dump area's outbound node starts a conveyor to a storage, the crusher feeds a second
	 * storage and the processing plant a third: the day's 900 t leave the dump area along the chain
	 * and end in the last storage, where the ore flow ends and they count as mined.
	 */
	@Test
	void oreFlowsFromTheDumpAreaAlongTheConveyorCrusherAndPlant() {
		OpenpitScenario scenario = scenario();
		DatamodelFactory dm = DatamodelFactory.eINSTANCE;
		MineArc belt = arc(scenario, node(scenario, "D", 1150), node(scenario, "E", 1650));
		belt.setType(ArcType.CONVEYOR);
		belt.setBidirectional(false);
		Conveyor conveyor = dm.createConveyor();
		conveyor.setPerformance(1000);
		conveyor.setSpeed(2);
		conveyor.getMineArcs().add(belt);
		scenario.getConveyors().add(conveyor);
		scenario.getDumpAreas().get(0).getOutboundOreFlowNodes().add(belt.getSourceNode());
		Storage[] storages = new Storage[3];
		for (int i = 0; i < storages.length; i++) {
			storages[i] = dm.createStorage();
			storages[i].setVolume(1e6);
			scenario.getStorages().add(storages[i]);
		}
		storages[0].getInboundOreFlowNodes().add(belt.getDestNode());
		Crusher crusher = dm.createCrusher();
		crusher.setPerformance(500);
		crusher.getInboundOreFlowNodes().add(storages[0]);
		crusher.getOutboundOreFlowNodes().add(storages[1]);
		scenario.getCrushers().add(crusher);
		ProcessingPlant plant = dm.createProcessingPlant();
		plant.setPerformance(500);
		plant.getInboundOreFlowNodes().add(storages[1]);
		plant.getOutboundOreFlowNodes().add(storages[2]);
		scenario.getProcessingPlants().add(plant);
		Experiment experiment = simulate(scenario);

		Model model = (Model) experiment.getModel();
		assertEquals(0, model.getDumpAreas().get(0).getBunker().getContentsAmount(), 1e-6);
		assertEquals(ORE_MASS, model.getStorages().get(2).getBunker().getContentsAmount(), 1e-6);
		assertEquals(ORE_MASS, experiment.getMineTwinResult().getOrThrow(MineTwinResult.TOTAL_TONS), 1e-6);
		// The plant's working slots (its time usage) are its effective utilization of the day.
		EquipmentStatsFeature<?> plantStats = model.getProcessingPlants().get(0).getFeature(EquipmentStatsFeature.class);
		double working = plantStats.statsSlots().stream().filter(ProcessingPlantWorkingStatsSlot.class::isInstance)
				.mapToDouble(Slot::length).sum();
		assertTrue(working > 0);
		assertEquals(working / model.day(), plantStats.effectiveUtilization(), 1e-9);

		// A plant of 20 t/h still feeds the last storage at the day's end: what has reached it counts.
		plant.setPerformance(20);
		model = (Model) simulate(scenario).getModel();
		double reached = model.getStorages().get(2).getBunker().getContentsAmount();
		assertTrue(reached > 400 && reached < ORE_MASS);
		assertEquals(reached, model.getMineTwinResult().getOrThrow(MineTwinResult.TOTAL_TONS), 1e-6);
		// Daily volumes' month row, which ends after the run, counts it as well, not the flow to come.
		assertEquals(reached, model.getMassStats(new TimeInterval(0, 31 * model.day()), PlanType.PRODUCTION, StageStats.Stage.MINED), 1e-6);
	}

	/** The excavator loads out at the block for the truck's runs from it to the dump area. */
	static void haulageTasks(OpenpitScenario scenario, int runsCount) {
		HaulageTask haulage = OpenpitFactory.eINSTANCE.createHaulageTask();
		haulage.setTruck(scenario.getTrucks().get(0));
		haulage.setSourceBlock(scenario.getBlocks().get(0));
		haulage.setDestDumpArea(scenario.getDumpAreas().get(0));
		haulage.setRunsCount(runsCount);
		LoadOutTask loadOut = DatamodelFactory.eINSTANCE.createLoadOutTask();
		loadOut.setEquipment(scenario.getExcavators().get(0));
		loadOut.setLocation(scenario.getBlocks().get(0));
		loadOut.setMaxCyclesCount(1000);
		scenario.getTasks().addAll(List.of(haulage, loadOut));
	}

	/** Ore along the whole segment leaves no rock behind it: the truck still hauls the block. */
	@Test
	void truckHaulsABlockWhoseOreFillsItsSegment() {
		OpenpitScenario scenario = scenario();
		((FrontAdvancementType) scenario.getBlocks().get(0).getAdvancementType()).setLengthWithOre(100);
		Experiment experiment = simulate(scenario);

		assertEquals(ORE_MASS, ((Model) experiment.getModel()).getDumpAreas().get(0).getBunker().getContentsAmount(), 1e-6);
	}

	/**
	 * A dozer of a new type (speed 10 km/h) based at the dump area's node C is built with the rest
	 * of the model, stands at its base, and the day's haulage runs as without it.
	 */
	@Test
	void scenarioWithADozerSimulates() {
		OpenpitScenario scenario = scenario();
		DozerType type = OpenpitFactory.eINSTANCE.createDozerType();
		type.setIdentifier("Dozer type");
		type.setSpeed(10);
		scenario.getDozerTypes().add(type);
		Dozer dozer = OpenpitFactory.eINSTANCE.createDozer();
		dozer.setIdentifier("Dozer");
		dozer.setDozerType(type);
		dozer.setBaseNode(scenario.getMineNodes().get(2));
		scenario.getDozers().add(dozer);
		Experiment experiment = simulate(scenario);

		Model model = (Model) experiment.getModel();
		assertEquals(model.day(), model.engine().time(), 1e-9);
		assertEquals("C", model.getDozers().get(0).getCurrentPosition().getNode().getValue().getName());
		assertEquals(ORE_MASS, model.getDumpAreas().get(0).getBunker().getContentsAmount(), 1e-6);
	}

	/**
	 * A second block of 900 t with an excavator of its own, 1 km beyond the dump area, and a plan of
	 * both blocks: the one truck hauls the first block's ore in about 1.5 hours and the second's after
	 * it in the same shift, 1,800 t at the dump area.
	 */
	@Test
	void oneTruckHaulsTwoBlocksInAShift() {
		OpenpitScenario scenario = scenario();
		MineNode begin = node(scenario, "E", 2100);
		arc(scenario, scenario.getMineNodes().get(2), begin);
		MineArc blockArc = arc(scenario, begin, node(scenario, "F", 2200));
		MineSegment segment = DatamodelFactory.eINSTANCE.createMineSegment();
		segment.setIdentifier("Segment2");
		segment.getMineArcs().add(blockArc);
		segment.setMineArea(scenario.getMineAreas().get(0));
		scenario.getMineSegments().add(segment);
		Block block = EcoreUtil.copy(scenario.getBlocks().get(0));
		block.setIdentifier("Block2");
		block.setMineSegment(segment);
		scenario.getBlocks().add(block);
		Excavator excavator = EcoreUtil.copy(scenario.getExcavators().get(0));
		excavator.setIdentifier("Excavator2");
		excavator.setBaseNode(begin);
		scenario.getExcavators().add(excavator);
		scenario.getTargetPlanRecords().get(0).setPlannedMass(2 * ORE_MASS);
		Experiment experiment = simulate(scenario);

		Model model = (Model) experiment.getModel();
		assertEquals(2 * ORE_MASS, model.getDumpAreas().get(0).getBunker().getContentsAmount(), 1e-6);
		assertEquals(2 * ORE_MASS / TRUCK_CAPACITY, model.getTrucks().get(0).getFeature(TruckStatsFeature.class).getRunsCount());
	}

	/**
	 * Under the target plan, the excavator based at the dump area's node C relocates to the block,
	 * 13 minutes away, and sets up for 10 minutes on average (exponential): travel and setup are
	 * booked at the policy's percentile, and the rest of the day hauls the block's 900 t. So too when
	 * a first shift of 6 minutes ends during the travel and the next one books the rest of it.
	 */
	@Test
	void excavatorRelocatesWithAnUnboundedSetupAndLoadsTheBlock() {
		OpenpitScenario scenario = scenario();
		scenario.getExcavators().get(0).setBaseNode(scenario.getMineNodes().get(2));
		scenario.getExcavatorTypes().get(0).setSetupDuration(new ExponentialDistribution(10));
		assertEquals(ORE_MASS, ((Model) simulate(scenario).getModel()).getDumpAreas().get(0).getBunker().getContentsAmount(), 1e-6);

		Shift rest = EcoreUtil.copy(scenario.getShifts().get(0));
		((EveryNDaysTimeSeries) rest.getSchedule()).setInstantTime(LocalTime.of(0, 6));
		rest.setDuration(23.9);
		scenario.getShifts().get(0).setDuration(0.1);
		scenario.getShifts().add(rest);
		assertEquals(ORE_MASS, ((Model) simulate(scenario).getModel()).getDumpAreas().get(0).getBunker().getContentsAmount(), 1e-6);
	}

	/**
	 * Under the target plan, the excavator stopped 01:15-01:30 still loads the block's 900 t: its
	 * slots at the block and the truck's on the route, split by the stoppage, are one load-out task
	 * and one haulage task.
	 */
	@Test
	void targetPlanHaulsTheBlockAroundAnOffSchedulePeriodOfTheExcavator() {
		OpenpitScenario scenario = scenario();
		OffschedulePeriodSet stoppage = DatamodelFactory.eINSTANCE.createOffschedulePeriodSet();
		OffschedulePeriodSetRecord record = DatamodelFactory.eINSTANCE.createOffschedulePeriodSetRecord();
		SingleTimeSeries at = TimeseriesdatamodelFactory.eINSTANCE.createSingleTimeSeries();
		at.setInstantDateTime(LocalDateTime.of(2026, 1, 1, 1, 15));
		record.setTimeSeries(at);
		record.setDuration(0.25);
		stoppage.getOffschedulePeriodSetRecords().add(record);
		scenario.getOffschedulePeriodSets().add(stoppage);
		scenario.getExcavators().get(0).getOffschedulePeriodSets().add(stoppage);
		Experiment experiment = simulate(scenario);

		assertEquals(ORE_MASS, ((Model) experiment.getModel()).getDumpAreas().get(0).getBunker().getContentsAmount(), 1e-6);
	}

	/**
	 * By the target plan, the daily blast period at 01:00, inside the block's haulage, splits it:
	 * the block's blasted ore is still hauled.
	 */
	@Test
	void blastedOreIsHauledWhenTheBlastPeriodFallsInTheShift() {
		OpenpitScenario scenario = scenario();
		BlastPeriod blast = DatamodelFactory.eINSTANCE.createBlastPeriod();
		EveryNDaysTimeSeries oneAm = TimeseriesdatamodelFactory.eINSTANCE.createEveryNDaysTimeSeries();
		oneAm.setNDays(1);
		oneAm.setInstantTime(LocalTime.of(1, 0));
		blast.setTimeSeries(oneAm);
		blast.setDuration(60);
		scenario.getBlastPeriods().add(blast);
		Experiment experiment = simulate(scenario);

		assertEquals(ORE_MASS, ((Model) experiment.getModel()).getDumpAreas().get(0).getBunker().getContentsAmount(), 1e-6);
	}

	/**
	 * By tasks, beside the excavator's load-out and the truck's 4 runs: a leveling task with no
	 * dozer, a dozing task with no block, a relocation with no destination block and a dozing task
	 * on a block that is not dozed. Those are left out; the model is built and the 4 runs are made.
	 */
	@Test
	void tasksWithoutTheirUnitOrFrontAreLeftOut() {
		OpenpitScenario scenario = scenario();
		scenario.setSchedulingPolicy(OpenpitFactory.eINSTANCE.createOpenpitTasksSchedulingPolicy());
		haulageTasks(scenario, 4);
		OpenpitFactory op = OpenpitFactory.eINSTANCE;
		DozerType type = op.createDozerType();
		type.setSpeed(10);
		scenario.getDozerTypes().add(type);
		Dozer dozer = op.createDozer();
		dozer.setDozerType(type);
		dozer.setBaseNode(scenario.getMineNodes().get(2));
		scenario.getDozers().add(dozer);
		LevelingDozingTask leveling = op.createLevelingDozingTask();
		leveling.setDumpArea(scenario.getDumpAreas().get(0));
		DozingTask noBlock = op.createDozingTask();
		noBlock.setDozer(dozer);
		DozingTask frontBlock = op.createDozingTask();
		frontBlock.setDozer(dozer);
		frontBlock.setBlock(scenario.getBlocks().get(0));
		ExcavatorRelocationTask relocation = op.createExcavatorRelocationTask();
		relocation.setExcavator(scenario.getExcavators().get(0));
		scenario.getTasks().addAll(List.of(leveling, noBlock, frontBlock, relocation));
		Experiment experiment = simulate(scenario);

		Model model = (Model) experiment.getModel();
		assertEquals(2, model.getCurrentSchedule().getAllTasks().size());
		assertEquals(4 * TRUCK_CAPACITY, model.getDumpAreas().get(0).getBunker().getContentsAmount(), 1e-6);
	}

	/**
	 * A second truck commissioned at noon is scheduled for half the day: the report shows each
	 * truck's own scheduled time fraction, and the trucks' group their mean.
	 */
	@Test
	void eachTruckReportsItsOwnScheduledTimeFraction() {
		OpenpitScenario scenario = scenario();
		Truck truck = EcoreUtil.copy(scenario.getTrucks().get(0));
		truck.setIdentifier("Truck2");
		truck.setCommissioningDate(LocalDateTime.of(2026, 1, 1, 12, 0));
		scenario.getTrucks().add(truck);
		MineTwinResult result = simulate(scenario).getMineTwinResult();

		assertEquals(1, result.getOrThrow(MineTwinResult.TRUCKS, "Truck", MineTwinResult.SCHEDULED_TIME_FRACTION), 1e-9);
		assertEquals(0.5, result.getOrThrow(MineTwinResult.TRUCKS, "Truck2", MineTwinResult.SCHEDULED_TIME_FRACTION), 1e-9);
		assertEquals(0.75, result.getOrThrow(MineTwinResult.TRUCKS, MineTwinResult.SCHEDULED_TIME_FRACTION), 1e-9);
	}

	/**
	 * A rail line from R1 to R2, 300 m beyond the dump: the dump holds 500 t and is emptied at R1, the
	 * yard is filled at R2. By tasks, the train based at R1 carries the dump's 500 t to the yard.
	 */
	@Test
	void trainRunTaskCarriesTheDumpAreasStockToAnother() {
		OpenpitScenario scenario = scenario();
		scenario.setSchedulingPolicy(OpenpitFactory.eINSTANCE.createOpenpitTasksSchedulingPolicy());
		MineArc rail = arc(scenario, node(scenario, "R1", 1100), node(scenario, "R2", 1400));
		rail.setType(ArcType.RAIL);
		DumpArea dump = scenario.getDumpAreas().get(0);
		dump.getOutboundOreFlowNodes().add(rail.getSourceNode());
		dump.getMaterialMix().add(EcoreUtil.copy(scenario.getBlocks().get(0).getMaterialMix().get(0)));
		dump.setInitialStockDensity(DENSITY);
		dump.setInitialQuantity(500);
		DumpArea yard = OpenpitFactory.eINSTANCE.createDumpArea();
		yard.setIdentifier("Yard");
		yard.getInboundOreFlowNodes().add(rail.getDestNode());
		yard.getAllowedOreTypes().addAll(dump.getAllowedOreTypes());
		scenario.getDumpAreas().add(yard);
		Train train = DatamodelFactory.eINSTANCE.createTrain();
		train.setIdentifier("Train");
		train.setBaseNode(rail.getSourceNode());
		scenario.getTrains().add(train);
		TrainRunTask task = OpenpitFactory.eINSTANCE.createTrainRunTask();
		task.setTrain(train);
		task.setSourceDumpArea(dump);
		task.setDestDumpArea(yard);
		scenario.getTasks().add(task);
		Model model = (Model) simulate(scenario).getModel();

		assertEquals(0, model.getDumpAreas().get(0).getBunker().getContentsAmount(), 1e-6);
		assertEquals(500, model.getDumpAreas().get(1).getBunker().getContentsAmount(), 1e-6);
		// The train worked part of the day.
		assertTrue(UtilizationStatistics.of(model.getTrains()).utilization() > 0);
	}

	/**
	 * By tasks, a wheel loader (10 m3 bucket) based at A loads the truck at the block in place of
	 * the excavator: its 4 runs bring 360 t to the dump area, all loaded by the loader.
	 */
	@Test
	void loaderLoadsTheTruckAtTheBlock() {
		OpenpitScenario scenario = scenario();
		scenario.setSchedulingPolicy(OpenpitFactory.eINSTANCE.createOpenpitTasksSchedulingPolicy());
		haulageTasks(scenario, 4);
		LoaderType type = DatamodelFactory.eINSTANCE.createLoaderType();
		type.setIdentifier("Wheel loader");
		type.setCapacity(20);
		type.setVolume(10);
		type.setMaxEmptySpeed(10);
		type.setMaxLoadedSpeed(8);
		type.setLoadingDuration(new ConstantRealDistribution(30));
		type.setUnloadingDuration(new ConstantRealDistribution(5));
		scenario.getLoaderTypes().add(type);
		Loader loader = DatamodelFactory.eINSTANCE.createLoader();
		loader.setIdentifier("Loader");
		loader.setLoaderType(type);
		loader.setBaseNode(scenario.getMineNodes().get(0));
		loader.getMineAreas().add(scenario.getMineAreas().get(0));
		scenario.getLoaders().add(loader);
		((LoadOutTask) scenario.getTasks().get(1)).setEquipment(loader);
		scenario.getExcavators().clear();
		Model model = (Model) simulate(scenario).getModel();

		assertEquals(4 * TRUCK_CAPACITY, model.getDumpAreas().get(0).getBunker().getContentsAmount(), 1e-6);
		assertEquals(4 * TRUCK_CAPACITY, model.getLoaders().get(0).getFeature(LoaderStatsFeature.class).getTotalLoadedMass(), 1e-6);
	}

	/** The scenario's model, as the program builds it, run on an engine of its own to its end. */
	static Experiment simulate(OpenpitScenario scenario) {
		Experiment experiment = new Experiment(scenario, new OpenpitModelCreator(), false, 0);
		Engine engine = new Engine();
		experiment.initialize(engine);
		engine.runFastest();
		return experiment;
	}

	static OpenpitScenario scenario() {
		DatamodelFactory dm = DatamodelFactory.eINSTANCE;
		OpenpitFactory op = OpenpitFactory.eINSTANCE;
		OpenpitScenario scenario = op.createOpenpitScenario();
		scenario.setIdentifier("Day of haulage");
		scenario.setBeginDate(LocalDateTime.of(2026, 1, 1, 0, 0));
		scenario.setEndDate(LocalDateTime.of(2026, 1, 2, 0, 0));

		Shift shift = dm.createShift();
		EveryNDaysTimeSeries daily = TimeseriesdatamodelFactory.eINSTANCE.createEveryNDaysTimeSeries();
		daily.setNDays(1);
		daily.setInstantTime(LocalTime.of(0, 0));
		shift.setSchedule(daily);
		shift.setDuration(24);
		scenario.getShifts().add(shift);

		OpenpitTargetSchedulingPolicy policy = op.createOpenpitTargetSchedulingPolicy();
		policy.setPercentile(0.5);
		policy.setHaulageSchedulingMode(HaulageSchedulingMode.SHIFTWISE_ONLY);
		policy.setMaxGradeDeviation(1);
		scenario.setSchedulingPolicy(policy);

		MineNode blockBegin = node(scenario, "A", 0);
		MineNode blockEnd = node(scenario, "B", 100);
		MineNode dump = node(scenario, "C", 1100);
		MineArc blockArc = arc(scenario, blockBegin, blockEnd);
		arc(scenario, blockEnd, dump);

		MineArea pit = dm.createMineArea();
		pit.setIdentifier("Pit");
		scenario.getMineAreas().add(pit);
		OreType ore = dm.createOreType();
		ore.setIdentifier("Ore");
		ore.setMiningType(MiningType.PRODUCTION);
		scenario.getOreTypes().add(ore);
		com.quanotec.minetwin.datamodel.Material substance = dm.createMaterial();
		substance.setIdentifier("Metal");
		substance.setMaterialType(MaterialType.SUBSTANCE);
		scenario.getMaterials().add(substance);

		MineSegment segment = dm.createMineSegment();
		segment.setIdentifier("Segment");
		segment.getMineArcs().add(blockArc);
		segment.setMineArea(pit);
		scenario.getMineSegments().add(segment);
		Block block = op.createBlock();
		block.setIdentifier("Block");
		block.setMineSegment(segment);
		block.setOreType(ore);
		block.setDensity(DENSITY);
		block.setFragmentationRate(1);
		block.setUnminedPassageAllowed(true);
		MaterialMixRecord mix = dm.createMaterialMixRecord();
		mix.setMaterial(substance);
		mix.setFraction(1);
		block.getMaterialMix().add(mix);
		FrontAdvancementType advancement = op.createFrontAdvancementType();
		advancement.setWidth(10);
		advancement.setHeight(10);
		advancement.setLengthWithOre(50);
		advancement.setOreMassToHaul(ORE_MASS);
		block.setAdvancementType(advancement);
		scenario.getBlocks().add(block);

		DumpArea dumpArea = op.createDumpArea();
		dumpArea.setIdentifier("Dump");
		dumpArea.getInboundOreFlowNodes().add(dump);
		dumpArea.getAllowedOreTypes().add(ore);
		scenario.getDumpAreas().add(dumpArea);

		ExcavatorType excavatorType = op.createExcavatorType();
		excavatorType.setIdentifier("Shovel");
		excavatorType.setShovelCapacity(10);
		excavatorType.setLoadingCycleDuration(30);
		excavatorType.setBucketDumpDuration(5);
		excavatorType.setSpeed(5);
		scenario.getExcavatorTypes().add(excavatorType);
		Excavator excavator = op.createExcavator();
		excavator.setIdentifier("Excavator");
		excavator.setExcavatorType(excavatorType);
		excavator.setBaseNode(blockBegin);
		excavator.getMineAreas().add(pit);
		scenario.getExcavators().add(excavator);

		OpenpitTruckType truckType = op.createOpenpitTruckType();
		truckType.setIdentifier("Hauler");
		truckType.setCapacity(TRUCK_CAPACITY);
		truckType.setVolume(60);
		truckType.setMaxEmptySpeed(30);
		truckType.setMaxLoadedSpeed(20);
		truckType.setDumpingDuration(new ConstantRealDistribution(1));
		scenario.getTruckTypes().add(truckType);
		Truck truck = dm.createTruck();
		truck.setIdentifier("Truck");
		truck.setTruckType(truckType);
		truck.setBaseNode(dump);
		truck.getMineAreas().add(pit);
		scenario.getTrucks().add(truck);

		TargetPlanRecord plan = dm.createTargetPlanRecord();
		plan.setBeginDate(scenario.getBeginDate());
		plan.setEndDate(scenario.getEndDate());
		plan.setMiningType(MiningType.PRODUCTION);
		plan.setPlannedMass(ORE_MASS);
		plan.setQuality(1);
		scenario.getTargetPlanRecords().add(plan);
		return scenario;
	}

	static MineNode node(OpenpitScenario scenario, String name, double x) {
		MineNode node = DatamodelFactory.eINSTANCE.createMineNode();
		node.setIdentifier(name);
		node.setX(x);
		scenario.getMineNodes().add(node);
		return node;
	}

	static MineArc arc(OpenpitScenario scenario, MineNode source, MineNode dest) {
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
