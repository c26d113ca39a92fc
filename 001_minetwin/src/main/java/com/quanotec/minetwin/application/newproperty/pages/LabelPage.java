/*
 * Visualization tab for a label object, with one bound editor per feature: a visibility checkbox,
 * an integer font size, a color, and X, Y and Z offsets. Font size must pass a positive-integer
 * validation strategy. Offsets accept any double.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.application.newproperty.PagesUtil;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class LabelPage extends EmfPage<LabelObject>{

	@PageServiceInject
	private DataBindings dataBindings;

	@PageServiceInject
	private PagesUtil pagesUtil;
	
	public LabelPage() {
		super(LabelObject.class);
	}
	
	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_VISUALIZATION;
	}
	
	@Override
	protected void configureInternal(IPageConfiguration<LabelObject> pageConfiguration) {
		// Every label object gets the same tab priority of 10, whatever its state.
		pageConfiguration.tabPriority(o -> 10d);
	}
	
	@Override
	protected void createContentsInternal() {
		emfBooleanEditor()
			.feature(DatamodelPackage.Literals.LABEL_OBJECT__VISIBLE)
			.label(MineTwinMessages.messages().LABEL_OBJECT__VISIBLE)
			.tooltip(MineTwinMessages.messages().LABEL_OBJECT__VISIBLE)
			.create();

		// Input that fails the integerPositive strategy is rejected by the editor's validation.
		emfIntegerEditor()
			.feature(DatamodelPackage.Literals.LABEL_OBJECT__FONT_SIZE)
			.label(MineTwinMessages.messages().TEXT_LABEL__FONT_SIZE)
			.validationStrategy(ValidationStrategies.integerPositive())
			.create();

		emfColorEditor()
			.feature(DatamodelPackage.Literals.LABEL_OBJECT__COLOR)
			.label(MineTwinMessages.messages().ZONE__COLOR)
			.create();
				
		// Offsets use doubleAny, so negative values and zero are accepted for all three axes.
		emfDoubleEditor()
			.feature(DatamodelPackage.Literals.LABEL_OBJECT__OFFSET_X)
			.label(MineTwinMessages.messages().OFFSET_X)
			.validationStrategy(ValidationStrategies.doubleAny())
			.create();		
		
		emfDoubleEditor()
			.feature(DatamodelPackage.Literals.LABEL_OBJECT__OFFSET_Y)
			.label(MineTwinMessages.messages().OFFSET_Y)
			.validationStrategy(ValidationStrategies.doubleAny())
			.create();		

		emfDoubleEditor()
			.feature(DatamodelPackage.Literals.LABEL_OBJECT__OFFSET_Z)
			.label(MineTwinMessages.messages().OFFSET_Z)
			.validationStrategy(ValidationStrategies.doubleAny())
			.create();		
	}
}
