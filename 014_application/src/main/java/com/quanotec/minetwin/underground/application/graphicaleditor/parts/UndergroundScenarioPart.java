/*
 * Defines which model objects appear as children of an underground scenario in the graphical
 * editor. It merges thirteen scenario feature lists into one observable list: nine generic ones
 * from the shared datamodel and four underground-specific ones. The merged list follows the
 * scenario held by containerObservable.
 */
package com.quanotec.minetwin.underground.application.graphicaleditor.parts;

import com.quanotec.minetwin.application.graphicaleditor.parts.AbstractScenarioPart;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

public class UndergroundScenarioPart extends AbstractScenarioPart<UndergroundScenario> {

    @Override
    protected IObservableList<Object> getChildContentsObservable(UndergroundScenario scenario) {
        // multiList concatenates the lists in array order, so arcs and layout layers come first
        // and cross dock points last. A new child type only appears in the editor once its feature
        // is added to this array.
        return EMFProperties.multiList(new EStructuralFeature[] {
                DatamodelPackage.Literals.SCENARIO__MINE_ARCS,
                DatamodelPackage.Literals.SCENARIO__LAYOUT_LAYERS,
                DatamodelPackage.Literals.SCENARIO__MINE_NODES,
                DatamodelPackage.Literals.SCENARIO__FUELING_STATIONS,
                DatamodelPackage.Literals.SCENARIO__RECHARGING_STATIONS,
                DatamodelPackage.Literals.SCENARIO__RECHARGING_BAYS,
                DatamodelPackage.Literals.SCENARIO__STORAGES,
                DatamodelPackage.Literals.SCENARIO__CRUSHERS,
                DatamodelPackage.Literals.SCENARIO__PROCESSING_PLANTS,
                UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES,
                UndergroundPackage.Literals.UNDERGROUND_SCENARIO__MOBILE_FEEDERS,
                UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SKIP_HOISTS,
                UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS })
                .observeDetail(containerObservable);
    }

}
