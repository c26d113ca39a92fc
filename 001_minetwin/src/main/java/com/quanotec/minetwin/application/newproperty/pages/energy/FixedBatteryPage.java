/*
 * Battery page for fixed batteries: it keeps the three inherited battery fields and only sets the
 * object type name shown for a FixedBattery.
 */
package com.quanotec.minetwin.application.newproperty.pages.energy;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.datamodel.FixedBattery;

public class FixedBatteryPage extends AbstractBatteryPage<FixedBattery> {

    public FixedBatteryPage() {
        super(FixedBattery.class);
    }

    @Override
    protected void configureInternal(IPageConfiguration<FixedBattery> pageConfiguration) {
        // The lambda ignores the object, so every fixed battery gets the same localized name.
        pageConfiguration.objectTypeName(o -> messages().OBJECT_FIXED_BATTERY);
    }
}
