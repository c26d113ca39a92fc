/*
 * Tests the study building blocks without a simulator. Scenarios are made of bare trucks, and runs
 * are finished at creation, reporting either the included trucks count or a plan fulfillment
 * computed from it. Studies and modifications are applied on top. The tests cover how
 * SetTrucksCount reaches a count, a save and reload that keeps modifications and results, cluster
 * analysis and fleet sizing outcomes, a failed baseline, and a constraints report with nothing
 * run.
 */
package com.quanotec.minetwin.studies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.studies.scenariomodifications.ElevateClusters;
import com.quanotec.minetwin.studies.scenariomodifications.ExcludeEquipmentUnit;
import com.quanotec.minetwin.studies.scenariomodifications.SetTrucksCount;
import com.quanotec.minetwin.studies.utils.MineTwinStudySerializer;
import com.quanotec.studies.core.LoadedScenarioStudyStep;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.ModifiedScenarioStudyStep;
import com.quanotec.studies.core.Run;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.core.StudyStep;
import com.quanotec.studies.result.Result;
import com.quanotec.studies.result.ResultPath;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StudiesTest {

	/** Trucks T1, T2, ... included as given. */
	static Scenario scenario(boolean... included) {
		Scenario scenario = OpenpitFactory.eINSTANCE.createOpenpitScenario();
		// One truck per flag, named from T1 upward; no truck type is set here.
		for (int i = 0; i < included.length; i++) {
			Truck truck = DatamodelFactory.eINSTANCE.createTruck();
			truck.setIdentifier("T" + (i + 1));
			truck.setIncluded(included[i]);
			scenario.getTrucks().add(truck);
		}
		return scenario;
	}

	/**
	 * Identifiers of the included trucks, in the scenario's order.
	 */
	static List<String> includedTrucks(EObject scenario) {
		return ((Scenario) scenario).getTrucks().stream().filter(EquipmentUnit::isIncluded).map(Truck::getIdentifier).toList();
	}

	@Test
	void trucksCountIsReachedByExcludingFromTheEndThenIncludingThenCopying() {
		// T1 and T3 are included and T2 is not. Asking for 1 leaves only T1; asking for 4 includes
		// T2 and adds one more truck with a new identifier; the base still holds T1 and T3, so
		// modify leaves it unchanged.
		Scenario base = scenario(true, false, true);

		assertEquals(List.of("T1"), includedTrucks(new SetTrucksCount(1).modify(base)));
		List<String> four = includedTrucks(new SetTrucksCount(4).modify(base));
		assertEquals(List.of("T1", "T2", "T3"), four.subList(0, 3));
		assertEquals(4, four.stream().distinct().count());
		assertEquals(List.of("T1", "T3"), includedTrucks(base));
	}

	/** A run that reports how many trucks its scenario includes. */
	static Run<Void> countingRun(EObject scenario) {
		Result result = new Result();
		// Stored under the path Trucks / Count, which is where the tests read it.
		result.group("Trucks").element("Count", includedTrucks(scenario).size());
		return finishedRun(result);
	}

	/** A run whose plan needs the given number of trucks: its fulfillment is the surplus of included trucks. */
	static Run<Void> planRun(EObject scenario, int neededTrucks) {
		Result result = new Result();
		// For example, 3 included trucks against 2 needed give 1, and 2 against 4 give -2.
		result.element("Worst plan fulfillment", includedTrucks(scenario).size() - neededTrucks);
		return finishedRun(result);
	}

	/**
	 * Finished as soon as it is made: start and stop do nothing and completedFraction is already
	 * 1.
	 */
	static Run<Void> finishedRun(Result result) {
		return new Run<>() {
			public void start() {
			}

			public boolean isFinished() {
				return true;
			}

			public Result result() {
				return result;
			}

			public void stop() {
			}

			public double completedFraction() {
				return 1;
			}
		};
	}

	@Test
	void studySavedWithItsModificationsAndResultsOpensAgain(@TempDir Path directory) {
		Scenario base = scenario(true, true);
		Study study = new Study("study");
		LoadedScenarioStudyStep scenarioStep = new LoadedScenarioStudyStep(study, base, null, 1);
		study.addChild(scenarioStep);
		EquipmentCluster trucks = new EquipmentCluster(new EquipmentClusterKey("Truck", "", ""), List.of("T1", "T2"));
		// Excluding T2 leaves 1 included truck; elevating the truck cluster leaves 4; both are
		// checked after the reload.
		scenarioStep.addChild(new ModifiedScenarioStudyStep(scenarioStep, new ExcludeEquipmentUnit("T2"), 1));
		scenarioStep.addChild(new ModifiedScenarioStudyStep(scenarioStep, new ElevateClusters(List.of(trucks), Optional.of(trucks)), 1));
		// The seed is ignored; each run just counts the scenario's included trucks.
		study.run((scenario, seed) -> countingRun(scenario), () -> false, () -> {
		});

		Map<String, EObject> files = new HashMap<>();
		// Scenarios go into an in-memory map keyed by file name; the save callback is true only
		// for a name not yet used.
		MineTwinStudySerializer serializer = new MineTwinStudySerializer((scenario, file) -> files.put(file, scenario) == null, files::get);
		String file = directory.resolve("study").toString();
		assertTrue(serializer.save(study, file));
		// The loaded study's first child is the scenario step; its modified children keep their
		// order.
		List<StudyStep> steps = serializer.load(file).children().getFirst().children().stream()
				.filter(ModifiedScenarioStudyStep.class::isInstance).toList();

		ModifiedScenarioStudyStep exclusion = (ModifiedScenarioStudyStep) steps.get(0);
		assertEquals("T2", ((ExcludeEquipmentUnit) exclusion.modification()).equipmentUnitIdentifier());
		assertEquals(1, exclusion.correctChildrenResults().getFirst().getOrThrow(ResultPath.of("Trucks", "Count")));
		ElevateClusters elevation = (ElevateClusters) ((ModifiedScenarioStudyStep) steps.get(1)).modification();
		assertEquals(List.of(trucks), elevation.elevatedClusters());
		assertEquals(Optional.of(trucks), elevation.exceptCluster());
		assertEquals(4, steps.get(1).correctChildrenResults().getFirst().getOrThrow(ResultPath.of("Trucks", "Count")));
	}

	/** A cluster analysis, applicable to a scenario of trucks of one type, applied to it and run. */
	static EquipmentClusterAnalysisStudy clusterAnalysis(int trucks, Function<EObject, Run<?>> runs) {
		return appliedAndRun(new EquipmentClusterAnalysisStudy(), trucks, runs);
	}

	/** The study, applicable to a scenario of trucks of one type, applied to it and run. */
	static <S extends Study> S appliedAndRun(S study, int trucks, Function<EObject, Run<?>> runs) {
		// All flags start false, then every truck is set to included and given the one Haul truck
		// type.
		Scenario base = scenario(new boolean[trucks]);
		TruckType type = OpenpitFactory.eINSTANCE.createOpenpitTruckType();
		type.setIdentifier("Haul truck");
		base.getTruckTypes().add(type);
		base.getTrucks().forEach(truck -> {
			truck.setIncluded(true);
			truck.setTruckType(type);
		});
		Study root = new Study("root");
		LoadedScenarioStudyStep scenarioStep = new LoadedScenarioStudyStep(root, base, null, 1);
		root.addChild(scenarioStep);
		// The study must accept the step before it is applied.
		assertTrue(study.isApplicable(scenarioStep));
		study.apply(scenarioStep);
		root.run((scenario, seed) -> runs.apply(scenario), () -> false, () -> {
		});
		return study;
	}

	@Test
	void clusterAnalysisRecommendsTheTrucksThatCloseTheGapToThePlan() {
		// 2 trucks against a plan needing 4 give fulfillment -2, so the gap is closed by 2 more
		// units.
		EquipmentClusterAnalysisStudy study = clusterAnalysis(2, scenario -> planRun(scenario, 4));

		assertEquals(List.of(2), study.recommendations().stream().map(EquipmentClusterAnalysisStudy.Recommendation::additionalEquipmentUnits).toList());
	}

	@Test
	void fleetSizingRemovesTheTrucksThatThePlanDoesNotNeed() {
		// 4 trucks against 2 needed: fulfillment goes 2, 1, 0, -1 as the fleet shrinks through 4,
		// 3, 2, 1, and no smaller fleet is tried.
		FleetSizingStudy study = appliedAndRun(new FleetSizingStudy(), 4, scenario -> planRun(scenario, 2));

		List<Integer> fleets = study.descendants().stream().filter(ModifiedScenarioStudyStep.class::isInstance)
				.map(s -> includedTrucks(((ModifiedScenarioStudyStep) s).scenario()).size()).toList();
		assertEquals(List.of(4, 3, 2, 1), fleets);
	}

	@Test
	void clusterAnalysisWhoseBaselineFailsEndsWithAReport() {
		// Every run fails with no route, so the baseline has no result data and the report says
		// so.
		EquipmentClusterAnalysisStudy study = clusterAnalysis(2, scenario -> finishedRun(Result.failed("no route")));

		assertTrue(((EquipmentClusterAnalysisReport) study.reports().getFirst()).html().contains("There is no simulation result data"));
	}

	@Test
	void constraintsReportOfAStudyNotRunYetShowsAnEmptyTable() {
		Study study = new Study("constraints");
		// An identity modification with nothing run: the report's headers show, but its table has
		// no cells.
		study.addChild(new ModifiedScenarioStudyStep(study, Modification.identity(), 1));

		String html = new ConstraintsAnalysisReport(study).html();

		assertTrue(html.contains("Relative difference to baseline"));
		assertFalse(html.contains("<td>"));
	}
}
