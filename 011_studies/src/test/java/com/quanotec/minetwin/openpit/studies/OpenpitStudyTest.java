/*
 * Builds an open-pit scenario in code and drives it through the study session from start to
 * finish. A trucks count variation is applied to the loaded scenario step and run, then checked
 * through its indicators report, its Excel export, the general report, and a save and reload. A
 * fleet sizing study is checked to finish by itself, and the scenario step's summary report is
 * checked for its unit count. Each test makes its own session, whose run factory pairs the openpit
 * model creator with the OpenpitResult constructor. The static helpers read trucks counts and
 * replication ids back out of a study tree.
 */
package com.quanotec.minetwin.openpit.studies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.desktop.html.HTMLReport;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.HaulageSchedulingMode;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.datamodel.TargetPlanRecord;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.FrontAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTargetSchedulingPolicy;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTruckType;
import com.quanotec.minetwin.openpit.simulation.OpenpitModelCreator;
import com.quanotec.minetwin.openpit.simulation.OpenpitResult;
import com.quanotec.minetwin.studies.ExcelExportableReport;
import com.quanotec.minetwin.studies.FleetSizingStudy;
import com.quanotec.minetwin.studies.IndicatorsReport;
import com.quanotec.minetwin.studies.TrucksCountVariationAxis;
import com.quanotec.minetwin.studies.utils.MTLocalRunHelper;
import com.quanotec.studies.core.LoadedScenarioStudyStep;
import com.quanotec.studies.core.ReplicationStudyStep;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.core.StudySession.StudyType;
import com.quanotec.studies.core.StudyStep;
import com.quanotec.timeseriesdatamodel.EveryNDaysTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelFactory;

import java.io.File;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * A study of an open-pit scenario made in code (a block of ore, an excavator, a truck, a dump area,
 * roads between them, one day): the trucks count is varied from 1 to 2, each step runs one
 * replication through the product's model and result, and each result reports the trucks its
 * scenario holds and the ore it hauled.
 */
class OpenpitStudyTest {

	/**
	 * The ore mass is both what the block holds to haul and what the day's plan asks for; against
	 * the truck's capacity, 900 / 90 = 10 truck loads empty the block.
	 */
	static final double ORE_MASS = 900, TRUCK_CAPACITY = 90;

	@Test
	@Timeout(300)
	void trucksCountVariationRunsReportsAndOpensAgain(@TempDir Path directory) throws Exception {
		// The run factory handed to the session is the local run helper built from the model
		// creator and the result constructor.
		OpenPitStudySession session = new OpenPitStudySession("Study", "en",
				new MTLocalRunHelper<>(new OpenpitModelCreator()::createModel, OpenpitResult::new)::createLocalRun, null);
		// Adding the step under the root puts it in the session's tree, where the study types
		// below are looked up for it.
		LoadedScenarioStudyStep scenarioStep = new LoadedScenarioStudyStep(session.root(), scenario(), null, 1);
		session.root().addChild(scenarioStep);
		// The variation study type is found by its id, the class name; orElseThrow fails the test
		// if the session does not offer it for this step.
		StudyType variation = session.studyTypes(scenarioStep).stream()
				.filter(type -> type.id().equals(OpenpitVariationStudy.class.getName())).findFirst().orElseThrow();
		// Varying the trucks count from 1 to 2 by 1 gives two child steps, checked below as counts
		// 1.0 and 2.0.
		Study study = session.applyStudyTypeToStep(variation, Map.of("axisType", TrucksCountVariationAxis.class.getName(),
				"minValue", 1, "maxValue", 2, "step", 1), scenarioStep).orElseThrow();

		// Runs on the first running site; the stop check always answers false and the progress
		// callback does nothing, so nothing here cuts the study short.
		session.run(session.runningSites().getFirst(), () -> false, () -> {
		});

		assertEquals(List.of(1.0, 2.0), counts(study));
		// The study's indicators report relates the varied trucks count to each indicator of the runs.
		String indicators = ((IndicatorsReport) study.reports().getFirst()).html();
		assertTrue(indicators.contains("<td>Number of trucks</td><td>Trucks utilization</td><td>Yes</td>"), indicators);
		// Its Excel export draws each plotted dependency on a chart sheet.
		File variationReport = directory.resolve("variation.xlsx").toFile();
		((ExcelExportableReport) study.reports().getFirst()).writeExcelTo(variationReport.getPath());
		// Opened with POI: the sheet "1. Chart 1" must carry exactly one chart in its drawing.
		try (XSSFWorkbook workbook = new XSSFWorkbook(variationReport)) {
			assertEquals(1, workbook.getSheet("1. Chart 1").getDrawingPatriarch().getCharts().size());
		}
		// With either 1 or 2 trucks the whole 900 t is hauled, so each step's first result rounds
		// to 900 Total tons; rounding both sides compares longs rather than doubles.
		assertEquals(List.of(Math.round(ORE_MASS), Math.round(ORE_MASS)), study.children().stream()
				.map(step -> Math.round(step.correctChildrenResults().getFirst().getOrThrow("Total tons"))).toList());

		// The general report's Scenarios sheet has a header row, skipped here; the first cell of
		// every other row must give the same set of ids as the replication steps in the tree.
		File report = directory.resolve("report.xlsx").toFile();
		session.saveGeneralReport(report.toPath());
		try (Workbook workbook = WorkbookFactory.create(report)) {
			Sheet scenarios = workbook.getSheet("Scenarios");
			assertEquals(runIds(session.root()), StreamSupport.stream(scenarios.spliterator(), false).skip(1)
					.map(row -> row.getCell(0).getStringCellValue()).collect(Collectors.toSet()));
		}

		// Scenarios are kept in a map keyed by file name rather than on disk: the saver returns
		// true only when nothing was stored yet under that name, and the loader reads back from
		// the map.
		Map<String, EObject> files = new HashMap<>();
		OpenpitStudySerializer serializer = new OpenpitStudySerializer((scenario, file) -> files.put(file, scenario) == null, files::get);
		String file = directory.resolve("study").toString();
		// Saving then loading must keep every replication id and the variation's two counts.
		assertTrue(serializer.save(session.root(), file));
		Study opened = serializer.load(file);
		assertEquals(runIds(session.root()), runIds(opened));
		assertEquals(List.of(1.0, 2.0), counts(opened.descendants().stream().filter(OpenpitVariationStudy.class::isInstance)
				.map(Study.class::cast).findFirst().orElseThrow()));
	}

	/**
	 * Fleet sizing runs the scenario, then the studies it applies to it one after the other (a
	 * cluster analysis while the plan is missed, the units it recommends, the fleet reduced while the
	 * plan is met), and comes to an end with every run done.
	 */
	@Test
	@Timeout(300)
	void fleetSizingComesToAnEnd() {
		OpenPitStudySession session = new OpenPitStudySession("Study", "en",
				new MTLocalRunHelper<>(new OpenpitModelCreator()::createModel, OpenpitResult::new)::createLocalRun, null);
		LoadedScenarioStudyStep scenarioStep = new LoadedScenarioStudyStep(session.root(), scenario(), null, 1);
		session.root().addChild(scenarioStep);
		StudyType fleetSizing = session.studyTypes(scenarioStep).stream()
				.filter(type -> type.id().equals(FleetSizingStudy.class.getName())).findFirst().orElseThrow();
		Study study = session.applyStudyTypeToStep(fleetSizing, Map.of(), scenarioStep).orElseThrow();

		// A one-element array lets the lambdas change the count. The second argument asks the
		// session to stop once 100 calls of the third have been counted, so fewer than 100 below
		// shows the session ended by itself.
		int[] runs = { 0 };
		session.run(session.runningSites().getFirst(), () -> runs[0] >= 100, () -> runs[0]++);

		assertTrue(runs[0] < 100, runs[0] + " runs");
		// Every run finished and the study produced its one report.
		assertEquals(1, study.completedFraction());
		assertEquals(1, study.reports().size());
	}

	/**
	 * The summary report that a scenario step's context menu opens counts each unit once: the
	 * scenario's one excavator and one truck are two units.
	 */
	@Test
	void summaryReportCountsEachUnitOnce() {
		OpenPitStudySession session = new OpenPitStudySession("Study", "en",
				new MTLocalRunHelper<>(new OpenpitModelCreator()::createModel, OpenpitResult::new)::createLocalRun, null);
		LoadedScenarioStudyStep scenarioStep = new LoadedScenarioStudyStep(session.root(), scenario(), null, 1);
		session.root().addChild(scenarioStep);
		// The first report type offered for the scenario step is taken as its summary report and
		// rendered to HTML.
		String html = ((HTMLReport) session.report(session.reportTypes(scenarioStep).getFirst(), scenarioStep)
				.orElseThrow()).html();
		assertTrue(html.contains("There are 2 mobile equipment units"), html);
	}

	/** The trucks count that each step's result reports. */
	static List<Double> counts(Study study) {
		return study.children().stream().map(StudyStep::correctChildrenResults)
				.map(results -> results.getFirst().getOrThrow("Trucks", "Count")).toList();
	}

	/**
	 * Replication ids of every replication step under the study, as strings; a set, so order does
	 * not matter and duplicates collapse.
	 */
	static Set<String> runIds(Study study) {
		return study.descendants().stream().filter(ReplicationStudyStep.class::isInstance)
				.map(step -> ((ReplicationStudyStep) step).id().toString()).collect(Collectors.toSet());
	}

	/**
	 * One-day scenario: begin and end are midnight a day apart, and the single shift starts daily
	 * at midnight and lasts 24 h, covering it.
	 */
	static OpenpitScenario scenario() {
		DatamodelFactory dm = DatamodelFactory.eINSTANCE;
		OpenpitFactory op = OpenpitFactory.eINSTANCE;
		OpenpitScenario scenario = op.createOpenpitScenario();
		scenario.setIdentifier("Haulage");
		scenario.setBeginDate(LocalDateTime.of(2026, 1, 1, 0, 0));
		scenario.setEndDate(LocalDateTime.of(2026, 1, 2, 0, 0));

		Shift shift = dm.createShift();
		EveryNDaysTimeSeries daily = TimeseriesdatamodelFactory.eINSTANCE.createEveryNDaysTimeSeries();
		daily.setNDays(1);
		daily.setInstantTime(LocalTime.of(0, 0));
		shift.setSchedule(daily);
		shift.setDuration(24);
		scenario.getShifts().add(shift);

		// Target policy with percentile 0.5, shiftwise haulage scheduling only, and a grade
		// deviation limit of 1.
		OpenpitTargetSchedulingPolicy policy = op.createOpenpitTargetSchedulingPolicy();
		policy.setPercentile(0.5);
		policy.setHaulageSchedulingMode(HaulageSchedulingMode.SHIFTWISE_ONLY);
		policy.setMaxGradeDeviation(1);
		scenario.setSchedulingPolicy(policy);

		// Nodes lie along x. The block's arc runs from A at 0 to B at 100, and the haul road goes
		// on from B to the dump node C at 1100, which is 1000 further.
		MineNode blockBegin = node(scenario, "A", 0);
		MineNode blockEnd = node(scenario, "B", 100);
		MineNode dump = node(scenario, "C", 1100);
		MineArc blockArc = arc(scenario, blockBegin, blockEnd);
		arc(scenario, blockEnd, dump);

		// The pit area ties the segment, the excavator and the truck together; each of them lists
		// it.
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

		// The segment holding the block's arc places the block in the pit.
		MineSegment segment = dm.createMineSegment();
		segment.setIdentifier("Segment");
		segment.getMineArcs().add(blockArc);
		segment.setMineArea(pit);
		scenario.getMineSegments().add(segment);
		Block block = op.createBlock();
		block.setIdentifier("Block");
		block.setMineSegment(segment);
		block.setOreType(ore);
		block.setDensity(2.5);
		block.setFragmentationRate(1);
		block.setUnminedPassageAllowed(true);
		// One mix record with fraction 1, so the whole block is the Metal substance.
		MaterialMixRecord mix = dm.createMaterialMixRecord();
		mix.setMaterial(substance);
		mix.setFraction(1);
		block.getMaterialMix().add(mix);
		// The front advances a 10 by 10 section over a length of 100 with ore, and hauls ORE_MASS
		// in all.
		FrontAdvancementType advancement = op.createFrontAdvancementType();
		advancement.setWidth(10);
		advancement.setHeight(10);
		advancement.setLengthWithOre(100);
		advancement.setOreMassToHaul(ORE_MASS);
		block.setAdvancementType(advancement);
		scenario.getBlocks().add(block);

		// Ore reaches the dump through node C, and the dump accepts the Ore type.
		DumpArea dumpArea = op.createDumpArea();
		dumpArea.setIdentifier("Dump");
		dumpArea.getInboundOreFlowNodes().add(dump);
		dumpArea.getAllowedOreTypes().add(ore);
		scenario.getDumpAreas().add(dumpArea);

		// A bucket of 10 fills a truck of 90 in 90 / 10 = 9 passes; the excavator's base is A, the
		// first node of the block's arc.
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

		// The truck's base node is the dump C, and its dumping duration is the constant 1.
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

		// A production plan spanning the scenario's whole day, asking for exactly the block's ore
		// mass.
		TargetPlanRecord plan = dm.createTargetPlanRecord();
		plan.setBeginDate(scenario.getBeginDate());
		plan.setEndDate(scenario.getEndDate());
		plan.setMiningType(MiningType.PRODUCTION);
		plan.setPlannedMass(ORE_MASS);
		plan.setQuality(1);
		scenario.getTargetPlanRecords().add(plan);
		return scenario;
	}

	/**
	 * Only the identifier and x are set on the node.
	 */
	static MineNode node(OpenpitScenario scenario, String name, double x) {
		MineNode node = DatamodelFactory.eINSTANCE.createMineNode();
		node.setIdentifier(name);
		node.setX(x);
		scenario.getMineNodes().add(node);
		return node;
	}

	/**
	 * Named by joining its end identifiers, so A and B give AB; the arc is bidirectional, so
	 * trucks can travel it both ways.
	 */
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
