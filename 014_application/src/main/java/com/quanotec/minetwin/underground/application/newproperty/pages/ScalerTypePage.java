/*
 * Builds the general-tab page for a ScalerType. It holds a distribution editor for performance and
 * a double editor for speed, each with a VariationStudyButton. ScalerPage shows these same
 * features read-only through a scaler's chosen type, while here they are bound to the type itself
 * and stay editable.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.ScalerType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class ScalerTypePage extends EmfPage<ScalerType> {

	public ScalerTypePage() {
		super(ScalerType.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<ScalerType> pageConfiguration) {
		pageConfiguration.objectTypeName(obj -> UndergroundMessages.messages().OBJECT_SCALER_TYPE);
	}

	@Override
	protected void createContentsInternal() {

		// Performance is a distribution, so it has no validation strategy; only the speed editor
		// below uses doublePositive.
		emfRealDistributionEditor()
			.feature(UndergroundPackage.Literals.SCALER_TYPE__PERFORMANCE)
			.label(UndergroundMessages.messages().SCALER_TYPE__PERFORMANCE)
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SCALER_TYPE__PERFORMANCE)
			.addButton(new VariationStudyButton())
			.create();

		emfDoubleEditor()
		    .feature(UndergroundPackage.Literals.SCALER_TYPE__SPEED)
		    .label(UndergroundMessages.messages().SCALER_TYPE__SPEED)
		    .validationStrategy(ValidationStrategies.doublePositive())
		    .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SCALER_TYPE__SPEED)
		    .addButton(new VariationStudyButton())
		    .create();
	}

}
