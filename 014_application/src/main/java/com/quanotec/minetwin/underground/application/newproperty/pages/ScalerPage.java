/*
 * Builds the general-tab page for a Scaler. A combobox picks the Scaler's ScalerType from the
 * injected UndergroundDataBindings, and below it that type's speed and performance appear in
 * disabled editors. The scalerTypeObservable field follows the type reference of whichever Scaler
 * the page is bound to, so the lower editors change target when the selection changes.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.UndergroundDataBindings;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.ScalerType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class ScalerPage extends EmfPage<Scaler> {
	/**
	 * This is a detail observable on the inherited observable, and it holds the ScalerType of the
	 * current Scaler. As a field initializer it runs only after the super constructor returns, so
	 * observable must be set by then.
	 */
	private IObservableValue<ScalerType> scalerTypeObservable = EMFProperties.value(UndergroundPackage.Literals.SCALER__SCALER_TYPE)
		.observeDetail(observable);

	/**
	 * It is read in createContentsInternal without a null check, so the framework must inject it
	 * before the contents are built.
	 */
	@PageServiceInject
	private UndergroundDataBindings dataBindings;

	public ScalerPage() {
		super(Scaler.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<Scaler> pageConfiguration) {
		pageConfiguration.objectTypeName(obj -> UndergroundMessages.messages().OBJECT_SCALER);
	}

	@Override
	protected void createContentsInternal() {
		// canBeNull(() -> false) stops the type reference from being cleared through this
		// combobox, and each entry is labelled by its identifier feature.
		emfComboboxEditor(ScalerType.class)
				.feature(UndergroundPackage.Literals.SCALER__SCALER_TYPE).label(
						UndergroundMessages.messages().SCALER__SCALER_TYPE).elements(dataBindings.scalerTypesObservable)
						.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).tooltip(
								UndergroundMessages.messages().COLUMN_TOOLTIP_SCALER__SCALER_TYPE)
				.addButton(Buttons.showProperty())
				.canBeNull(() -> false)
				.create();
	    separator();

		// This editor binds to the selected ScalerType, not to the Scaler, and enabled(t -> false)
		// makes it display-only. ScalerTypePage binds the same feature directly and leaves it
		// editable.
		emfDoubleEditor().container(scalerTypeObservable).feature(UndergroundPackage.Literals.SCALER_TYPE__SPEED)
				.label(UndergroundMessages.messages().SCALER_TYPE__SPEED)
				.validationStrategy(ValidationStrategies.doublePositive()).tooltip(
						UndergroundMessages.messages().COLUMN_TOOLTIP_SCALER_TYPE__SPEED).enabled(t -> false)
				.create();

		// Performance follows the same pattern: it comes from the type, is read-only here, and has
		// no validation strategy.
		emfRealDistributionEditor().container(scalerTypeObservable)
				.feature(UndergroundPackage.Literals.SCALER_TYPE__PERFORMANCE).label(
						UndergroundMessages.messages().SCALER_TYPE__PERFORMANCE).tooltip(
								UndergroundMessages.messages().COLUMN_TOOLTIP_SCALER_TYPE__PERFORMANCE).enabled(
										t -> false)
				.create();

	}
}
