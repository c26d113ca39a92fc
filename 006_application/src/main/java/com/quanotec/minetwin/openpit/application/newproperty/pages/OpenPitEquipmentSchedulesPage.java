/*
 * Shows the equipment schedules page for open-pit objects, deciding which objects get the page and
 * which stoppage owners it lists. The visibility rule first rejects mining fronts, dump areas and
 * equipment types, then accepts any stoppage owner or asset. The owner list starts with the base
 * page's entries, and for an excavator or dozer that has a type, the failure sets and then the
 * maintenance sets of that type are appended.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.pages.equipments.EquipmentSchedulesPage;
import com.quanotec.minetwin.datamodel.Asset;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.StoppagesOwner;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;

import java.util.List;

public class OpenPitEquipmentSchedulesPage extends EquipmentSchedulesPage {

    @Override
    protected void configureInternal(IPageConfiguration<IdentifiedObject> pageConfiguration) {
        // Exclusions are tested before the inclusions, so an object that is, for example, both a
        // DumpArea and an Asset is still hidden.
        pageConfiguration.visible(ids -> {
            if (ids instanceof MiningFront) return false;
            if (ids instanceof DumpArea) return false;
            if (ids instanceof EquipmentType) return false;
            return ids instanceof StoppagesOwner || ids instanceof Asset;
        });
    }

    @Override
    protected void fillStoppagesOwners(IdentifiedObject unit, List<IdentifiedObject> ids) {
        // The base entries are filled first, so type-level sets always follow them in the list.
        super.fillStoppagesOwners(unit, ids);

        // An excavator or dozer with no type falls through both branches and keeps only the base
        // entries.
        if(unit instanceof Excavator excavator && excavator.getExcavatorType() != null) {
            ids.addAll(excavator.getExcavatorType().getFailureSets());
            ids.addAll(excavator.getExcavatorType().getMaintenanceSets());
        } else if(unit instanceof Dozer dozer && dozer.getDozerType() != null) {
            ids.addAll(dozer.getDozerType().getFailureSets());
            ids.addAll(dozer.getDozerType().getMaintenanceSets());
        }
    }
}
