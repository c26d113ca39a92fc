/*
 * Builds the general-tab property page for a ChargingTask. The page has disabled begin and end
 * date fields, combo boxes that link the task to a mining front and a charger, and a wells count
 * field. The combo box choices come from the injected DataBindings, so that field must be filled
 * before createContentsInternal runs. configureInternal gives every charging task the same type
 * name and description.
 */
package com.quanotec.minetwin.application.newproperty.pages.tasks;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargingTask;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class ChargingTaskPage extends EmfPage<ChargingTask> {

    @PageServiceInject
    private DataBindings dataBindings;

    public ChargingTaskPage() {
        super(ChargingTask.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void createContentsInternal() {
        // Both date fields are built with enable(false) in their text properties, so the dates are
        // shown but not typed in here. Each one still carries a VariationStudyButton.
        emfLocalDateTimeEditor()
                .feature(DatamodelPackage.Literals.TASK__BEGIN_DATE)
                .label(MineTwinMessages.messages().TASK__BEGIN_DATE)
                .tooltip(MineTwinMessages.messages().TASK__BEGIN_DATE)
                .textProperties(TextProperties.newInstance().enable(false))
                .addButton(new VariationStudyButton<>())
                .create();

        emfLocalDateTimeEditor()
                .feature(DatamodelPackage.Literals.TASK__END_DATE)
                .label(MineTwinMessages.messages().TASK__END_DATE)
                .tooltip(MineTwinMessages.messages().TASK__END_DATE)
                .textProperties(TextProperties.newInstance().enable(false))
                .addButton(new VariationStudyButton<>())
                .create();

        // Choices come from dataBindings.miningFrontsObservable and are shown by their identifier
        // feature. canBeNull always returns true, so the task may be left without a mining front.
        // A showProperty button is added next to the box.
        emfComboboxEditor(MiningFront.class)
                .feature(DatamodelPackage.Literals.CHARGING_TASK__MINING_FRONT)
                .label(MineTwinMessages.messages().OBJECT_MINING_FRONT)
                .elements(dataBindings.miningFrontsObservable)
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .tooltip(MineTwinMessages.messages().OBJECT_MINING_FRONT)
                .addButton(Buttons.showProperty())
                .canBeNull(() -> true)
                .create();

        // Same pattern as the mining front, with dataBindings.chargers as the source list and the
        // same nullable setting.
        emfComboboxEditor(Charger.class)
                .feature(DatamodelPackage.Literals.CHARGING_TASK__CHARGER)
                .label(MineTwinMessages.messages().CHARGING_TASK__CHARGER)
                .elements(dataBindings.chargers)
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .tooltip(MineTwinMessages.messages().CHARGING_TASK__CHARGER)
                .addButton(Buttons.showProperty())
                .canBeNull(() -> true)
                .create();

        // The wells count is edited as a double and validated with doublePositive(0). It has no
        // VariationStudyButton, unlike the date fields.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.CHARGING_TASK__WELLS_COUNT)
                .label(MineTwinMessages.messages().CHARGING_TASK__WELLS_COUNT)
                .validationStrategy(ValidationStrategies.doublePositive(0))
                .tooltip(MineTwinMessages.messages().CHARGING_TASK__WELLS_COUNT)
                .create();
    }

    @Override
    protected void configureInternal(IPageConfiguration<ChargingTask> pageConfiguration) {
        // The type name and the description both return OBJECT_CHARGING_TASK; neither lambda reads
        // its parameter.
        pageConfiguration.objectTypeName(oreType -> MineTwinMessages.messages().OBJECT_CHARGING_TASK);
        pageConfiguration.objectDescription(shift -> MineTwinMessages.messages().OBJECT_CHARGING_TASK);
    }
}
