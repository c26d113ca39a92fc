/*
 * Builds the general-tab property page for a RailVeyor, with seven numeric editors bound straight
 * to the edited object's features. Each field can be edited and has a variation study button. The
 * six decimal values must be strictly positive, and the car count uses the integer positive check.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipments;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class RailVeyorPage extends EmfPage<RailVeyor> {

    public RailVeyorPage() {
        super(RailVeyor.class);
    };

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<RailVeyor> pageConfiguration) {
        // The lambda ignores the object it is given, so every RailVeyor gets the same type name.
        pageConfiguration.objectTypeName((oreType) -> MineTwinMessages.messages().OBJECT_RAIL_VEYOR);
    }

    @Override
    protected void createContentsInternal() {

        // The speed, loading speed and unloading speed editors differ only in their feature, label
        // and tooltip; all use the positive double check.
        emfDoubleEditor().feature(DatamodelPackage.Literals.RAIL_VEYOR__SPEED).label(messages().RAIL_VEYOR__SPEED)
                .validationStrategy(ValidationStrategies.doublePositive()).tooltip(messages().COLUMN_TOOLTIP_RAIL_VEYOR__SPEED)
                .addButton(new VariationStudyButton<>()).create();
        emfDoubleEditor().feature(DatamodelPackage.Literals.RAIL_VEYOR__LOADING_SPEED).label(messages().RAIL_VEYOR__LOADING_SPEED)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(messages().COLUMN_TOOLTIP_RAIL_VEYOR__LOADING_SPEED).addButton(new VariationStudyButton<>()).create();
        emfDoubleEditor().feature(DatamodelPackage.Literals.RAIL_VEYOR__UNLOADING_SPEED).label(messages().RAIL_VEYOR__UNLOADING_SPEED)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(messages().COLUMN_TOOLTIP_RAIL_VEYOR__UNLOADING_SPEED).addButton(new VariationStudyButton<>()).create();
        // Loading rate, car capacity and car length follow the same pattern, so a new decimal
        // field can be added by copying one of these chains.
        emfDoubleEditor().feature(DatamodelPackage.Literals.RAIL_VEYOR__LOADING_RATE).label(messages().RAIL_VEYOR__LOADING_RATE)
                .validationStrategy(ValidationStrategies.doublePositive()).tooltip(messages().COLUMN_TOOLTIP_RAIL_VEYOR__LOADING_RATE)
                .addButton(new VariationStudyButton<>()).create();
        emfDoubleEditor().feature(DatamodelPackage.Literals.RAIL_VEYOR__CAR_CAPACITY).label(messages().RAIL_VEYOR__CAR_CAPACITY)
                .validationStrategy(ValidationStrategies.doublePositive()).tooltip(messages().COLUMN_TOOLTIP_RAIL_VEYOR__CAR_CAPACITY)
                .addButton(new VariationStudyButton<>()).create();
        emfDoubleEditor().feature(DatamodelPackage.Literals.RAIL_VEYOR__CAR_LENGTH).label(messages().RAIL_VEYOR__CAR_LENGTH)
                .validationStrategy(ValidationStrategies.doublePositive()).tooltip(messages().COLUMN_TOOLTIP_RAIL_VEYOR__CAR_LENGTH)
                .addButton(new VariationStudyButton<>()).create();
        // The only integer editor on the page, since the number of cars is a whole count; it uses
        // integerPositive instead of doublePositive.
        emfIntegerEditor().feature(DatamodelPackage.Literals.RAIL_VEYOR__CARS_COUNT).label(messages().RAIL_VEYOR__CARS_COUNT)
                .validationStrategy(ValidationStrategies.integerPositive()).tooltip(messages().COLUMN_TOOLTIP_RAIL_VEYOR__CARS_COUNT)
                .addButton(new VariationStudyButton<>()).create();
    }

}
