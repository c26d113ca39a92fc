/*
 * Edits the drill type of an underground drilling machine type on the general tab. It uses an
 * enabled combo that lists every drill type, so unlike the drilling machine page the value can be
 * changed here.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.UndergroundUtils;
import com.quanotec.minetwin.underground.datamodel.underground.DrillType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundDrillingMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class UndergroundDrillingMachineTypePage extends EmfPage<UndergroundDrillingMachineType> {

    public UndergroundDrillingMachineTypePage() {
        super(UndergroundDrillingMachineType.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void createContentsInternal() {
        // No container is set, so the feature is bound against the edited drilling machine type.
        emfEnumEditor(DrillType.class)
                .feature(UndergroundPackage.Literals.UNDERGROUND_DRILLING_MACHINE_TYPE__DRILL_TYPE)
                .label(UndergroundMessages.messages().DRILL_TYPE)
                .elements(DrillType.values())
                .format((drillType, mode) -> UndergroundUtils.getDrillTypeDescription(mode))
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_DRILL_TYPE)
                .create();
    }
}
