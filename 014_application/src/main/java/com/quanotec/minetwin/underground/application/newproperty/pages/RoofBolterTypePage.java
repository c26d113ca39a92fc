/*
 * Builds the general-tab property page for a RoofBolterType. It binds a real-distribution editor
 * to the time per bolt and a double editor to the speed, and each editor carries a
 * VariationStudyButton.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolterType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class RoofBolterTypePage extends EmfPage<RoofBolterType> {

    public RoofBolterTypePage() {
        super(RoofBolterType.class);
    }

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}
	@Override
    protected void createContentsInternal() {
    	// Time per bolt is a distribution rather than a single number, so it uses the distribution
    	// editor and gets no validation strategy.
    	emfRealDistributionEditor()
			.feature(UndergroundPackage.Literals.ROOF_BOLTER_TYPE__TIME_PER_BOLT)
			.label(UndergroundMessages.messages().ROOF_BOLTER_TYPE__TIME_PER_BOLT)
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_ROOF_BOLTER_TYPE__TIME_PER_BOLT)
			.addButton(new VariationStudyButton())
			.create();

    	// Speed is a plain double, checked by the doublePositive strategy.
    	emfDoubleEditor()
    	    .feature(UndergroundPackage.Literals.ROOF_BOLTER_TYPE__SPEED)
    	    .label(UndergroundMessages.messages().ROOF_BOLTER_TYPE__SPEED)
    	    .validationStrategy(ValidationStrategies.doublePositive())
    	    .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_ROOF_BOLTER_TYPE__SPEED)
            .addButton(new VariationStudyButton())
            .create();
    }

	@Override
	protected void configureInternal(IPageConfiguration<RoofBolterType> pageConfiguration) {
		// The lambda ignores its argument, so every RoofBolterType shows the same localized type
		// name.
		pageConfiguration.objectTypeName(obj -> UndergroundMessages.messages().OBJECT_ROOF_BOLTER_TYPE);
	}

}
