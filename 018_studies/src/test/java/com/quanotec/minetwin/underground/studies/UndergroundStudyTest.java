/*
 * Builds a small underground mine scenario in memory, places it under the root of a study session
 * and runs variation studies on it locally through the underground model creator and result. Each
 * test reads the loaders count that every step's results report and compares it with the varied
 * values. The first test also writes the session's general report to a spreadsheet and checks that
 * its Scenarios sheet lists exactly the replication ids in the study tree. It then saves and loads
 * the tree through a serializer backed by a map, and checks that ids and counts survive the round
 * trip.
 */
package com.quanotec.minetwin.underground.studies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.ChargingDurationSetupMode;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.datamodel.TargetPlanRecord;
import com.quanotec.minetwin.underground.datamodel.underground.DrillType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoistType;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundDrillingMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.timeseriesdatamodel.EveryNDaysTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelFactory;

import java.time.LocalDateTime;
import java.time.LocalTime;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import com.quanotec.minetwin.studies.ChargersCountVariationAxis;
import com.quanotec.minetwin.studies.IndicatorsReport;
import com.quanotec.minetwin.studies.LoadersCountVariationAxis;
import com.quanotec.minetwin.studies.utils.MTLocalRunHelper;
import com.quanotec.minetwin.underground.simulation.UndergroundModelCreator;
import com.quanotec.minetwin.underground.simulation.UndergroundResult;
import com.quanotec.studies.core.LoadedScenarioStudyStep;
import com.quanotec.studies.core.NumericVariationScope;
import com.quanotec.studies.core.ReplicationStudyStep;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.core.StudySession.StudyType;
import com.quanotec.studies.core.StudyStep;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * A study of an underground scenario made in code (a stope blasted at noon, a drilling machine, a
 * charger, a loader, an ore pass and a skip hoist, roads between them, one day): the loaders count
 * is varied from 1 to 2, alone or by the chargers count from 1 to 2, each step runs one replication
 * through the product's model and result, and each result reports the loaders its scenario holds.
 */
class UndergroundStudyTest {

	/**
	 * Stope face width and height, drilling depth, rock density, and the x position of the stope's
	 * first node. DEPTH also caps the drill type's reach, and the first four give the planned
	 * mass: 5 * 4 * 4 * 2.5 = 200.
	 */
	static final double WIDTH = 5, HEIGHT = 4, DEPTH = 4, DENSITY = 2.5, HAUL = 100;

	/**
	 * Applies the loaders axis through the session's offered study types rather than by direct
	 * construction, so the parameter map is also exercised. The whole test fails if it takes
	 * longer than 300 seconds.
	 */
	@Test
	@Timeout(300)
	void loadersCountVariationRunsReportsAndOpensAgain(@TempDir Path directory) throws Exception {
		UndergroundStudySession session = session();
		// The cast holds because session() adds the scenario step as the root's only child.
		LoadedScenarioStudyStep scenarioStep = (LoadedScenarioStudyStep) session.root().children().getFirst();
		// Study types are matched by id, which here is the fully qualified class name of the
		// variation study; orElseThrow fails the test if the session does not offer it.
		StudyType variation = session.studyTypes(scenarioStep).stream()
				.filter(type -> type.id().equals(UndergroundVariationStudy.class.getName())).findFirst().orElseThrow();
		// Min 1, max 2 and step 1 give the values 1 and 2, so the study gets two steps.
		// orElseThrow fails the test if the session refuses to apply the type.
		Study study = session.applyStudyTypeToStep(variation, Map.of("axisType", LoadersCountVariationAxis.class.getName(),
				"minValue", 1, "maxValue", 2, "step", 1), scenarioStep).orElseThrow();

		// The supplier always answers false and the callback does nothing; the assertions that
		// follow read the results straight after this call.
		session.run(session.runningSites().getFirst(), () -> false, () -> {
		});

		// A step's first result should report the value it varied, in axis order: 1 loader, then
		// 2.
		assertEquals(List.of(1.0, 2.0), counts(study));

		File report = directory.resolve("report.xlsx").toFile();
		session.saveGeneralReport(report.toPath());
		try (Workbook workbook = WorkbookFactory.create(report)) {
			Sheet scenarios = workbook.getSheet("Scenarios");
			// skip(1) drops the header row, and the first cell of every other row should be a
			// replication id. Collecting to a set means row order does not matter, and neither
			// does a repeated id.
			assertEquals(runIds(session.root()), StreamSupport.stream(scenarios.spliterator(), false).skip(1)
					.map(row -> row.getCell(0).getStringCellValue()).collect(Collectors.toSet()));
		}

		// Serves as the file store: file name to saved scenario object.
		Map<String, EObject> files = new HashMap<>();
		// The save callback answers true only when nothing was stored under that name before, so a
		// second save to the same name reports failure. Loading an unknown name gets null from the
		// map.
		UndergroundStudySerializer serializer = new UndergroundStudySerializer((scenario, file) -> files.put(file, scenario) == null, files::get);
		String file = directory.resolve("study").toString();
		assertTrue(serializer.save(session.root(), file));
		// The reloaded tree must hold the same replication ids and a variation study whose steps
		// report the same counts.
		Study opened = serializer.load(file);
		assertEquals(runIds(session.root()), runIds(opened));
		assertEquals(List.of(1.0, 2.0), counts(opened.descendants().stream().filter(UndergroundVariationStudy.class::isInstance)
				.map(Study.class::cast).findFirst().orElseThrow()));
	}

	/**
	 * Loaders 1..2 by chargers 1..2: the two-axis report counts each of the 4 runs once, and each
	 * loaders step holds the results of the 2 runs below it.
	 */
	@Test
	@Timeout(300)
	void twoAxisVariationCountsEachRunOnce() {
		UndergroundStudySession session = session();
		LoadedScenarioStudyStep scenarioStep = (LoadedScenarioStudyStep) session.root().children().getFirst();
		// Built directly with two axes, loaders first, so the study's children are the loaders
		// steps and each of them holds the chargers steps.
		UndergroundVariationStudy study = new UndergroundVariationStudy(List.of(
				new LoadersCountVariationAxis(new NumericVariationScope(1, 2, 1)), new ChargersCountVariationAxis(new NumericVariationScope(1, 2, 1))));
		// Attaches the study under the scenario step, so the run below includes it.
		study.apply(scenarioStep);

		session.run(session.runningSites().getFirst(), () -> false, () -> {
		});

		// The report html is passed as the assertion message, so a failure prints the whole text.
		String report = ((IndicatorsReport) study.reports().getFirst()).html();
		assertTrue(report.contains("A total of 4 experiments and 4 replications"), report);
		// Each inner list is one loaders step's results, one per chargers value (1 and 2). Both
		// runs under loaders 1 report 1.0, and both under loaders 2 report 2.0.
		assertEquals(List.of(List.of(1.0, 1.0), List.of(2.0, 2.0)), study.children().stream()
				.map(step -> step.results().stream().map(result -> result.getOrThrow("Loaders", "Count")).toList()).toList());
	}

	/** A session whose study holds the scenario. */
	static UndergroundStudySession session() {
		// Every local run builds its model with the underground model creator and wraps the output
		// in an UndergroundResult. The study name is "Study", the language is "en", and the last
		// argument is null.
		UndergroundStudySession session = new UndergroundStudySession("Study", "en",
				new MTLocalRunHelper<>(new UndergroundModelCreator()::createModel, UndergroundResult::new)::createLocalRun, null);
		session.root().addChild(new LoadedScenarioStudyStep(session.root(), scenario(), null, 1));
		return session;
	}

	/** The loaders count that each step's result reports. */
	static List<Double> counts(Study study) {
		// Only the first of each step's correct child results is read; getOrThrow fails if the
		// Loaders/Count indicator is missing.
		return study.children().stream().map(StudyStep::correctChildrenResults)
				.map(results -> results.getFirst().getOrThrow("Loaders", "Count")).toList();
	}

	/**
	 * Collects the id of every replication step anywhere below the study, as text. Sets let the
	 * report and the reloaded tree be compared without regard to order.
	 */
	static Set<String> runIds(Study study) {
		return study.descendants().stream().filter(ReplicationStudyStep.class::isInstance)
				.map(step -> ((ReplicationStudyStep) step).id().toString()).collect(Collectors.toSet());
	}

	/**
	 * The scenario spans one day, and every equipment item and the stope's segment share one mine
	 * area.
	 */
	static UndergroundScenario scenario() {
		DatamodelFactory dm = DatamodelFactory.eINSTANCE;
		UndergroundFactory ug = UndergroundFactory.eINSTANCE;
		UndergroundScenario scenario = ug.createUndergroundScenario();
		scenario.setIdentifier("Mining");
		scenario.setBeginDate(LocalDateTime.of(2026, 1, 1, 0, 0));
		scenario.setEndDate(LocalDateTime.of(2026, 1, 2, 0, 0));

		// A 24-long shift repeating daily from midnight covers the whole span; the blast period
		// repeats daily at noon with duration 1.
		Shift shift = dm.createShift();
		shift.setSchedule(daily(0));
		shift.setDuration(24);
		scenario.getShifts().add(shift);
		BlastPeriod blast = dm.createBlastPeriod();
		blast.setTimeSeries(daily(12));
		blast.setDuration(1);
		scenario.getBlastPeriods().add(blast);

		// Nodes lie on the x axis: P at 0, A at 100, B at 140. Arc PA is the haul road, and arc
		// AB, 40 long, carries the stope, matching its end offset of 40.
		MineNode orePassNode = node(scenario, "P", 0);
		MineNode stopeBegin = node(scenario, "A", HAUL);
		MineNode stopeEnd = node(scenario, "B", HAUL + 40);
		arc(scenario, orePassNode, stopeBegin);
		MineArc stopeArc = arc(scenario, stopeBegin, stopeEnd);

		MineArea level = dm.createMineArea();
		level.setIdentifier("Level");
		scenario.getMineAreas().add(level);
		OreType ore = dm.createOreType();
		ore.setIdentifier("Ore");
		ore.setMiningType(MiningType.PRODUCTION);
		scenario.getOreTypes().add(ore);
		// Qualified because the imports already use other Material names from other packages.
		com.quanotec.minetwin.datamodel.Material substance = dm.createMaterial();
		substance.setIdentifier("Metal");
		substance.setMaterialType(MaterialType.SUBSTANCE);
		scenario.getMaterials().add(substance);

		MineSegment segment = dm.createMineSegment();
		segment.setIdentifier("Drift");
		segment.getMineArcs().add(stopeArc);
		segment.setMineArea(level);
		scenario.getMineSegments().add(segment);
		// The advancing fraction is a constant distribution at 1, and roof bolting is off.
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
		stope.setEndOffset(40);
		stope.setOreType(ore);
		stope.setDensity(DENSITY);
		stope.setFragmentationRate(1);
		// A single mix record with fraction 1 makes the whole stope one substance.
		MaterialMixRecord mix = dm.createMaterialMixRecord();
		mix.setMaterial(substance);
		mix.setFraction(1);
		stope.getMaterialMix().add(mix);
		ExcavationAdvancementType advancement = ug.createExcavationAdvancementType();
		advancement.setWidth(WIDTH);
		advancement.setHeight(HEIGHT);
		advancement.setExcavationRule(rule);
		stope.setAdvancementType(advancement);
		scenario.getStopes().add(stope);

		// Ore flows from node P into the ore pass, and the one-skip hoist takes it from the ore
		// pass to the surface storage.
		Storage surface = dm.createStorage();
		surface.setIdentifier("Surface");
		surface.setVolume(100_000);
		scenario.getStorages().add(surface);
		OrePass orePass = ug.createOrePass();
		orePass.setIdentifier("Ore pass");
		orePass.setMaxOutboundRate(1000);
		orePass.getInboundOreFlowNodes().add(orePassNode);
		scenario.getOrePasses().add(orePass);
		SkipHoist skipHoist = ug.createSkipHoist();
		skipHoist.setIdentifier("Skip");
		skipHoist.setSkipHoistType(SkipHoistType.ONE_SKIP);
		skipHoist.getInboundOreFlowNodes().add(orePass);
		skipHoist.getOutboundOreFlowNodes().add(surface);
		skipHoist.getMineAreas().add(level);
		scenario.getSkipHoists().add(skipHoist);

		// Max drilling depth equals the rule's drilling depth of 4.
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

		// Charging time is set per well, constant at 3.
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

		// Loading and unloading durations are constant at 30; the empty speed of 15 is above the
		// loaded speed of 10.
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

		// The plan covers the scenario's whole span with a planned mass of 200, the product of the
		// constants above.
		TargetPlanRecord plan = dm.createTargetPlanRecord();
		plan.setBeginDate(scenario.getBeginDate());
		plan.setEndDate(scenario.getEndDate());
		plan.setMiningType(MiningType.PRODUCTION);
		plan.setPlannedMass(WIDTH * HEIGHT * DEPTH * DENSITY);
		plan.setQuality(1);
		scenario.getTargetPlanRecords().add(plan);
		return scenario;
	}

	/**
	 * Returns a series repeating every day at the given whole hour.
	 */
	static EveryNDaysTimeSeries daily(int hour) {
		EveryNDaysTimeSeries daily = TimeseriesdatamodelFactory.eINSTANCE.createEveryNDaysTimeSeries();
		daily.setNDays(1);
		daily.setInstantTime(LocalTime.of(hour, 0));
		return daily;
	}

	/**
	 * Only x is set, so all nodes lie on one line.
	 */
	static MineNode node(UndergroundScenario scenario, String name, double x) {
		MineNode node = DatamodelFactory.eINSTANCE.createMineNode();
		node.setIdentifier(name);
		node.setX(x);
		scenario.getMineNodes().add(node);
		return node;
	}

	/**
	 * The id joins the two node names, for example "PA"; each arc is a two-way road.
	 */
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
