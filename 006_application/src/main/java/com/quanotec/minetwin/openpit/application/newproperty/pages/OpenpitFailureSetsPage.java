/*
 * Adds the open-pit dozer types and excavator types to the equipment type features that the
 * failure-set page offers, after whatever the base page returns.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.minetwin.application.newproperty.pages.FailureSetsPage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;

public class OpenpitFailureSetsPage extends FailureSetsPage {

    @Override
    protected List<EStructuralFeature> getEquipmentTypeFeatures() {
        // The open-pit scenario's own equipment lists are appended to the base list in place.
        List<EStructuralFeature> features = super.getEquipmentTypeFeatures();
        // The list returned by super must be modifiable, since add is called on it directly.
        features.add(OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZER_TYPES);
        features.add(OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATOR_TYPES);
        return features;
    }

}
