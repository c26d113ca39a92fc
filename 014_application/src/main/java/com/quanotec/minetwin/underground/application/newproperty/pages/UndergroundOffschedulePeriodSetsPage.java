/*
 * Adds the underground scenario's equipment unit lists, rather than type lists, to the features
 * the off-schedule period sets page reads its equipment from.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.minetwin.application.newproperty.pages.OffschedulePeriodSetsPage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;

public class UndergroundOffschedulePeriodSetsPage extends OffschedulePeriodSetsPage {

    @Override
    protected List<EStructuralFeature> getEquipmentFeatures() {
        // The inherited list is extended in place and must be mutable. The six underground unit
        // features are appended after the base ones, in this order.
        List<EStructuralFeature> features = super.getEquipmentFeatures();
        features.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTERS);
        features.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINERS);
        features.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CARS);
        features.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALERS);
        features.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINES);
        features.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SKIP_HOISTS);
        return features;
    }

}
