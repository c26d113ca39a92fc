/*
 * Checks the open-pit validator and its helpers against one small scenario built in the
 * constructor: four nodes spaced along the x axis, three bidirectional road arcs joining them in a
 * line, a segment holding only the first arc, a production ore type and block B1 on that segment.
 * Each test adds dump areas or grades through the helpers. It then either calls the path and
 * connection helpers directly or runs the whole validator through messagesOf. JUnit Jupiter makes
 * a new instance per test method by default, so every test starts from this fresh scenario and
 * edits from one test do not reach another.
 */
package com.quanotec.minetwin.openpit.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.LoadOutTask;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.HaulageTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.minetwin.validation.issues.ObjectIssue;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;

class OpenpitValidatorTest {

	private final OpenpitScenario scenario = OpenpitFactory.eINSTANCE.createOpenpitScenario();
	private final MineNode[] nodes = new MineNode[4];
	private final Block block = OpenpitFactory.eINSTANCE.createBlock();
	private final OreType ore = DatamodelFactory.eINSTANCE.createOreType();

	/** A road N0-N1-N2-N3 of 100 m arcs; the block lies on the first arc. */
	OpenpitValidatorTest() {
		OpenpitLiterals.literal(null);
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = DatamodelFactory.eINSTANCE.createMineNode();
			nodes[i].setIdentifier("N" + i);
			// Only x varies, giving positions 0, 100, 200 and 300; the path test expects N0 to N2
			// to measure 200, two arcs of 100.
			nodes[i].setX(i * 100);
			scenario.getMineNodes().add(nodes[i]);
		}
		MineSegment segment = DatamodelFactory.eINSTANCE.createMineSegment();
		// Arc Ai joins Ni to Ni+1, making A0, A1 and A2 in list order; removing index 1 later cuts
		// the road between N1 and N2.
		for (int i = 0; i < 3; i++) {
			MineArc arc = DatamodelFactory.eINSTANCE.createMineArc();
			arc.setIdentifier("A" + i);
			arc.setSourceNode(nodes[i]);
			arc.setDestNode(nodes[i + 1]);
			arc.setType(ArcType.ROAD);
			arc.setBidirectional(true);
			scenario.getMineArcs().add(arc);
			// Only A0 joins the segment, so the block lies on that single arc; the expected
			// shortest path begins at its source N0.
			if (i == 0) {
				segment.getMineArcs().add(arc);
			}
		}
		scenario.getMineSegments().add(segment);
		ore.setMiningType(MiningType.PRODUCTION);
		scenario.getOreTypes().add(ore);
		block.setIdentifier("B1");
		block.setMineSegment(segment);
		block.setOreType(ore);
		scenario.getBlocks().add(block);
	}

	/**
	 * Builds an included dump area that accepts grades from minQuality to maxQuality, lists
	 * inbound as an inbound ore flow node, and adds the area to the scenario; a null inbound
	 * leaves it with no inbound node.
	 */
	private DumpArea dumpArea(String identifier, MineNode inbound, double minQuality, double maxQuality) {
		DumpArea dumpArea = OpenpitFactory.eINSTANCE.createDumpArea();
		dumpArea.setIdentifier(identifier);
		dumpArea.setIncluded(true);
		dumpArea.setMinQuality(minQuality);
		dumpArea.setMaxQuality(maxQuality);
		if (inbound != null) {
			dumpArea.getInboundOreFlowNodes().add(inbound);
		}
		scenario.getDumpAreas().add(dumpArea);
		return dumpArea;
	}

	/**
	 * Each call appends another SUBSTANCE record rather than replacing an earlier one.
	 */
	private void blockGrade(double substanceFraction) {
		Material substance = DatamodelFactory.eINSTANCE.createMaterial();
		substance.setMaterialType(MaterialType.SUBSTANCE);
		MaterialMixRecord record = DatamodelFactory.eINSTANCE.createMaterialMixRecord();
		record.setMaterial(substance);
		record.setFraction(substanceFraction);
		block.getMaterialMix().add(record);
	}

	/**
	 * Builds a fresh OpenpitValidator on every call, so results follow the latest edits. It keeps
	 * the message of each ERROR that is an ObjectIssue for exactly this object, compared by
	 * identity; warnings and issues about other objects are dropped.
	 */
	private List<String> messagesOf(Object object) {
		return new OpenpitValidator().validate(scenario).stream()
				.filter(i -> i instanceof ObjectIssue oi && oi.getObject() == object && i.getType() == Issue.Type.ERROR)
				.map(Issue::getMessageError).toList();
	}

	@Test
	void nearestSuitableDumpAreaIsFoundAlongTheRoads() {
		// Grade 0.3 lies inside the 0-to-1 range of both dump areas, so both suit the block and
		// road distance decides.
		blockGrade(0.3);
		DumpArea near = dumpArea("near", nodes[2], 0, 1);
		DumpArea far = dumpArea("far", nodes[3], 0, 1);

		BlockShortersPathsManager.PathData path = BlockShortersPathsManager.invalidateShortestPath(block);
		assertEquals(near, path.nearestSuitableDumpArea);
		// Two 100 m arcs, N0 to N1 to N2, give 200; the far area at N3 would be 300.
		assertEquals(200, path.nearestSuitableDumpAreaPathLength, 1e-6);
		assertEquals(List.of(nodes[0], nodes[1], nodes[2]), path.shortestPath.second);

		// An excluded dump area, or one whose grade range misses the block's grade, is passed by.
		near.setIncluded(false);
		assertEquals(far, BlockShortersPathsManager.invalidateShortestPath(block).nearestSuitableDumpArea);
		// A minimum of 0.5 is above the block's 0.3, and near is already excluded, so no area
		// suits and the result is null.
		far.setMinQuality(0.5);
		assertNull(BlockShortersPathsManager.invalidateShortestPath(block).nearestSuitableDumpArea);
	}

	@Test
	void roadNodesFeedDumpAreasUnderTheOpenPitRules() {
		DumpArea dumpArea = dumpArea("D1", nodes[3], 0, 1);
		OpenPitOreFlowConnectionRules rules = new OpenPitOreFlowConnectionRules(scenario);

		assertTrue(rules.filterAllowedOutboundNodes(nodes[1], dumpArea));
		assertTrue(rules.filterAllowedInboundNodes(dumpArea, nodes[1]));
		// A node already fed by the dump area cannot feed it back.
		dumpArea.getOutboundOreFlowNodes().add(nodes[0]);
		// N0 is now an outbound node of the dump area, so it is refused as an inbound one; a new
		// rules object is built over the edited scenario.
		assertFalse(new OpenPitOreFlowConnectionRules(scenario).filterAllowedInboundNodes(dumpArea, nodes[0]));
	}

	@Test
	void blockGradeMustSuitItsMiningType() {
		// No material mix has been added yet, so the production block has no positive grade.
		assertTrue(messagesOf(block).contains(OpenPitMessages.messages().PRODUCTION_BLOCK_QUALITY_SHOULD_BE_A_POSITIVE_NUMBER));

		// DEVELOPMENT with a 0.2 substance swaps which rule fires: the development rule rejects
		// the substance and the production grade rule no longer reports.
		ore.setMiningType(MiningType.DEVELOPMENT);
		blockGrade(0.2);
		List<String> messages = messagesOf(block);
		assertTrue(messages.contains(OpenPitMessages.messages().DEVELOPMENT_BLOCK_SHOULD_NOT_CONTAINS_SUBSTANCE_MATERIALS));
		assertFalse(messages.contains(OpenPitMessages.messages().PRODUCTION_BLOCK_QUALITY_SHOULD_BE_A_POSITIVE_NUMBER));
	}

	@Test
	void dumpAreaOutflowLeadsToOneConveyorOnly() {
		DumpArea dumpArea = dumpArea("D1", nodes[3], 0, 1);
		dumpArea.setUnloadingPointsCount(1);
		dumpArea.setCapacity(1000);
		// Two conveyors, each with its own source listed as an outbound node of the dump area, so
		// the outflow reaches more than one conveyor.
		for (int i = 0; i < 2; i++) {
			MineNode from = DatamodelFactory.eINSTANCE.createMineNode();
			MineNode to = DatamodelFactory.eINSTANCE.createMineNode();
			scenario.getMineNodes().addAll(List.of(from, to));
			MineArc belt = DatamodelFactory.eINSTANCE.createMineArc();
			belt.setSourceNode(from);
			belt.setDestNode(to);
			belt.setType(ArcType.CONVEYOR);
			scenario.getMineArcs().add(belt);
			dumpArea.getOutboundOreFlowNodes().add(from);
		}
		// Exactly one error is expected, so the unloading points and capacity set above must
		// satisfy the other dump area checks.
		assertEquals(List.of(OpenPitMessages.messages().DUMP_AREA_OUTFLOW_CONVEYOR_CONNECTION_SHOULD_LEAD_ONLY_TO_ONE_CONVEYOR), messagesOf(dumpArea));

		// Without an inbound connection trucks cannot reach the dump area.
		dumpArea.getInboundOreFlowNodes().clear();
		// The missing inbound connection adds a second error beside the conveyor one.
		assertEquals(2, messagesOf(dumpArea).size());
	}

	/** The model places a dozer at its base node: without one the scenario does not pass. */
	@Test
	void dozerNeedsABaseNode() {
		Dozer dozer = OpenpitFactory.eINSTANCE.createDozer();
		dozer.setIdentifier("Dozer");
		dozer.setDozerType(OpenpitFactory.eINSTANCE.createDozerType());
		scenario.getDozers().add(dozer);
		assertEquals(1, messagesOf(dozer).size());
		dozer.setBaseNode(nodes[3]);
		assertEquals(List.of(), messagesOf(dozer));
	}

	@Test
	void blockNeedsARoadToASuitableDumpArea() {
		blockGrade(0.3);
		dumpArea("D1", nodes[3], 0, 1);
		String noPath = OpenPitMessages.messages().SHORTEST_PATH_TO_SUITABLE_DUMP_AREA_NOT_FOUND;
		assertFalse(messagesOf(block).contains(noPath));

		// Index 1 is A1, between N1 and N2, so N3 is cut off from the block and the no-path error
		// appears.
		scenario.getMineArcs().remove(1);
		assertTrue(messagesOf(block).contains(noPath));
	}

	@Test
	void haulageTaskNeedsItsFieldsAndAnExcavatorLoadingAtItsBlock() {
		HaulageTask haulage = OpenpitFactory.eINSTANCE.createHaulageTask();
		haulage.setBeginDate(LocalDateTime.of(2026, 1, 1, 0, 0));
		haulage.setEndDate(LocalDateTime.of(2026, 1, 2, 0, 0));
		scenario.getTasks().add(haulage);
		// With only the dates set, four errors are expected.
		assertEquals(4, messagesOf(haulage).size());

		haulage.setTruck(DatamodelFactory.eINSTANCE.createTruck());
		haulage.setSourceBlock(block);
		haulage.setDestDumpArea(dumpArea("D1", nodes[3], 0, 1));
		haulage.setRunsCount(5);
		List<String> messages = messagesOf(haulage);
		assertEquals(1, messages.size());
		// The one error left names an excavator, since no load-out task has one at the source
		// block yet.
		assertTrue(messages.get(0).contains(OpenPitMessages.messages().OBJECT_EXCAVATOR));

		LoadOutTask loadOut = DatamodelFactory.eINSTANCE.createLoadOutTask();
		loadOut.setEquipment(OpenpitFactory.eINSTANCE.createExcavator());
		loadOut.setLocation(block);
		scenario.getTasks().add(loadOut);
		assertEquals(List.of(), messagesOf(haulage));
	}
}
