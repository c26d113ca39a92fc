/*
 * Builds the general-tab property page for a roof-bolting task. It creates begin and end date
 * editors with disabled text fields, and combo boxes for the mining front and the roof bolter fed
 * from the injected data bindings. It also creates a numeric editor for the bolts count, guarded
 * by a validation strategy from ValidationStrategies. Because the combos read from the bindings
 * field, the framework must inject it before createContentsInternal is called. configureInternal
 * names and describes the edited object.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages.tasks;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.UndergroundDataBindings;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBoltingTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class RoofboltingTaskPage extends EmfPage<RoofBoltingTask> {
	
	/**
	 * Set by the page framework through the annotation. The mining-front and roof-bolter combos
	 * read observables from it, so it must be non-null when contents are created.
	 */
	@PageServiceInject
	private UndergroundDataBindings dataBindings;
	
	public RoofboltingTaskPage() {
		// Gives the base page the RoofBoltingTask class token, which matches the generic
		// parameter.
		super(RoofBoltingTask.class);
	}

	@Override
	protected String getTab() {
		// Returns the general tab message, so this page is grouped with the other task pages on
		// that tab.
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {
		
		// The end date below is configured identically: enable(false) switches off the typed
		// input, and a variation study button is attached.
		emfLocalDateTimeEditor()//
			.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE)//
			.label(MineTwinMessages.messages().TASK__BEGIN_DATE)//
			.tooltip(MineTwinMessages.messages().TASK__BEGIN_DATE)//
			.textProperties(TextProperties.newInstance().enable(false))//
			.addButton(new VariationStudyButton())//
			.create();
		
		emfLocalDateTimeEditor()//
			.feature(DatamodelPackage.Literals.TASK__END_DATE)//
			.label(MineTwinMessages.messages().TASK__END_DATE)//
			.tooltip(MineTwinMessages.messages().TASK__END_DATE)//
			.textProperties(TextProperties.newInstance().enable(false))//
			.addButton(new VariationStudyButton())//
			.create();
		
		// Reuses the shared mining-fronts observable that the continuous mining page also uses,
		// listing fronts by identifier. A null selection is accepted because the supplier returns
		// true.
		emfComboboxEditor(MiningFront.class)//
			.feature(UndergroundPackage.Literals.ROOF_BOLTING_TASK__STOPE)//
			.label(UndergroundMessages.messages().ROOF_BOLTING_TASK__STOPE)//
			.elements(dataBindings.miningFrontsObservable)//
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)//
			.tooltip(UndergroundMessages.messages().ROOF_BOLTING_TASK__STOPE)//
			.addButton(Buttons.showProperty())//
			.canBeNull(() -> true)//
			.create();
		
		// Populates the bolter choices from roofBoltersObservable, with a show-property button and
		// an optional selection.
		emfComboboxEditor(RoofBolter.class)//
			.feature(UndergroundPackage.Literals.ROOF_BOLTING_TASK__ROOF_BOLTER)//
			.label(UndergroundMessages.messages().ROOF_BOLTING_TASK__ROOF_BOLTER)//
			.elements(dataBindings.roofBoltersObservable)//
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)//
			.tooltip(UndergroundMessages.messages().ROOF_BOLTING_TASK__ROOF_BOLTER)//
			.addButton(Buttons.showProperty())//
			.canBeNull(() -> true)//
			.create();
		
		// TODO: добавить корректное поле для BOLTS_COUNT
		emfDoubleEditor()//
		.feature(UndergroundPackage.Literals.ROOF_BOLTING_TASK__BOLTS_COUNT)//
		.label(UndergroundMessages.messages().ROOF_BOLTING_TASK__BOLTS_COUNT)//
		.validationStrategy(ValidationStrategies.doublePositive(0))//
		.tooltip(UndergroundMessages.messages().ROOF_BOLTING_TASK__BOLTS_COUNT)//
		.create();
		
	}
	
	@Override
	protected void configureInternal(IPageConfiguration<RoofBoltingTask> pageConfiguration) {
		// Both lambdas discard the context and return the same roof-bolting message for the type
		// name and the description.
		pageConfiguration.objectTypeName(context -> UndergroundMessages.messages().OBJECT_ROOF_BOLTING_TASK);
		pageConfiguration.objectDescription(context -> UndergroundMessages.messages().OBJECT_ROOF_BOLTING_TASK);
	}
}
