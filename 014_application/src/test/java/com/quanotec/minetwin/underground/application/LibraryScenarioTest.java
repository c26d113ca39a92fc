package com.quanotec.minetwin.underground.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.emf.excel.EMFExcelLoader;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes3d.Circle3DShape;
import com.quanotec.animation.util.Bounds;
import com.quanotec.engine.Engine;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundEquipmentSchedulesPage;
import com.quanotec.minetwin.underground.application.parts.UndergroundEquipmentUnitsCountVariationAxisDialog;
import com.quanotec.minetwin.underground.application.visualization.logic.StopeLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature.ExcavationScalingFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.logic.excavationfeature.ExcavationShotcretingFeatureLogicShape;
import com.quanotec.minetwin.underground.application.visualization.simulation3d.excavationfeature.ExcavationRoofBoltingStopeFeatureShape3D;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.datamodel.utils.UndergroundDataTransform;
import com.quanotec.minetwin.underground.simulation.Experiment;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.UndergroundModelCreator;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.minetwin.underground.studies.ContinuousMinersCountVariationAxis;
import com.quanotec.minetwin.underground.studies.ShuttleCarsCountVariationAxis;
import com.quanotec.minetwin.underground.validation.UndergroundLiterals;
import com.quanotec.minetwin.underground.validation.UndergroundValidator;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.studies.core.NumericVariationScope;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The library scenario `Small mine` opens without load problems and without validation errors, so
 * the simulation perspective accepts it, and its day runs: the loader hauls the stope's broken 50 t
 * to the ore pass, whose 50 t of initial stock and the hauled ore the skip hoist lifts to the
 * surface. The day is the scenario's whole run: when it ends, nothing is left to run on.
 */
class LibraryScenarioTest {

	@Test
	void smallMineValidatesAndItsDayIsHoisted() throws Exception {
		Path file = Path.of(getClass().getResource("/resources/scenarios/mines/Small mine.xlsx").toURI());
		EMFExcelLoader<UndergroundScenario> loader = UndergroundDataTransform.transform.createLoader(file.toString());
		loader.load();
		assertEquals(List.of(), loader.getErrors());
		UndergroundLiterals.literal(null);
		assertEquals(List.of(), new UndergroundValidator().validate(loader.getRootObject()).stream()
				.filter(i -> i.getType() == Issue.Type.ERROR).map(Issue::getMessageError).toList());

		Experiment experiment = new Experiment(loader.getRootObject(), new UndergroundModelCreator(), false, 0);
		Engine engine = new Engine();
		experiment.initialize(engine);
		engine.runFastest();
		assertEquals(100, ((Model) experiment.getModel()).getStorages().get(0).getBunker().getContentsAmount(), 1e-6);
		assertEquals(engine.day(), engine.time(), 1e-9);
		assertFalse(engine.hasScheduledEvents());
	}

	/**
	 * A loader's unavailability record of 3 h, saved and opened again, is still 3 h long and
	 * passes validation: its duration is never saved, it is the length of its dates.
	 */
	@Test
	void aSavedUnavailabilityRecordStillValidates(@TempDir Path dir) throws Exception {
		Path file = Path.of(getClass().getResource("/resources/scenarios/mines/Small mine.xlsx").toURI());
		EMFExcelLoader<UndergroundScenario> loader = UndergroundDataTransform.transform.createLoader(file.toString());
		loader.load();
		UndergroundScenario scenario = loader.getRootObject();
		UnavailabilityRecord record = DatamodelFactory.eINSTANCE.createUnavailabilityRecord();
		record.setBeginDate(scenario.getBeginDate());
		record.setEndDate(scenario.getBeginDate().plusHours(3));
		scenario.getLoaders().get(0).getUnavailabilityRecords().add(record);
		String saved = dir.resolve("unavailability.xlsx").toString();
		UndergroundDataTransform.transform.createSaver(saved, scenario).save();

		EMFExcelLoader<UndergroundScenario> reloader = UndergroundDataTransform.transform.createLoader(saved);
		reloader.load();
		assertEquals(3, reloader.getRootObject().getLoaders().get(0).getUnavailabilityRecords().get(0).getDuration(), 1e-9);
		UndergroundLiterals.literal(null);
		assertEquals(List.of(), new UndergroundValidator().validate(reloader.getRootObject()).stream()
				.filter(i -> i.getType() == Issue.Type.ERROR).map(Issue::getMessageError).toList());
	}

	/**
	 * With scaling and shotcreting in the stope's rule, the stope drawing at the start of the run
	 * shows both fills empty: nothing is scaled or shotcreted yet.
	 */
	@Test
	void scalingAndShotcretingFillsStartEmpty() throws Exception {
		Path file = Path.of(getClass().getResource("/resources/scenarios/mines/Small mine.xlsx").toURI());
		EMFExcelLoader<UndergroundScenario> loader = UndergroundDataTransform.transform.createLoader(file.toString());
		loader.load();
		ExcavationRule rule = loader.getRootObject().getExcavationRules().get(0);
		rule.setScalingProbability(1);
		rule.setDoShotcreting(true);
		rule.setShotcretedPerimeterFraction(1);
		rule.setShotcreteThickness(0.1);
		Experiment experiment = new Experiment(loader.getRootObject(), new UndergroundModelCreator(), false, 0);
		experiment.initialize(new Engine());

		StopeLogicShape drawing = new StopeLogicShape(((Model) experiment.getModel()).getStopes().get(0), 0, 0, 222, 50);
		List<GroupShape> fills = drawing.getShapes().stream()
				.filter(s -> s instanceof ExcavationScalingFeatureLogicShape || s instanceof ExcavationShotcretingFeatureLogicShape)
				.map(s -> (GroupShape) s).toList();
		assertEquals(2, fills.size());
		for (GroupShape fill : fills) {
			Bounds whole = fill.getShapes().get(0).getBounds(), done = fill.getShapes().get(1).getBounds();
			assertTrue(whole.maxX - whole.minX > 0);
			assertEquals(0, done.maxX - done.minX, 1e-9);
		}
	}

	/**
	 * With a continuous miner and a shuttle car added, the axis dialog's last two entries, the
	 * continuous miners and the shuttle cars, vary the counts of those units.
	 */
	@Test
	void theAxisDialogVariesContinuousMinersAndShuttleCars() throws Exception {
		Path file = Path.of(getClass().getResource("/resources/scenarios/mines/Small mine.xlsx").toURI());
		EMFExcelLoader<UndergroundScenario> loader = UndergroundDataTransform.transform.createLoader(file.toString());
		loader.load();
		UndergroundScenario scenario = loader.getRootObject();
		scenario.getContinuousMiners().add(UndergroundFactory.eINSTANCE.createContinuousMiner());
		scenario.getShuttleCars().add(UndergroundFactory.eINSTANCE.createShuttleCar());
		List<UndergroundEquipmentUnitsCountVariationAxisDialog.VariedEquipmentType> types =
				new UndergroundEquipmentUnitsCountVariationAxisDialog(scenario).variedEquipmentTypes();
		assertEquals(List.of(ContinuousMinersCountVariationAxis.class, ShuttleCarsCountVariationAxis.class),
				types.subList(types.size() - 2, types.size()).stream()
						.map(t -> t.axisSupplier().apply(new NumericVariationScope(1, 2, 1)).getClass()).toList());
	}

	/**
	 * With roof bolting in the stope's rule, the 3D drawing of the bolting span places its 20 bolt
	 * circles anew when the span's start moves on, in place of the old ones.
	 */
	@Test
	void theRoofBoltingDrawingKeepsOneSetOfBoltCircles() throws Exception {
		Path file = Path.of(getClass().getResource("/resources/scenarios/mines/Small mine.xlsx").toURI());
		EMFExcelLoader<UndergroundScenario> loader = UndergroundDataTransform.transform.createLoader(file.toString());
		loader.load();
		ExcavationRule rule = loader.getRootObject().getExcavationRules().get(0);
		rule.setDoRoofbolting(true);
		rule.setBoltsPerRoofSquareMeter(1);
		Experiment experiment = new Experiment(loader.getRootObject(), new UndergroundModelCreator(), false, 0);
		experiment.initialize(new Engine());

		RoofBoltingStopeFeature bolting = ((Model) experiment.getModel()).getStopes().get(0).getFeature(RoofBoltingStopeFeature.class);
		ExcavationRoofBoltingStopeFeatureShape3D drawing = new ExcavationRoofBoltingStopeFeatureShape3D(bolting, null);
		drawing.getShapes().get(0).isVisible();
		bolting.setBeginOffset(1);
		drawing.getShapes().get(0).isVisible();
		assertEquals(20, drawing.getShapes().stream().filter(s -> s instanceof Circle3DShape).count());
	}

	/**
	 * The schedules page of a shotcrete machine lists the failure and maintenance sets of its
	 * type, as it does for the other typed units.
	 */
	@Test
	void theSchedulesOfAShotcreteMachineAreThoseOfItsType() {
		ShotcreteMachineType type = UndergroundFactory.eINSTANCE.createShotcreteMachineType();
		FailureSet failures = DatamodelFactory.eINSTANCE.createFailureSet();
		MaintenanceSet maintenance = DatamodelFactory.eINSTANCE.createMaintenanceSet();
		type.getFailureSets().add(failures);
		type.getMaintenanceSets().add(maintenance);
		ShotcreteMachine machine = UndergroundFactory.eINSTANCE.createShotcreteMachine();
		machine.setShotcreteMachineType(type);
		List<IdentifiedObject> owners = new ArrayList<>();
		new UndergroundEquipmentSchedulesPage() {
			{
				fillStoppagesOwners(machine, owners);
			}
		};
		assertEquals(List.of(failures, maintenance), owners);
	}
}
