package com.quanotec.minetwin.openpit.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.EquipmentUnitCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;
import java.util.function.Function;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Open-pit units (dozers, excavators): the shared equipment unit checks on the road network (a base
 * node the model places the unit at), and the unit's type.
 */
public class TypedEquipmentUnitCheck<E extends EquipmentUnit> extends EquipmentUnitCheck<E> {
	private final EStructuralFeature typeFeature;

	public TypedEquipmentUnitCheck(Function<Scenario, List<E>> getterObjects, EStructuralFeature typeFeature) {
		super(getterObjects, ArcType.ROAD);
		this.typeFeature = typeFeature;
	}

	@Override
	protected List<Issue> validateOneObject(E unit, ValidationContext context) {
		List<Issue> result = super.validateOneObject(unit, context);
		checkNotEmpty(Issue.Type.ERROR, unit, typeFeature).ifPresent(result::add);
		return result;
	}
}
