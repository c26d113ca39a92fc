/*
 * Builds the general-tab property page for a dozing task, binding each editor to a feature of the
 * DozingTask being edited. The begin and end date editors show the task's dates with their text
 * input disabled, and each offers a variation study button. Two combo boxes pick the mining front
 * (the block feature) and the dozer from lists held by the injected data bindings, and both show
 * items by identifier. configureInternal sets the same localized text as both the type name and
 * the description.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages.tasks;

import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.application.utils.OpenPitDataBindings;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

public class DozingTaskPage extends EmfPage<DozingTask> {

	/**
	 * Supplies the mining front and dozer lists for the combo boxes; createContentsInternal reads
	 * it, so it must be injected before the contents are built.
	 */
	@PageServiceInject
	private OpenPitDataBindings dataBindings;

	public DozingTaskPage() {
		super(DozingTask.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {

		// Text input is turned off, so the date cannot be typed here; the variation study button
		// is the only control added next to it.
		emfLocalDateTimeEditor()
			.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE)
			.label(MineTwinMessages.messages().TASK__BEGIN_DATE)
			.tooltip(MineTwinMessages.messages().TASK__BEGIN_DATE)
			.textProperties(TextProperties.newInstance()
					.enable(false)
				)
			.addButton(new VariationStudyButton())
			.create();
		
		emfLocalDateTimeEditor()
			.feature(DatamodelPackage.Literals.TASK__END_DATE)
			.label(MineTwinMessages.messages().TASK__END_DATE)
			.tooltip(MineTwinMessages.messages().TASK__END_DATE)
			.textProperties(TextProperties.newInstance()
					.enable(false)
				)
			.addButton(new VariationStudyButton())
			.create();


		// The canBeNull supplier always returns true, so an empty choice is allowed and the task's
		// block may be null.
		emfComboboxEditor(MiningFront.class)
			.feature(OpenpitPackage.Literals.DOZING_TASK__BLOCK)
			.label(MineTwinMessages.messages().OBJECT_MINING_FRONT)
			.elements(dataBindings.miningFrontsObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(MineTwinMessages.messages().OBJECT_MINING_FRONT)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();

		emfComboboxEditor(Dozer.class)
			.feature(OpenpitPackage.Literals.DOZING_TASK__DOZER)
			.label(OpenPitMessages.messages().DOZING_TASK__DOZER)
			.elements(dataBindings.dozers)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(OpenPitMessages.messages().DOZING_TASK__DOZER)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();

	}

	@Override
	protected void configureInternal(IPageConfiguration<DozingTask> pageConfiguration) {
		// The lambda ignores the task, so every dozing task gets the same type name and
		// description.
		pageConfiguration.objectTypeName(task -> OpenPitMessages.messages().OBJECT_DOZING_TASK);
		pageConfiguration.objectDescription(task -> OpenPitMessages.messages().OBJECT_DOZING_TASK);
	}

}
