/*
 * Extends the shared equipment schedules page so that, for five underground machine kinds, the
 * failure sets and maintenance sets of the unit's assigned type are also collected as stoppage
 * owners. The override fills the same list the caller passed in, after the base method has run.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.minetwin.application.newproperty.pages.equipments.EquipmentSchedulesPage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;

import java.util.List;

public class UndergroundEquipmentSchedulesPage extends EquipmentSchedulesPage {

    @Override
    protected void fillStoppagesOwners(IdentifiedObject unit, List<IdentifiedObject> ids) {
        // Base owners are added first, so the underground sets come after them. The ids list must
        // be mutable, since addAll is called on it.
        super.fillStoppagesOwners(unit, ids);
        // Only the first matching branch runs. A unit of one of the five kinds whose type is null,
        // or a unit of any other kind, gets only the base entries. For example, a RoofBolter whose
        // type has two failure sets and one maintenance set adds three owners, with the failure
        // sets first.
        if (unit instanceof RoofBolter roofBolter && roofBolter.getRoofBolterType() != null) {
            ids.addAll(roofBolter.getRoofBolterType().getFailureSets());
            ids.addAll(roofBolter.getRoofBolterType().getMaintenanceSets());
        } else if (unit instanceof ContinuousMiner continuousMiner && continuousMiner.getContinuousMinerType() != null) {
            ids.addAll(continuousMiner.getContinuousMinerType().getFailureSets());
            ids.addAll(continuousMiner.getContinuousMinerType().getMaintenanceSets());
        } else if (unit instanceof ShuttleCar shuttleCar && shuttleCar.getShuttleCarType() != null) {
            ids.addAll(shuttleCar.getShuttleCarType().getFailureSets());
            ids.addAll(shuttleCar.getShuttleCarType().getMaintenanceSets());
        } else if (unit instanceof Scaler scaler && scaler.getScalerType() != null) {
            ids.addAll(scaler.getScalerType().getFailureSets());
            ids.addAll(scaler.getScalerType().getMaintenanceSets());
        } else if (unit instanceof ShotcreteMachine shotcreteMachine && shotcreteMachine.getShotcreteMachineType() != null) {
            ids.addAll(shotcreteMachine.getShotcreteMachineType().getFailureSets());
            ids.addAll(shotcreteMachine.getShotcreteMachineType().getMaintenanceSets());
        }
    }
}
