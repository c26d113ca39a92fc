/*
 * Tests OpenpitDataTransform's saver and loader by writing a small open-pit scenario to an Excel
 * workbook in a temporary directory and reading it back. A shared builder makes two nodes, an arc
 * with two bendpoints, a truck type and a truck. The tests check that a save and load give an
 * EcoreUtil-equal copy, and that a block created through OpenPitModelFactory after loading finds a
 * loaded segment by identifier. They also check that a non-numeric cell makes loading fail with
 * one error naming its sheet, column and line.
 */
package com.quanotec.minetwin.openpit.datamodel.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.emf.excel.EMFExcelLoader;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTruckType;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenpitDataTransformTest {

	/**
	 * JUnit injects a fresh directory for each test, so each test's pit.xlsx never clashes with
	 * another's.
	 */
	@TempDir
	Path dir;

	/**
	 * Besides containment, the builder sets cross references: arc to nodes, and truck to type and
	 * base node. Non-zero coordinates such as z = 3 and y = -2.5 give the equality check more than
	 * default values to compare.
	 */
	static OpenpitScenario scenario() {
		DatamodelFactory d = DatamodelFactory.eINSTANCE;
		OpenpitScenario scenario = OpenpitFactory.eINSTANCE.createOpenpitScenario();
		scenario.setIdentifier("pit");
		MineNode n1 = d.createMineNode();
		n1.setIdentifier("N1");
		n1.setX(1);
		n1.setZ(3);
		MineNode n2 = d.createMineNode();
		n2.setIdentifier("N2");
		n2.setY(-2.5);
		scenario.getMineNodes().add(n1);
		scenario.getMineNodes().add(n2);
		MineArc arc = d.createMineArc();
		arc.setIdentifier("A1");
		arc.setSourceNode(n1);
		arc.setDestNode(n2);
		// EcoreUtil.equals compares lists in order, so the loaded bendpoints must come back as
		// 0.25 then 0.75.
		for (double x : new double[] { 0.25, 0.75 }) {
			Bendpoint bendpoint = d.createBendpoint();
			bendpoint.setX(x);
			arc.getBendpoints().add(bendpoint);
		}
		scenario.getMineArcs().add(arc);
		OpenpitTruckType truckType = OpenpitFactory.eINSTANCE.createOpenpitTruckType();
		truckType.setIdentifier("CAT");
		truckType.setCapacity(90);
		scenario.getTruckTypes().add(truckType);
		Truck truck = d.createTruck();
		truck.setIdentifier("T1");
		truck.setTruckType(truckType);
		truck.setBaseNode(n1);
		scenario.getTrucks().add(truck);
		return scenario;
	}

	@Test
	void savedScenarioLoadsBackEqual() {
		OpenpitScenario scenario = scenario();
		String path = dir.resolve("pit.xlsx").toString();
		assertTrue(OpenpitDataTransform.transform.createSaver(path, scenario).save());

		EMFExcelLoader<OpenpitScenario> loader = OpenpitDataTransform.transform.createLoader(path);
		loader.load();
		// Comparing with an empty list makes a failure print the actual errors.
		assertEquals(List.of(), loader.getErrors());
		// Compares attributes and references of the whole tree, so a lost bendpoint or truck link
		// fails here.
		assertTrue(EcoreUtil.equals(scenario, loader.getRootObject()));
	}

	@Test
	void blockCreatedAfterLoadingFindsTheLoadedMineSegment() {
		OpenpitScenario scenario = scenario();
		MineSegment segment = DatamodelFactory.eINSTANCE.createMineSegment();
		segment.setIdentifier("S1");
		scenario.getMineSegments().add(segment);
		String path = dir.resolve("pit.xlsx").toString();
		assertTrue(OpenpitDataTransform.transform.createSaver(path, scenario).save());

		// The test loads, calls updateLink, and only then creates the block that looks up segment
		// "S1" by identifier.
		OpenPitModelFactory factory = new OpenPitModelFactory();
		factory.loadScenario(path);
		factory.updateLink();
		Block block = factory.createBlock("B1", "S1", null, 2.5, 1);

		assertEquals("S1", block.getMineSegment().getIdentifier());
	}

	@Test
	void wrongValueIsReportedWithItsPlace() throws Exception {
		String path = dir.resolve("pit.xlsx").toString();
		OpenpitDataTransform.transform.createSaver(path, scenario()).save();
		Workbook workbook;
		try (InputStream in = new FileInputStream(path)) {
			workbook = WorkbookFactory.create(in);
		}
		// Finds the column headed "x" in the MineNode sheet and writes text into row 1, the first
		// data row under the header.
		var header = workbook.getSheet("MineNode").getRow(0);
		for (int i = 0; i < header.getLastCellNum(); i++)
			if (header.getCell(i).getStringCellValue().equals("x"))
				workbook.getSheet("MineNode").getRow(1).getCell(i).setCellValue("one");
		try (OutputStream out = new FileOutputStream(path)) {
			workbook.write(out);
		}

		EMFExcelLoader<OpenpitScenario> loader = OpenpitDataTransform.transform.createLoader(path);
		loader.load();
		assertFalse(loader.isLoaded());
		assertEquals(1, loader.getErrors().size());
		assertEquals("MineNode, x", loader.getErrors().get(0).getLocation());
		assertEquals(1, loader.getErrors().get(0).getLine());
		assertEquals(2, loader.getRootObject().getMineNodes().size());
	}
}
