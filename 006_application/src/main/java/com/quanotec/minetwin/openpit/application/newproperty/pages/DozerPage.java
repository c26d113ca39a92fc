/*
 * Shows the property page for one dozer on the general tab. A combo box picks the dozer type, and
 * the speed and the dozing and levelling performance distributions of the chosen type appear below
 * it read-only. Those three editors use dozerTypeObservable as their container, a detail
 * observable that follows the DOZER__DOZER_TYPE feature of the page's dozer. When the combo or the
 * page input changes the type, they switch to the new type's values.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.openpit.application.utils.OpenPitDataBindings;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozerType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class DozerPage extends EmfPage<Dozer> {
    /**
     * This initialiser runs right after the superclass constructor, so the inherited observable
     * must already exist by then. The detail value follows whichever dozer the page shows.
     */
    private IObservableValue<DozerType> dozerTypeObservable = EMFProperties.value(OpenpitPackage.Literals.DOZER__DOZER_TYPE).observeDetail(observable);

    /**
     * Filled by the page framework; supplies the list of selectable dozer types.
     */
    @PageServiceInject private OpenPitDataBindings dataBindings;

    public DozerPage() {
        super(Dozer.class);
    }

    @Override
    protected String getTab() {
        return OpenPitMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<Dozer> pageConfiguration) {
        pageConfiguration.objectTypeName(obj -> OpenPitMessages.messages().OBJECT_DOZER);
    }

    @Override
    protected void createContentsInternal() {
        // The combo lists the available types by their identifier and offers no empty choice.
        emfComboboxEditor(DozerType.class).feature(OpenpitPackage.Literals.DOZER__DOZER_TYPE)
        .label(OpenPitMessages.messages().DOZER__DOZER_TYPE)
        .elements(dataBindings.dozerTypes)
        .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
        .tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DOZER__DOZER_TYPE)
        .addButton(Buttons.showProperty())
        .canBeNull(() -> false)
        .create();

        separator();

        // Bound to the type, not the dozer. Since enabled is always false, the field only
        // displays, though it still carries a positive-number validator.
        emfDoubleEditor().container(dozerTypeObservable).feature(OpenpitPackage.Literals.DOZER_TYPE__SPEED)
        .label(OpenPitMessages.messages().DOZER_TYPE__SPEED)
        .validationStrategy(ValidationStrategies.doublePositive())
        .tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DOZER_TYPE__SPEED)
        .enabled(type -> false)
        .create();

        // Also shown from the type and disabled, like the speed field.
        emfRealDistributionEditor()
	        .container(dozerTypeObservable)
		    .feature(OpenpitPackage.Literals.DOZER_TYPE__DOZING_PERFORMANCE)
		    .label(OpenPitMessages.messages().DOZER_TYPE__DOZING_PERFORMANCE)
		    .tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DOZER_TYPE__DOZING_PERFORMANCE)
		    .enabled(type -> false)
		    .create();

        // The levelling feature uses the label and tooltip keys that contain LEVELING_DOZING.
        emfRealDistributionEditor()
	        .container(dozerTypeObservable)
		    .feature(OpenpitPackage.Literals.DOZER_TYPE__LEVELING_PERFORMANCE)
		    .label(OpenPitMessages.messages().DOZER_TYPE__LEVELING_DOZING_PERFORMANCE)
		    .tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DOZER_TYPE__LEVELING_DOZING_PERFORMANCE)
	        .enabled(type -> false)
		    .create();
    }
}
