/*
 * Builds the main property page of an open-pit scenario as a column of editors, shown in the order
 * they are created. The begin and end dates show in disabled text fields, and each date has a
 * variation study button that appears only when the page settings allow it. Below them come two
 * on/off switches and a five-line description that accepts any text.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.newproperty.pages.ScenarioMainPage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class OpenpitScenarioMainPage extends ScenarioMainPage {

    protected void createContentsInternal() {
        // The text field is disabled, so the date cannot be typed here.
        emfLocalDateTimeEditor()
                .feature(DatamodelPackage.Literals.SCENARIO__BEGIN_DATE)
                .label(MineTwinMessages.messages().SCENARIO__BEGIN_DATE)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_SCENARIO__BEGIN_DATE)
                .textProperties(TextProperties.newInstance().enable(false))
                .addButton(new VariationStudyButton().setVisible(pageSettings.isVisibleVariationStudyButton()))
                .create();
        // Built the same way as the begin date, with the same read-only field and the same button
        // rule.
        emfLocalDateTimeEditor()
                .feature(DatamodelPackage.Literals.SCENARIO__END_DATE)
                .label(MineTwinMessages.messages().SCENARIO__END_DATE)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_SCENARIO__END_DATE)
                .textProperties(TextProperties.newInstance().enable(false))
                .addButton(new VariationStudyButton().setVisible(pageSettings.isVisibleVariationStudyButton()))
                .create();
        // When this flag is set, the simulation stops once there is nothing left to mine.
        emfBooleanEditor()
                .feature(DatamodelPackage.Literals.SCENARIO__STOP_SIMULATION_WHEN_NOTHING_TO_MINE)
                .label(MineTwinMessages.messages().SCENARIO_STOP_SIMULATION_WHEN_NOTHING_TO_MINE)
                .tooltip(MineTwinMessages.messages().SCENARIO_STOP_SIMULATION_WHEN_NOTHING_TO_MINE_TOOLTIP)
                .create();
        emfBooleanEditor()
                .feature(DatamodelPackage.Literals.SCENARIO__SIMULATE_ENERGY_REPLENISHMENT)
                .label(MineTwinMessages.messages().SCENARIO__SIMULATE_ENERGY_REPLENISHMENT)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_SCENARIO__SIMULATE_ENERGY_REPLENISHMENT)
                .create();
        // stringAny lets any text through, an empty description included.
        emfStringEditor()
                .feature(DatamodelPackage.Literals.SCENARIO__DESCRIPTION)
                .label(MineTwinMessages.messages().SCENARIO__DESCRIPTION)
                .validationStrategy(ValidationStrategies.stringAny())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_SCENARIO__DESCRIPTION)
                .textProperties(TextProperties.newInstance().linesCount(5))
                .create();
    }

}
