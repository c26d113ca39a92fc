/*
 * Builds an open-pit mining scenario as EMF model objects, either from scratch or by loading it
 * from an Excel workbook, and can save it back. The create methods make objects through the
 * open-pit factory, add them to the shared scenario field inherited from the parent class, and
 * often record them in identifier maps. Other create methods then resolve string identifiers
 * through those maps, so referenced objects must be created or linked first. After loadScenario,
 * updateLink fills the inherited maps from the loaded scenario so that later create calls can find
 * existing nodes, areas, segments and ore types.
 */
package com.quanotec.minetwin.openpit.datamodel.utils;

import com.quanotec.emf.excel.EMFExcelLoader;
import com.quanotec.emf.excel.EMFExcelSaver;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.datamodel.utils.MineTwinModelFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.FrontAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitDrillingMachineType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTruckType;
import com.quanotec.minetwin.openpit.datamodel.openpit.TopSurfaceAdvancementType;

import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.math3.distribution.ConstantRealDistribution;

public class OpenPitModelFactory extends MineTwinModelFactory {
	Map<String, MaterialType> mapping = Map.of("SUBSTANCE", MaterialType.SUBSTANCE, "EMPTY_ROCK", MaterialType.EMPTY_ROCK);
	/**
	 * Filled only by createExcavatorType and read by getOrCreateExcavatorType and createExcavator,
	 * so excavator types must be created through this factory before excavators refer to them.
	 */
	Map<String, ExcavatorType> excavatorTypeByIdentifier = new HashMap<>();
	
	/**
	 * Returns a new scenario without storing it in the inherited scenario field, so the other
	 * create methods do not see it.
	 */
	public OpenpitScenario createScenario(String id) {
		OpenpitScenario scenario = OpenpitFactory.eINSTANCE.createOpenpitScenario();
		scenario.setIdentifier(id);
		return scenario;
	}

	//utils
	public boolean saveScenario(String filepath) {
		// Resolves the path to an absolute one and casts the shared scenario, so the field must
		// hold an OpenpitScenario. The boolean from the saver is passed on as the result.
		EMFExcelSaver<OpenpitScenario> saver = OpenpitDataTransform.transform.createSaver(Paths.get(filepath).toAbsolutePath().toString(), (OpenpitScenario) scenario);
		return saver.save();
	}
	
	protected OpenpitScenario createScenario(String id, LocalDateTime begin, LocalDateTime end) {
		OpenpitScenario scenario = createScenario(id);
		scenario.setBeginDate(begin);
		scenario.setEndDate(end);
		return scenario;
	}

	public ExcavatorType getOrCreateExcavatorType(String identifier, double capacity, double cycleDuration,
			double speed) {
		// An existing entry wins and the other arguments are ignored: after ("E1", 10, 2, 1), a
		// call ("E1", 20, 2, 1) returns the type with capacity 10.
		if(excavatorTypeByIdentifier.containsKey(identifier)) {
			return excavatorTypeByIdentifier.get(identifier);
		}
		return createExcavatorType(identifier, capacity, cycleDuration, speed);
	}

	public ExcavatorType createExcavatorType(String identifier, double capacity, double cycleDuration, double speed) {

		ExcavatorType et = OpenpitFactory.eINSTANCE.createExcavatorType();
		et.setIdentifier(identifier);
		et.setShovelCapacity(capacity);
		et.setLoadingCycleDuration(cycleDuration);
		et.setSpeed(speed);
		// A repeated identifier replaces the map entry, but both objects stay in the scenario's
		// list.
		excavatorTypeByIdentifier.put(identifier, et);
		((OpenpitScenario) scenario).getExcavatorTypes().add(et);
		return et;
	}

	public void createExcavator(String identifier, String baseNode, String type, String mineArea) {
		Excavator e = OpenpitFactory.eINSTANCE.createExcavator();
		e.setIdentifier(identifier);
		// HashMap.get gives null for an unknown type identifier, so the excavator is then added
		// with no type.
		e.setExcavatorType(excavatorTypeByIdentifier.get(type));
		e.setBaseNode(mineNodesByIdentifier.get(baseNode));
		e.getMineAreas().add(mineAreasByIdentifier.get(mineArea));
		((OpenpitScenario) scenario).getExcavators().add(e);
		
	}

	public OpenpitDrillingMachineType createDrillingMachineType(String identifier, double speed, 
			double maxDrillingDepth, int drillsCount, double setupTimePerDrillingSession, double setupTimePerDrillSet) {

		OpenpitDrillingMachineType dmt = OpenpitFactory.eINSTANCE.createOpenpitDrillingMachineType();
		dmt.setIdentifier(identifier);
		dmt.setSpeed(speed);
		dmt.setMaxDrillingDepth(maxDrillingDepth);
		dmt.setDrillsCount(drillsCount);
		// A ConstantRealDistribution always samples its single value, so a setup time of 5.0 gives
		// 5.0 on every draw.
		dmt.setSetupTimePerDrillingSession(new ConstantRealDistribution(setupTimePerDrillingSession));
		dmt.setSetupTimePerDrillSet(new ConstantRealDistribution(setupTimePerDrillSet));
		drillingMachineTypeByIdentifier.put(identifier, dmt);
		// Uses the base Scenario list, so no cast to OpenpitScenario is needed here.
		scenario.getDrillingMachineTypes().add(dmt);
		return dmt;
	}

	public Block createBlock(String identifier, String mineSegment, String oreType, double density, double fratio) {
		Block block = OpenpitFactory.eINSTANCE.createBlock();
		block.setIdentifier(identifier);
		block.setMineSegment(mineSegmentsByIdentifier.get(mineSegment));
		block.setOreType(oreTypesByIdentifier.get(oreType));
		block.setDensity(density);
		block.setFragmentationRate(fratio);
		((OpenpitScenario) scenario).getBlocks().add(block);
		return block;
	}

	public DumpArea createDumpArea(String identifier, String mineNode, int unloadingPointsCount) {
		DumpArea dumpArea = OpenpitFactory.eINSTANCE.createDumpArea();
		dumpArea.setIdentifier(identifier);
		dumpArea.setUnloadingPointsCount(unloadingPointsCount);
		dumpArea.getInboundOreFlowNodes().add(mineNodesByIdentifier.get(mineNode));
		((OpenpitScenario) scenario).getDumpAreas().add(dumpArea);
		return dumpArea;
	}

	public TruckType getOrCreateTruckType(String identifier, double capacity, double emptySpeed, double loadedSpeed,
			double dumpingDuration) {
		// Checks the map inherited from the parent, which createTruckType also fills, so truck
		// types from either method are found here.
		if(truckTypeByIdentifier.containsKey(identifier)) {
			return truckTypeByIdentifier.get(identifier);
		}
		return createTruckType(identifier, capacity, emptySpeed, loadedSpeed, dumpingDuration);
	}

	public OpenpitTruckType createTruckType(String identifier, double capacity, double emptySpeed, double loadedSpeed,
			double dumpingDuration) {
		
		OpenpitTruckType utt = OpenpitFactory.eINSTANCE.createOpenpitTruckType();
		utt.setIdentifier(identifier);
		utt.setCapacity(capacity);
		utt.setMaxEmptySpeed(emptySpeed);
		utt.setMaxLoadedSpeed(loadedSpeed);
		utt.setDumpingDuration(new ConstantRealDistribution(dumpingDuration));
		// Every truck type made here gets a fresh fuel energy source.
		utt.setEnergySource(DatamodelFactory.eINSTANCE.createFuelEnergySource());
		truckTypeByIdentifier.put(identifier, utt);
		scenario.getTruckTypes().add(utt);
		return utt;
	}

	public FrontAdvancementType createFrontAdvancementType(double width, double height,
			double drillingDepth, double drillingWellsPerFaceSquareMeter) {
		// Like the two methods below, this returns the object without adding it to the scenario or
		// any map, so the caller must attach it.
		FrontAdvancementType type = OpenpitFactory.eINSTANCE.createFrontAdvancementType();
		type.setWidth(width);
		type.setDrillingDepth(drillingDepth);
		type.setHeight(height);
		type.setDrillingWellsPerFaceSquareMeter(drillingWellsPerFaceSquareMeter);
		return type;
	}

	public TopSurfaceAdvancementType createTopSurfaceAdvancementType(double width, double height,
			 double drillingWellsPerFaceSquareMeter) {
		TopSurfaceAdvancementType type = OpenpitFactory.eINSTANCE.createTopSurfaceAdvancementType();
		type.setWidth(width);
		// The height argument is stored as the thickness.
		type.setThickness(height);
		type.setDrillingWellsPerFaceSquareMeter(drillingWellsPerFaceSquareMeter);
		return type;
	}

	public DozingAdvancementType createDozingAdvancementType(double width, double height) {
		DozingAdvancementType type = OpenpitFactory.eINSTANCE.createDozingAdvancementType();
		// The height argument becomes the thickness, as for the top-surface type.
		type.setWidth(width);
		type.setThickness(height);
		return type;
	}

	public OpenpitScenario loadScenario(String path) {
		// Resolves the path to an absolute one before handing it to the loader, as saveScenario
		// does.
		EMFExcelLoader<OpenpitScenario> loader = OpenpitDataTransform.transform.createLoader(Paths.get(path).toAbsolutePath().toString());
		loader.load();
		// Replaces the shared scenario field, so later create calls add to the loaded model. The
		// identifier maps still need updateLink.
		scenario = (Scenario) loader.getRootObject();
		return (OpenpitScenario)scenario;
	}

	/**
	 * Rebuilds the lookup tables for materials, ore types, mine areas, arcs, nodes and segments
	 * from the current scenario. Put replaces existing keys, so with duplicate identifiers the
	 * last object in each list wins.
	 */
	public void updateLink() {
		scenario.getMaterials().forEach(mt -> {
			materialByIdentifier.put(mt.getIdentifier(), mt);
		});
		
		scenario.getOreTypes().forEach(ot -> {
			oreTypesByIdentifier.put(ot.getIdentifier(), ot);
		});
		
		scenario.getMineAreas().forEach(ma -> {
			mineAreasByIdentifier.put(ma.getIdentifier(), ma);
		});
		scenario.getMineArcs().forEach(ma -> {
			mineArcsByIdentifier.put(ma.getIdentifier(), ma);
		});
		scenario.getMineNodes().forEach(mn -> {
			mineNodesByIdentifier.put(mn.getIdentifier(), mn);
		});
		scenario.getMineSegments().forEach(ms -> {
			mineSegmentsByIdentifier.put(ms.getIdentifier(), ms);
		});
	}
}
