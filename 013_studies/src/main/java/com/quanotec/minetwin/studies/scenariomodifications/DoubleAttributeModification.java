/*
 * Declares an attribute field and an object list field. name, description and modify return null
 * for any input, and isApplicable returns false for every scenario.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.studies.core.Modification;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

public class DoubleAttributeModification extends Modification {
    private EAttribute eAttribute;
    private List<EObject> eObjects;
    
    @Override
    public String name() {
        return null;
    }

    @Override
    public String description() {
        return null;
    }

    @Override
    public EObject modify(EObject baseScenario) {
        return null;
    }

    public boolean isApplicable(EObject scenario) {
        return false;
    }
}
