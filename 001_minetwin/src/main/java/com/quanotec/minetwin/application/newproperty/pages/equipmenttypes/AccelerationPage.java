/*
 * Builds the property-editor page for an AccelerationType object. The constructor passes the model
 * class to EmfPage, getTab places the page on the acceleration tab, configureInternal gives it a
 * constant page priority, and createContentsInternal adds one enum editor and four double editors.
 * Each editor is a builder chain that binds a model feature, a localized label and tooltip, and,
 * for the doubles, a validation strategy and a variation-study button, then ends with create().
 */
package com.quanotec.minetwin.application.newproperty.pages.equipmenttypes;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.AccelerationRule;
import com.quanotec.minetwin.datamodel.AccelerationType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class AccelerationPage extends EmfPage<AccelerationType> {

    public AccelerationPage() {
        super(AccelerationType.class);
    }

    @Override
    protected void configureInternal(IPageConfiguration<AccelerationType> pageConfiguration) {
        // The priority lambda ignores the object it is given and returns 0 for every
        // AccelerationType.
        pageConfiguration.pagePriority(x -> 0);
    }

    @Override
    protected void createContentsInternal() {

        // The enum editor offers every AccelerationRule literal and shows each one through
        // Utils.getAccelerationRuleDescription rather than by its literal name; it is the one
        // editor on this page without a variation-study button.
        emfEnumEditor(AccelerationRule.class)
            .feature(DatamodelPackage.Literals.ACCELERATION_TYPE__ACCELERATION_RULE)

            .label(MineTwinMessages.messages().TYPE__ACCELERATION_RULE)
            .elements(AccelerationRule.values())

                .format((t, s) -> Utils.getAccelerationRuleDescription(s))
            .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_TYPE__ACCELERATION_RULE)
            .create();

        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.ACCELERATION_TYPE__ATTENTION_DISTANCE)
                .label(MineTwinMessages.messages().TYPE__ATTENTION_DISTANCE)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_TYPE__ATTENTION_DISTANCE)
                .addButton(new VariationStudyButton<>())
                .create();

        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.ACCELERATION_TYPE__SAFE_DISTANCE_AT_ZERO_SPEED)
                .label(MineTwinMessages.messages().TYPE__SAFE_DISTANCE_AT_ZERO_SPEED)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_TYPE__SAFE_DISTANCE_AT_ZERO_SPEED)
                .addButton(new VariationStudyButton<>())
                .create();

        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.ACCELERATION_TYPE__MAX_ACCELERATION)
                .label(MineTwinMessages.messages().TYPE__MAX_ACCELERATION)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_TYPE__MAX_ACCELERATION)
                .addButton(new VariationStudyButton<>())
                .create();

        // Maximum deceleration uses doubleAny instead of the doublePositive strategy used by the
        // three distance and acceleration editors above, so it is not held to their positive-only
        // rule.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.ACCELERATION_TYPE__MAX_DECELERATION)
                .label(MineTwinMessages.messages().TYPE__MAX_DECELERATION)
                .validationStrategy(ValidationStrategies.doubleAny())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_TYPE__MAX_DECELERATION)
                .addButton(new VariationStudyButton<>())
                .create();
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_ACCELERATION;
    }
}
