/*
 * Extends the off-schedule period sets page so its equipment features also cover the open-pit
 * scenario's dozer and excavator units, rather than their types as on the failure and maintenance
 * pages.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.minetwin.application.newproperty.pages.OffschedulePeriodSetsPage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;

public class OpenpitOffschedulePeriodSetsPage extends OffschedulePeriodSetsPage {

    @Override
    protected List<EStructuralFeature> getEquipmentFeatures() {
        // The open-pit scenario's own equipment lists are appended to the base list in place.
        List<EStructuralFeature> features = super.getEquipmentFeatures();
        // The list returned by super must be modifiable for these add calls.
        features.add(OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZERS);
        features.add(OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATORS);
        return features;
    }

}
