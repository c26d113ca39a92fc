/*
 * Builds the general-tab property page for a ContinuousMiner. The miner's own capacity and volume
 * get editable double fields with variation study buttons, and a combobox picks its
 * ContinuousMinerType from the list held in the injected dataBindings. Below a separator, three
 * editors are bound through continuousMinerTypeObservable to the selected type instead of the
 * miner, and each is disabled, so the type's values can be seen here but not changed. Choosing
 * another type in the combobox moves that detail observable, so the disabled fields then show the
 * newly chosen type's values.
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
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class ContinuousMinerPage extends EmfPage<ContinuousMiner> {
    
    /**
     * Detail observable of the miner's type: it follows the inherited observable, so whenever the
     * edited miner or its type reference changes it yields the current type. It reads observable
     * in a field initializer, which Java runs only after super(ContinuousMiner.class) returns, so
     * it sees whatever that constructor left there.
     */
    private IObservableValue<ContinuousMinerType> continuousMinerTypeObservable = 
            EMFProperties.value(UndergroundPackage.Literals.CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE)
            .observeDetail(observable);
    
    /**
     * Supplies continuousMinerTypesObservable for the type combobox; createContentsInternal
     * dereferences it without a null check, so it has to be set before contents are created.
     */
    @PageServiceInject
    private UndergroundDataBindings dataBindings;
    
    public ContinuousMinerPage() {
        super(ContinuousMiner.class);
    }
    
    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }
    
    @Override
    protected void configureInternal(IPageConfiguration<ContinuousMiner> pageConfiguration) {
        pageConfiguration.objectTypeName(obj -> UndergroundMessages.messages().OBJECT_CONTINUOUS_MINER);
    }
    
    @Override
    protected void createContentsInternal() {
        // Capacity and volume use doublePositiveWithZero, so zero is accepted here, unlike the
        // type fields further down, which use doublePositive.
        emfDoubleEditor()
            .feature(UndergroundPackage.Literals.CONTINUOUS_MINER__CAPACITY)
            .label(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__CAPACITY)
            .validationStrategy(ValidationStrategies.doublePositiveWithZero())
            .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CONTINUOUS_MINER_TYPE__CAPACITY)
            .addButton(new VariationStudyButton())
            .create();

        emfDoubleEditor()
            .feature(UndergroundPackage.Literals.CONTINUOUS_MINER__VOLUME)
            .label(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__VOLUME)
            .validationStrategy(ValidationStrategies.doublePositiveWithZero())
            .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CONTINUOUS_MINER_TYPE__VOLUME)
            .addButton(new VariationStudyButton())
            .create();
        
        // The canBeNull supplier always returns false, so the combobox is set up not to take an
        // empty choice; the disabled fields below all read their values from whichever type is
        // selected. Entries are labelled by their identifier feature.
        emfComboboxEditor(ContinuousMinerType.class)
            .feature(UndergroundPackage.Literals.CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE)
            .label(UndergroundMessages.messages().CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE)
            .elements(dataBindings.continuousMinerTypesObservable)
            .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
            .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE)
            .addButton(Buttons.showProperty())
            .canBeNull(() -> false)
            .create();

        separator();
        
        // The container is the type observable, not the page object, so this editor reads the
        // selected type's feature; enabled(t -> false) makes it display-only on this page.
        emfDoubleEditor()
            .container(continuousMinerTypeObservable)
            .feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__RELOCATION_SPEED)
            .label(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__RELOCATION_SPEED)
            .validationStrategy(ValidationStrategies.doublePositive())
            .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CONTINUOUS_MINER_TYPE__RELOCATION_SPEED)
            .enabled(t -> false)
            .create();

        emfDoubleEditor()
            .container(continuousMinerTypeObservable)
            .feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__PERFORMANCE)
            .label(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__PERFORMANCE)
            .validationStrategy(ValidationStrategies.doublePositive())
            .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CONTINUOUS_MINER_TYPE__PERFORMANCE)
            .enabled(t -> false)
            .create();

        emfRealDistributionEditor()
            .container(continuousMinerTypeObservable)
            .feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__TIME_PER_BOLT)
            .label(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__TIME_PER_BOLT)
            .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CONTINUOUS_MINER_TYPE__TIME_PER_BOLT)
            .enabled(t -> false)
            .create();
    }
}
