/*
 * Builds the general-tab page for a ShuttleCar, combining editors for the car's own attributes
 * with read-only views of its assigned ShuttleCarType. A combobox fills its choices from the
 * injected UndergroundDataBindings and sets the car's type reference. shuttleCarTypeObservable
 * follows that reference as a detail of the page's observable. As a result, the three editors
 * below the separator show whichever type is currently selected. Fill factor and initial energy
 * level come from the shared DatamodelPackage transporter features rather than the underground
 * package.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.UndergroundDataBindings;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class ShuttleCarPage extends EmfPage<ShuttleCar> {

    /**
     * The combobox in createContentsInternal reads shuttleCarTypesObservable from this field, so
     * it must be set by the time contents are created.
     */
    @PageServiceInject
    private UndergroundDataBindings dataBindings;
    /**
     * The initializer runs after the super constructor returns and uses the inherited observable
     * as master. The EMF detail value tracks the shuttle-car-type feature of whatever car that
     * master currently holds.
     */
    private IObservableValue<ShuttleCarType> shuttleCarTypeObservable = EMFProperties
            .value(UndergroundPackage.Literals.SHUTTLE_CAR__SHUTTLE_CAR_TYPE)
            .observeDetail(observable);

    public ShuttleCarPage() {
        super(ShuttleCar.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<ShuttleCar> pageConfiguration) {
        pageConfiguration.objectTypeName(obj -> UndergroundMessages.messages().OBJECT_SHUTTLE_CAR);
    }

    @Override
    protected void createContentsInternal() {
        // Max haulage distance is validated with doublePositiveWithZero, unlike the doublePositive
        // used for the type's capacity and volume further down.
        emfDoubleEditor()
                .feature(UndergroundPackage.Literals.SHUTTLE_CAR__MAX_HAULAGE_DISTANCE)
                .label(UndergroundMessages.messages().SHUTTLE_CAR__MAX_HAULAGE_DISTANCE)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SHUTTLE_CAR__MAX_HAULAGE_DISTANCE)
                .addButton(new VariationStudyButton())
                .create();

        // The two transporter features chain validationStrategy and addButton in different orders,
        // but both end up with the same options: realDistributionPercentage and a
        // VariationStudyButton.
        emfRealDistributionEditor()
                .feature(DatamodelPackage.Literals.TRANSPORTER__FILL_FACTOR)
                .label(MineTwinMessages.messages().FILL_FACTOR)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_FILL_FACTOR)
                .addButton(new VariationStudyButton())
                .validationStrategy(ValidationStrategies.realDistributionPercentage())
                .create();
        emfRealDistributionEditor()
                .feature(DatamodelPackage.Literals.TRANSPORTER__INITIAL_ENERGY_LEVEL)
                .label(MineTwinMessages.messages().INITIAL_ENERGY_LEVEL)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_INITIAL_ENERGY_LEVEL)
                .validationStrategy(ValidationStrategies.realDistributionPercentage())
                .addButton(new VariationStudyButton())
                .create();

        // Items are labelled by their identifier feature. canBeNull always returns false, so the
        // editor is configured not to offer an empty choice. It gets a showProperty button instead
        // of a variation study button.
        emfComboboxEditor(ShuttleCarType.class)
                .feature(UndergroundPackage.Literals.SHUTTLE_CAR__SHUTTLE_CAR_TYPE)
                .label(UndergroundMessages.messages().SHUTTLE_CAR__SHUTTLE_CAR_TYPE)
                .elements(dataBindings.shuttleCarTypesObservable)
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SHUTTLE_CAR__SHUTTLE_CAR_TYPE)
                .addButton(Buttons.showProperty())
                .canBeNull(() -> false)
                .create();

        // The separator divides the car's editable fields from the type-derived fields below it.
        separator();

        // container(shuttleCarTypeObservable) binds these three editors to the selected type, not
        // the car. Their enabled lambdas always return false, and none adds a
        // VariationStudyButton, so the type's values are only shown here.
        emfRealDistributionEditor()
                .container(shuttleCarTypeObservable)
                .feature(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__UNLOADING_RATE)
                .label(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__UNLOADING_RATE)
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SHUTTLE_CAR_TYPE__UNLOADING_RATE)
                .enabled(shuttle -> false)
                .create();

        // The validation strategy matches ShuttleCarTypePage, even though this disabled editor
        // accepts no input.
        emfDoubleEditor()
                .container(shuttleCarTypeObservable)
                .feature(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__CAPACITY)
                .label(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__CAPACITY)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SHUTTLE_CAR_TYPE__CAPACITY)
                .enabled(t -> false)
                .create();

        emfDoubleEditor()
                .container(shuttleCarTypeObservable)
                .feature(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__VOLUME)
                .label(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__VOLUME)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SHUTTLE_CAR_TYPE__VOLUME)
                .enabled(t -> false)
                .create();
    }

}
