/*
 * Widens the maintenance sets page so its equipment types also come from the underground
 * scenario's lists.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.minetwin.application.newproperty.pages.MaintenanceSetsPage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;

public class UndergroundMaintenanceSetsPage extends MaintenanceSetsPage {

    @Override
    protected List<EStructuralFeature> getEquipmentTypeFeatures() {
        // The inherited list is appended to in place, so it must be mutable. The five underground
        // type lists and the scenario's skip hoist feature follow the base features in the order
        // written here.
        List<EStructuralFeature> features = super.getEquipmentTypeFeatures();
        features.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTER_TYPES);
        features.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINER_TYPES);
        features.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CAR_TYPES);
        features.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALER_TYPES);
        features.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINE_TYPES);
        features.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SKIP_HOISTS);
        return features;
    }
}
