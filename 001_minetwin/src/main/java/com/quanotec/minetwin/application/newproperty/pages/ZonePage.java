/*
 * Builds the general tab of a Zone page with a single color editor bound to ZONE__COLOR.
 * configureInternal sets the object type name that the page shows for the zone.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Zone;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class ZonePage extends EmfPage<Zone> {

    public ZonePage() {
        super(Zone.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void createContentsInternal() {
        emfColorEditor()
                .feature(DatamodelPackage.Literals.ZONE__COLOR)
                .label(MineTwinMessages.messages().ZONE__COLOR)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_ZONE__COLOR)
                .create();
    }

    @Override
    protected void configureInternal(IPageConfiguration<Zone> pageConfiguration) {
        // The lambda ignores its argument, so every zone gets the same OBJECT_ZONE name.
        pageConfiguration.objectTypeName(oreType -> MineTwinMessages.messages().OBJECT_ZONE);
    }
}
