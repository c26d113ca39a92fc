/*
 * Narrows which maintenance bases the underground maintenance-runs page shows.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.minetwin.application.newproperty.pages.equipments.EquipmentUnitMaintenanceRunsPage;
import com.quanotec.minetwin.datamodel.MaintenanceBasis;

public class UndergroundEquipmentUnitMaintenanceRunsPage extends EquipmentUnitMaintenanceRunsPage {

    protected boolean visibleMaintenance(MaintenanceBasis maintenanceBasis) {
        // Every basis except DISTANCE is visible. A null basis is not DISTANCE, so it also returns
        // true.
        if (maintenanceBasis != MaintenanceBasis.DISTANCE) {
            return true;
        } else {
            return false;
        }
    }

}
