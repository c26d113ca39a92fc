/*
 * Builds the General tab for a loader type. Capacity and volume are double fields checked by the
 * doublePositive validation strategy. Loading and unloading durations are real-distribution
 * editors. The start loading policy is picked from every enum value, with each one shown through
 * its description. Every numeric and distribution field carries a variation study button, and the
 * policy field does not.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipmenttypes;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.builders.EmfEnumSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfRealDistributionSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfTextSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.StartLoadingPolicy;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class LoaderTypePage extends EmfPage<LoaderType> {

	public LoaderTypePage() {
		super(LoaderType.class);
	}
	

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {
		// Each editor binds one loader type feature and reuses its label text as the tooltip.
		emfDoubleEditor()
		.feature(DatamodelPackage.Literals.LOADER_TYPE__CAPACITY)
		.label(MineTwinMessages.messages().LOADER_TYPE__CAPACITY)
		.validationStrategy(ValidationStrategies.doublePositive())
		.tooltip(MineTwinMessages.messages().LOADER_TYPE__CAPACITY)
		.addButton(new VariationStudyButton<>())
		.create();

		emfDoubleEditor()
		.feature(DatamodelPackage.Literals.LOADER_TYPE__VOLUME)
		.label(MineTwinMessages.messages().LOADER_TYPE__VOLUME)
		.validationStrategy(ValidationStrategies.doublePositive())
		.tooltip(MineTwinMessages.messages().LOADER_TYPE__VOLUME)
		.addButton(new VariationStudyButton<>())
		.create();

		// Durations are edited as real distributions rather than single numbers, one editor for
		// loading and one for unloading.
		emfRealDistributionEditor()
		.feature(DatamodelPackage.Literals.LOADER_TYPE__LOADING_DURATION)
		.label(MineTwinMessages.messages().LOADER_TYPE__LOADING_DURATION)
		.tooltip(MineTwinMessages.messages().LOADER_TYPE__LOADING_DURATION)
		.addButton(new VariationStudyButton<>())
		.create();

		emfRealDistributionEditor()
		.feature(DatamodelPackage.Literals.LOADER_TYPE__UNLOADING_DURATION)
		.label(MineTwinMessages.messages().LOADER_TYPE__UNLOADING_DURATION)
		.tooltip(MineTwinMessages.messages().LOADER_TYPE__UNLOADING_DURATION)
		.addButton(new VariationStudyButton<>())
		.create();
		
		// All StartLoadingPolicy values are offered, and each is displayed through the utility
		// description rather than the enum's name.
		emfEnumEditor(StartLoadingPolicy.class)
		.feature(DatamodelPackage.Literals.LOADER_TYPE__START_LOADING_POLICY)
		.label(MineTwinMessages.messages().LOADER_TYPE__START_LOADING_POLICY)
		.elements(StartLoadingPolicy.values())
		.format((unT, ty) -> Utils.getStartLoadingPolicyDescription(ty))
		.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_LOADER_TYPE__START_LOADING_POLICY)
		.create();
	}

	@Override
	protected void configureInternal(IPageConfiguration<LoaderType> pageConfiguration) {
		// The same type name is returned for every loader type object.
		pageConfiguration.objectTypeName(obj -> MineTwinMessages.messages().OBJECT_LOADER_TYPE);
	}
}
