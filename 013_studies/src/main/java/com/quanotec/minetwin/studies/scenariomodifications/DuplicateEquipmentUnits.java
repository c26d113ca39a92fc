package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.studies.core.Modification;

import java.util.ArrayList;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * This modification adds the copies of included equipment units of a specified type.
 * The identifier of a copy is the identifier of the original with the suffix " copy".
 * <p>
 * This is a generic class.
 * The generic parameter E extends EquipmentUnit, so its subclasses, such as Truck, can be used.
 */
public abstract class DuplicateEquipmentUnits<E extends EquipmentUnit> extends Modification 
	 implements EquipmentUnitClassModificationOrStudy<E>,
	 		    ConstraintsAnalysisModification {

	@Override
	public String name() {
		return "Duplicate number of " + equipmentClassNamePlural();
	}

	/**
	 * Override for use in inheritors. For example, for duplicating the number of
	 * loaders of some particular type only.
	 */
	public boolean applyToEquipmentUnit(E equipmentUnit) {
		return true;
	}

	@Override
	public String description() {
		return "Add a copy of every " + equipmentClassName() + " defined in the scenario with type and all other characteristics and assignments identical to the original.";
	}
	
	/**
	 * Works on a deep copy, so the passed scenario is never changed.
	 */
	@Override
	public Scenario modify(EObject baseScenario) {
		if (baseScenario instanceof Scenario) {
			Scenario mineTwinScenario = (Scenario) baseScenario;
			Scenario scenarioCopy = EcoreUtil.copy(mineTwinScenario);
			
			EList<E> equipmentUnitsList = equipmentUnitsList(scenarioCopy);

			// Iterates a snapshot because copies are appended to the same live list. Only units
			// that are included and accepted by applyToEquipmentUnit are copied, so 3 trucks with
			// 2 included end up as 5.
			new ArrayList<E>(equipmentUnitsList).stream()
					.filter(EquipmentUnit::isIncluded)
					.filter(this::applyToEquipmentUnit)
					.forEach(equipmentUnit -> {
						// EcoreUtil.copy copies the unit with its contained objects. References to
						// objects outside the unit still point to the same targets, which keeps
						// the type and assignments identical.
						E equipmentUnitCopy = EcoreUtil.copy(equipmentUnit);
						// For example, "T1" gets a copy named "T1 copy".
						equipmentUnitCopy.setIdentifier(equipmentUnit.getIdentifier() + " copy");
						equipmentUnitsList.add(equipmentUnitCopy);
					});
			
			return scenarioCopy;
		} else {
			throw new IllegalArgumentException("The provided scenario instance is not of type " 
					+ Scenario.class.getCanonicalName() + ". "
					+ "Make sure the implementation of modify method is consistent with the implementation of isApplicable method. "
					+ "Also make sure the isApplicable is called before calling modify method.");
		}
	}
	
	public boolean isApplicable(EObject scenario) {
		if (scenario instanceof Scenario) {
			Scenario mineTwinScenario = (Scenario) scenario;
			// Uses the same filters as modify, so an applicable scenario always gains at least one
			// unit.
			if (equipmentUnitsList(mineTwinScenario).stream()
																	.filter(this::applyToEquipmentUnit)
																	.anyMatch(EquipmentUnit::isIncluded))
				return true;
		}
		return false;
	}

	@Override
	public ConstraintType constraintType() {
		return ConstraintsAnalysisModification.ConstraintType.PRACTICAL;
	}
	
	@Override
	public String constraintName() {
		return equipmentClassNamePlural();
	}

}
