/*
 * Builds the general-tab property page for a DrillingTask. It has the same layout as
 * ChargingTaskPage, with a drilling machine in place of the charger. Begin and end dates are shown
 * disabled. Mining front and drilling machine are chosen from lists in the injected DataBindings,
 * and the wells count is a validated double. configureInternal returns the same fixed text as both
 * type name and description.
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
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingTask;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class DrillingTaskPage extends EmfPage<DrillingTask> {

    @PageServiceInject
    private DataBindings dataBindings;

    public DrillingTaskPage() {
        super(DrillingTask.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void createContentsInternal() {
        // enable(false) turns off the text field, so begin and end dates are not typed in on this
        // page. The VariationStudyButton is still attached to each date.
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


        // The drilling task points at its own DRILLING_TASK__MINING_FRONT feature. It shares the
        // miningFrontsObservable source and identifier formatting with ChargingTaskPage. canBeNull
        // returns true, so no front need be chosen.
        emfComboboxEditor(MiningFront.class)
                .feature(DatamodelPackage.Literals.DRILLING_TASK__MINING_FRONT)
                .label(MineTwinMessages.messages().OBJECT_MINING_FRONT)
                .elements(dataBindings.miningFrontsObservable)
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .tooltip(MineTwinMessages.messages().OBJECT_MINING_FRONT)
                .addButton(Buttons.showProperty())
                .canBeNull(() -> true)
                .create();

        // Machines come from dataBindings.drillingMachines and are labelled by identifier. The
        // field may stay empty, and the showProperty button is added as for the mining front.
        emfComboboxEditor(DrillingMachine.class)
                .feature(DatamodelPackage.Literals.DRILLING_TASK__DRILLING_MACHINE)
                .label(MineTwinMessages.messages().DRILLING_TASK__DRILLING_MACHINE)
                .elements(dataBindings.drillingMachines)
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .tooltip(MineTwinMessages.messages().DRILLING_TASK__DRILLING_MACHINE)
                .addButton(Buttons.showProperty())
                .canBeNull(() -> true)
                .create();

        // Validated with doublePositive(0) like the charging task's wells count, and likewise
        // created without a VariationStudyButton.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.DRILLING_TASK__WELLS_COUNT)
                .label(MineTwinMessages.messages().DRILLING_TASK__WELLS_COUNT)
                .validationStrategy(ValidationStrategies.doublePositive(0))
                .tooltip(MineTwinMessages.messages().DRILLING_TASK__WELLS_COUNT)
                .create();
    }

    @Override
    protected void configureInternal(IPageConfiguration<DrillingTask> pageConfiguration) {
        // Both configuration lambdas ignore their argument and return OBJECT_DRILLING_TASK, so the
        // name and description are the same text for every drilling task.
        pageConfiguration.objectTypeName(oreType -> MineTwinMessages.messages().OBJECT_DRILLING_TASK);
        pageConfiguration.objectDescription(shift -> MineTwinMessages.messages().OBJECT_DRILLING_TASK);
    }
}
