package com.quanotec.minetwin.openpit.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorTaskType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;

class OpenpitModelTest {
	@Test
	void scenarioHoldsBlockDumpAreaAndExcavatorThroughTheGenericApi() {
		OpenpitFactory factory = OpenpitFactory.eINSTANCE;
		OpenpitScenario scenario = factory.createOpenpitScenario();
		Block block = factory.createBlock();
		DumpArea dumpArea = factory.createDumpArea();
		Excavator excavator = factory.createExcavator();
		scenario.getBlocks().add(block);
		scenario.getExcavators().add(excavator);
		dumpArea.eSet(OpenpitPackage.Literals.DUMP_AREA__SCENARIO, scenario);

		assertSame(scenario, block.getScenario());
		assertSame(scenario, excavator.eContainer());
		assertEquals(List.of(dumpArea), scenario.eGet(OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS));
		excavator.eSet(OpenpitPackage.Literals.EXCAVATOR__EXCAVATOR_TASK_TYPE, ExcavatorTaskType.LOAD_OUT);
		assertEquals(ExcavatorTaskType.LOAD_OUT, excavator.getExcavatorTaskType());
		excavator.eUnset(OpenpitPackage.Literals.EXCAVATOR__EXCAVATOR_TASK_TYPE);
		assertEquals(ExcavatorTaskType.EXCAVATING, excavator.getExcavatorTaskType());
		dumpArea.setMaxQuality(0.4);
		assertEquals(0.4, dumpArea.eGet(OpenpitPackage.Literals.DUMP_AREA__MAX_QUALITY));
	}

	/** Each class's eGet/eSet switch must use the feature ids its package assigns. */
	@Test
	void everyAttributeRoundTripsUnderItsPackageFeatureId() {
		for (EClassifier classifier : OpenpitPackage.eINSTANCE.getEClassifiers()) {
			if (classifier instanceof EClass eClass && !eClass.isAbstract()) {
				EObject object = OpenpitFactory.eINSTANCE.create(eClass);
				for (EAttribute attribute : eClass.getEAllAttributes()) {
					Object value = sample(attribute, object.eGet(attribute));
					if (value == null || attribute.isMany()) continue;
					object.eSet(attribute, value);
					assertEquals(value, object.eGet(attribute), eClass.getName() + "." + attribute.getName());
					assertTrue(object.eIsSet(attribute), eClass.getName() + "." + attribute.getName());
				}
			}
		}
	}

	static Object sample(EAttribute attribute, Object current) {
		Class<?> type = attribute.getEAttributeType().getInstanceClass();
		if (attribute.getEAttributeType() instanceof EEnum eEnum)
			return eEnum.getELiterals().get(eEnum.getELiterals().size() - 1).getInstance();
		return type == double.class ? (Object) ((Double) current + 1.5) : type == int.class ? (Object) ((Integer) current + 1)
				: type == boolean.class ? (Object) !(Boolean) current : type == String.class ? "x" : null;
	}
}
