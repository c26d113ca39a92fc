/*
 * Builds the general-tab property page for a Loader, bound to the page's observed object through
 * EMF data binding. The loader's own settings come first: fill factor, initial energy level and a
 * required loader-type combobox filled from the injected dataBindings list. Below a separator,
 * every field is read-only and shows attributes of the currently selected loader type, reached
 * through a detail observable rather than the loader itself. Choosing a different type in the
 * combobox therefore makes all of those lower fields show the new type's values.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipments;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.StartLoadingPolicy;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class LoaderPage extends EmfPage<Loader> {

    /**
     * Follows the LOADER__LOADER_TYPE value of whatever Loader the inherited observable holds, so
     * the lower editors follow the selected type. Field initializers run right after
     * super(Loader.class), so this depends on the EmfPage constructor having set up observable.
     */
    private IObservableValue<LoaderType> loaderTypeObservable = EMFProperties
            .value(DatamodelPackage.Literals.LOADER__LOADER_TYPE).observeDetail(observable);
    /**
     * Supplies the loaderTypes list for the combobox, so it has to be set before
     * createContentsInternal runs.
     */
    @PageServiceInject
    private DataBindings dataBindings;

    public LoaderPage() {
        super(Loader.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<Loader> pageConfiguration) {
        // The lambda ignores its argument, so every Loader gets the same type name.
        pageConfiguration.objectTypeName(obj -> MineTwinMessages.messages().OBJECT_LOADER);
    }

    @Override
    protected void createContentsInternal() {

        // The value is a distribution, not a single number, and the percentage strategy checks it;
        // the variation study button applies to this field.
        emfRealDistributionEditor().feature(DatamodelPackage.Literals.TRANSPORTER__FILL_FACTOR)
                .label(MineTwinMessages.messages().FILL_FACTOR).tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_FILL_FACTOR)
                .addButton(new VariationStudyButton<>()).validationStrategy(ValidationStrategies.realDistributionPercentage()).create();

        emfRealDistributionEditor().feature(DatamodelPackage.Literals.TRANSPORTER__INITIAL_ENERGY_LEVEL)
                .label(MineTwinMessages.messages().INITIAL_ENERGY_LEVEL)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_INITIAL_ENERGY_LEVEL)
                .validationStrategy(ValidationStrategies.realDistributionPercentage()).addButton(new VariationStudyButton<>()).create();

        // Items are labelled by their identifier, and canBeNull returning false stops the user
        // from clearing the selection, so the detail observable below normally has a type to show.
        emfComboboxEditor(LoaderType.class).feature(DatamodelPackage.Literals.LOADER__LOADER_TYPE)
                .label(MineTwinMessages.messages().LOADER__LOADER_TYPE)
                .elements(dataBindings.loaderTypes)
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_LOADER__LOADER_TYPE)
                .addButton(Buttons.showProperty()).addButton(new VariationStudyButton<>()).canBeNull(() -> false).create();

        // Separates the loader's editable settings from the read-only properties of its type.
        separator();
        

        // Unlike the fields above, this one binds to the selected LoaderType, not to the Loader,
        // and enabled always returns false, so the value can only be read here.
        emfDoubleEditor().container(loaderTypeObservable).feature(DatamodelPackage.Literals.LOADER_TYPE__CAPACITY)
                .label(messages().LOADER_TYPE__CAPACITY).validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(messages().COLUMN_TOOLTIP_LOADER_TYPE__CAPACITY)
                .enabled(type -> false).create();

        emfDoubleEditor().container(loaderTypeObservable).feature(DatamodelPackage.Literals.LOADER_TYPE__VOLUME)
                .label(messages().LOADER_TYPE__VOLUME).validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(messages().COLUMN_TOOLTIP_LOADER_TYPE__VOLUME)
                .enabled(type -> false).create();

        emfRealDistributionEditor().container(loaderTypeObservable).feature(DatamodelPackage.Literals.LOADER_TYPE__LOADING_DURATION)
                .label(messages().LOADER_TYPE__LOADING_DURATION)
                .tooltip(messages().COLUMN_TOOLTIP_LOADER_TYPE__LOADING_DURATION)
                .enabled(type -> false).create();

        emfRealDistributionEditor().container(loaderTypeObservable).feature(DatamodelPackage.Literals.LOADER_TYPE__UNLOADING_DURATION)
                .label(messages().LOADER_TYPE__UNLOADING_DURATION)
                .tooltip(messages().COLUMN_TOOLTIP_LOADER_TYPE__UNLOADING_DURATION)
                .enabled(type -> false).create();

        // The format function ignores its first argument and turns each enum constant into text
        // through Utils.getStartLoadingPolicyDescription.
        emfEnumEditor(StartLoadingPolicy.class).container(loaderTypeObservable).feature(DatamodelPackage.Literals.LOADER_TYPE__START_LOADING_POLICY)
                .label(messages().LOADER_TYPE__START_LOADING_POLICY)
                .elements(StartLoadingPolicy.values())
                .format((unT, ty) -> Utils.getStartLoadingPolicyDescription(ty))
                .tooltip(messages().COLUMN_TOOLTIP_LOADER_TYPE__START_LOADING_POLICY)
                .enabled(type -> false).create();

        // Uses HAULER_TYPE features on the loader type object. Unlike the two speed fields, empty
        // weight is validated so that zero is accepted.
        emfDoubleEditor().container(loaderTypeObservable).feature(DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT)
                .label(messages().LOADER_TYPE__EMPTY_WEIGHT)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(messages().COLUMN_TOOLTIP_HAULER_TYPE__EMPTY_WEIGHT)
                .enabled(type -> false).create();

        emfDoubleEditor().container(loaderTypeObservable).feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED)
                .label(messages().LOADER_TYPE__MAX_EMPTY_SPEED)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(messages().COLUMN_TOOLTIP_HAULER_TYPE__EMPTY_SPEED)
                .enabled(type -> false).create();

        emfDoubleEditor().container(loaderTypeObservable).feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED)
                .label(messages().LOADER_TYPE__MAX_LOADED_SPEED)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(messages().COLUMN_TOOLTIP_HAULER_TYPE__LOADED_SPEED)
                .enabled(type -> false).create();


    }
    
}
