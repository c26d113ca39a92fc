package com.quanotec.minetwin.underground.application.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanotec.emf.excel.EMFExcelLoader;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.Section;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.datamodel.utils.UndergroundDataTransform;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The mass that the editor shows on a stope's arcs follows the edits of its composite cleaning
 * advancement type, as the editor's arcs-changed handler reads it.
 */
class UndergroundGeometryChangeManagerTest {

	@Test
	void aCompositeCleaningStopesMassFollowsItsSectionsAndRingLength() throws Exception {
		Path file = Path.of(getClass().getResource("/resources/scenarios/mines/Small mine.xlsx").toURI());
		EMFExcelLoader<UndergroundScenario> loader = UndergroundDataTransform.transform.createLoader(file.toString());
		loader.load();
		Stope stope = loader.getRootObject().getStopes().get(0);
		UndergroundGeometryChangeManager manager = new UndergroundGeometryChangeManager(null);
		manager.onScenarioLoaded(loader.getRootObject());
		List<Double> shownMasses = new ArrayList<>();
		manager.addArcsChangedHandler(arcs -> shownMasses.add(arcs.stream().mapToDouble(manager::getMass).sum()));

		// Ore still to haul and no sections yet: the blasted ore alone.
		CompositeCleaningAdvancementType type = UndergroundFactory.eINSTANCE.createCompositeCleaningAdvancementType();
		type.setOreMassToHaul(30);
		type.setDrillingRingLength(2);
		stope.setAdvancementType(type);
		assertEquals(30, shownMasses.getLast(), 1e-9);

		// The first section is the blasted one; the second adds area x ring length x density.
		for (int i = 0; i < 2; i++) {
			Section section = UndergroundFactory.eINSTANCE.createSection();
			section.setArea(5);
			type.getSections().add(section);
		}
		assertEquals(30 + 5 * 2 * stope.getDensity(), shownMasses.getLast(), 1e-9);
		type.setDrillingRingLength(4);
		assertEquals(30 + 5 * 4 * stope.getDensity(), shownMasses.getLast(), 1e-9);
	}
}
