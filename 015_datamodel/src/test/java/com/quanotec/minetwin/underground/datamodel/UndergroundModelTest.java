package com.quanotec.minetwin.underground.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoistType;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;

class UndergroundModelTest {
	@Test
	void scenarioHoldsStopeOrePassAndSkipHoistThroughTheGenericApi() {
		UndergroundFactory factory = UndergroundFactory.eINSTANCE;
		UndergroundScenario scenario = factory.createUndergroundScenario();
		Stope stope = factory.createStope();
		OrePass orePass = factory.createOrePass();
		SkipHoist skipHoist = factory.createSkipHoist();
		scenario.getStopes().add(stope);
		scenario.getOrePasses().add(orePass);
		skipHoist.eSet(UndergroundPackage.Literals.SKIP_HOIST__SCENARIO, scenario);

		assertSame(scenario, stope.getScenario());
		assertSame(scenario, orePass.eContainer());
		assertEquals(List.of(skipHoist), scenario.eGet(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SKIP_HOISTS));
		skipHoist.eSet(UndergroundPackage.Literals.SKIP_HOIST__SKIP_HOIST_TYPE, SkipHoistType.ONE_SKIP);
		assertEquals(SkipHoistType.ONE_SKIP, skipHoist.getSkipHoistType());
		stope.setEndOffset(12.5);
		assertEquals(12.5, stope.eGet(UndergroundPackage.Literals.STOPE__END_OFFSET));
		scenario.eUnset(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__STOPES);
		assertNull(stope.getScenario());
	}

	/** Each class's eGet/eSet switch must use the feature ids its package assigns. */
	@Test
	void everyAttributeRoundTripsUnderItsPackageFeatureId() {
		for (EClassifier classifier : UndergroundPackage.eINSTANCE.getEClassifiers()) {
			if (classifier instanceof EClass eClass && !eClass.isAbstract()) {
				EObject object = UndergroundFactory.eINSTANCE.create(eClass);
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
