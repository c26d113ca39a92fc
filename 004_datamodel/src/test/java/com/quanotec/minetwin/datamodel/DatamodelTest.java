package com.quanotec.minetwin.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

/**
 * Scenario is an interface in the model (the open-pit and underground scenarios implement it), so
 * the mine graph here is built from the classes that DatamodelFactory itself creates.
 */
class DatamodelTest {

	private static final DatamodelFactory F = DatamodelFactory.eINSTANCE;

	private static MineNode node(String id, double x, double y, double z) {
		MineNode n = F.createMineNode();
		n.eSet(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER, id);
		n.eSet(DatamodelPackage.Literals.LOCATABLE_OBJECT__X, x);
		n.eSet(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y, y);
		n.setZ(z);
		return n;
	}

	@Test
	void buildsNodesArcsAndEquipmentReadBackGenericallyAndTyped() {
		MineNode a = node("A", 0, 0, 0);
		MineNode b = node("B", 3, 10, 5);
		assertEquals("A", a.getIdentifier());
		assertEquals(3.0, b.getX());
		assertEquals(5.0, b.eGet(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z));

		MineArc arc = F.createMineArc();
		arc.eSet(DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE, a);
		arc.setDestNode(b);
		Bendpoint bp = F.createBendpoint();
		bp.setX(3);
		bp.setY(4);
		arc.getBendpoints().add(bp);
		assertSame(a, arc.getSourceNode());
		assertSame(b, arc.eGet(DatamodelPackage.Literals.MINE_ARC__DEST_NODE));
		assertSame(arc, bp.eContainer());
		assertEquals(ArcType.ROAD, arc.eGet(DatamodelPackage.Literals.MINE_ARC__TYPE));
		assertTrue(arc.isBidirectional());
		assertEquals(11.0, arc.getLength(), 1e-9);
		assertEquals(5.0 / 11.0 * 100, arc.getAverageGradient(), 1e-9);

		// Opposite pair without containment: zone.mineArcs and arc.zone.
		Zone zone = F.createZone();
		arc.setZone(zone);
		assertEquals(List.of(arc), zone.eGet(DatamodelPackage.Literals.ZONE__MINE_ARCS));
		Zone other = F.createZone();
		other.getMineArcs().add(arc);
		assertSame(other, arc.getZone());
		assertTrue(zone.getMineArcs().isEmpty());

		// Equipment: a loader of a loader type, based at a node, with an energy source owned by
		// the type (containment with opposite).
		LoaderType loaderType = F.createLoaderType();
		loaderType.setCapacity(20);
		FuelEnergySource fuel = F.createFuelEnergySource();
		loaderType.setEnergySource(fuel);
		assertSame(loaderType, fuel.getEnergySourceEquipmentType());
		assertSame(loaderType, fuel.eContainer());
		assertEquals(AccelerationRule.CONSTANT, loaderType.getAccelerationRule());
		Loader loader = F.createLoader();
		loader.eSet(DatamodelPackage.Literals.LOADER__LOADER_TYPE, loaderType);
		loader.setBaseNode(a);
		assertSame(loaderType, loader.getLoaderType());
		assertEquals(20.0, loader.getLoaderType().eGet(DatamodelPackage.Literals.LOADER_TYPE__CAPACITY));
		assertSame(a, loader.eGet(DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE));
		assertTrue((Boolean) loader.eGet(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED));

		// Containment across an interface supertype: unavailability records of an asset.
		UnavailabilityRecord record = F.createUnavailabilityRecord();
		loader.getUnavailabilityRecords().add(record);
		assertSame(loader, record.getAsset());
		record.setAsset(null);
		assertTrue(loader.getUnavailabilityRecords().isEmpty());

	}

	@Test
	void containmentWithOppositeStaysConsistentWhenEitherEndIsSet() {
		LayoutLayer first = F.createLayoutLayer();
		LayoutLayer second = F.createLayoutLayer();
		LayoutPolyline line = F.createLayoutPolyline();

		line.setLayoutLayer(first);
		assertEquals(List.of(line), first.getLayoutPolylines());
		assertSame(first, line.eContainer());
		assertSame(DatamodelPackage.Literals.LAYOUT_LAYER__LAYOUT_POLYLINES, line.eContainingFeature());

		second.getLayoutPolylines().add(line);
		assertSame(second, line.getLayoutLayer());
		assertTrue(first.getLayoutPolylines().isEmpty());

		line.eSet(DatamodelPackage.Literals.LAYOUT_POLYLINE__LAYOUT_LAYER, null);
		assertTrue(second.getLayoutPolylines().isEmpty());
		assertNull(line.eContainer());

		// Parent and child mine areas are one opposite pair.
		MineArea parent = F.createMineArea();
		MineArea child = F.createMineArea();
		child.setParentMineArea(parent);
		assertEquals(List.of(child), parent.getChildMineAreas());
		parent.getChildMineAreas().remove(child);
		assertNull(child.getParentMineArea());
		assertFalse(child.eIsSet(DatamodelPackage.Literals.MINE_AREA__PARENT_MINE_AREA));
	}

	@Test
	void freshObjectsHoldTheDefaultsThePackageDeclares() {
		for (EClassifier classifier : DatamodelPackage.eINSTANCE.getEClassifiers()) {
			if (!(classifier instanceof EClass eClass) || eClass.isAbstract() || eClass.isInterface())
				continue;
			EObject object = F.create(eClass);
			for (EAttribute attribute : eClass.getEAllAttributes()) {
				if (attribute.isMany() || attribute.isTransient())
					continue;
				assertEquals(EcoreUtil.convertToString(attribute.getEAttributeType(), attribute.getDefaultValue()),
						EcoreUtil.convertToString(attribute.getEAttributeType(), object.eGet(attribute)),
						eClass.getName() + "." + attribute.getName());
			}
		}
	}
}
