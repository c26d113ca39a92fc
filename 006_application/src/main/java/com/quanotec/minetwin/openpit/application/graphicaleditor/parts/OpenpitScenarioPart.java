/*
 * Editor part for an open-pit scenario that sets which model lists become its child parts and in
 * what order. getChildContentsObservable joins the scenario's object lists into one observable
 * list, which follows the scenario held in containerObservable. The comparator ranks those
 * children: 3D records first, mine arcs next, and everything else after.
 */
package com.quanotec.minetwin.openpit.application.graphicaleditor.parts;

import com.quanotec.minetwin.application.graphicaleditor.parts.AbstractScenarioPart;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;

import java.util.Comparator;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

public class OpenpitScenarioPart extends AbstractScenarioPart<OpenpitScenario> {

    protected Comparator<Object> getChildsContentComparator() {
        return (o1, o2) -> {
            // Priority is 0 for 3D records, 1 for mine arcs and 2 for anything else. Comparing a
            // MineArc with a storage gives 1 against 2, a negative result, so the arc sorts first.
            // Objects with the same priority compare as equal.
            int firstObjectPriority = (o1 instanceof Object3DRecord) ? 0 : ((o1 instanceof MineArc) ? 1 : 2);
            int secondObjectPriority = (o2 instanceof Object3DRecord) ? 0 : ((o2 instanceof MineArc) ? 1 : 2);
            return Integer.compare(firstObjectPriority, secondObjectPriority);
        };
    }

    @Override
    protected IObservableList<Object> getChildContentsObservable(OpenpitScenario scenario) {
        // Lists are joined in the order of this array, so a new kind of scenario child appears in
        // the editor only once its feature is added here. observeDetail rebinds the combined list
        // whenever the observed container scenario changes.
        return EMFProperties
                .multiList(new EStructuralFeature[] {DatamodelPackage.Literals.SCENARIO__OBJECT3D_RECORDS, DatamodelPackage.Literals.SCENARIO__MINE_ARCS,
                        DatamodelPackage.Literals.SCENARIO__LAYOUT_LAYERS, DatamodelPackage.Literals.SCENARIO__MINE_NODES,
                        DatamodelPackage.Literals.SCENARIO__FUELING_STATIONS,
                        DatamodelPackage.Literals.SCENARIO__RECHARGING_STATIONS, DatamodelPackage.Literals.SCENARIO__RECHARGING_BAYS,
                        DatamodelPackage.Literals.SCENARIO__STORAGES,
                        DatamodelPackage.Literals.SCENARIO__CRUSHERS, DatamodelPackage.Literals.SCENARIO__PROCESSING_PLANTS,
                        OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS})
                .observeDetail(containerObservable);
    }
}
