/*
 * Shared editor page for battery objects on the general tab. It builds three double-valued fields,
 * each bound to a battery feature, labelled and tooltipped from the localized messages, and each
 * carrying a variation-study button. Subclasses pick the concrete battery type through the
 * constructor and add their own page configuration.
 */
package com.quanotec.minetwin.application.newproperty.pages.energy;

import static com.quanotec.desktop.binding.ValidationStrategies.*;
import static com.quanotec.minetwin.datamodel.DatamodelPackage.Literals.*;
import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.Battery;

public abstract class AbstractBatteryPage<T extends Battery> extends EmfPage<T> {

    /**
     * The class token goes straight to the superclass; each subclass passes its own battery class
     * here.
     */
    public AbstractBatteryPage(Class<T> cl) {
        super(cl);
    }

    @Override
    protected void createContentsInternal() {
        emfDoubleEditor()
                .feature(BATTERY__CAPACITY)
                .label(messages().BATTERY__BATTERY_CAPACITY)
                .validationStrategy(doublePositive())
                .tooltip(messages().COLUMN_TOOLTIP_BATTERY__BATTERY_CAPACITY)
                .addButton(new VariationStudyButton<>())
                .create();

        // Minimum recharging level uses a percentage validator that excludes zero, unlike capacity
        // and charging rate, which only have to be positive.
        emfDoubleEditor()
                .feature(BATTERY__MIN_RECHARGING_LEVEL)
                .label(messages().BATTERY__BATTERY_MIN_CAPACITY)
                .validationStrategy(doublePercentageWithoutZero())
                .tooltip(messages().COLUMN_TOOLTIP_BATTERY__BATTERY_MIN_CAPACITY)
                .addButton(new VariationStudyButton<>())
                .create();

        emfDoubleEditor()
                .feature(BATTERY__CHARGING_RATE)
                .label(messages().BATTERY__CHARGING_RATE)
                .validationStrategy(doublePositive())
                .tooltip(messages().COLUMN_TOOLTIP_BATTERY__CHARGING_RATE)
                .addButton(new VariationStudyButton<>())
                .create();
    }

    @Override
    protected String getTab() {
        return messages().TAB_GENERAL;
    }
}
