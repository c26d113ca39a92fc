/*
 * Builds the general-tab property page for an excavator relocation task, binding each editor to a
 * feature of the ExcavatorRelocationTask being edited. The begin and end dates appear with text
 * input disabled, and each has a variation study button. Two combo boxes set the destination
 * block, chosen among the mining fronts, and the excavator to move. Both draw their items from
 * lists on the injected data bindings, show them by identifier, and may be left empty.
 * configureInternal uses one localized text for both the type name and the description.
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
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorRelocationTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

public class ExcavatorRelocationTaskPage extends EmfPage<ExcavatorRelocationTask> {

	/**
	 * Source of the mining front and excavator lists; createContentsInternal reads it, so
	 * injection has to happen before the contents are created.
	 */
	@PageServiceInject
	private OpenPitDataBindings dataBindings;

	public ExcavatorRelocationTaskPage() {
		super(ExcavatorRelocationTask.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {

		emfLocalDateTimeEditor()
			.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE)
			.label(MineTwinMessages.messages().TASK__BEGIN_DATE)
			.tooltip(MineTwinMessages.messages().TASK__BEGIN_DATE)
			.textProperties(TextProperties.newInstance()
					.enable(false)
				)
			.addButton(new VariationStudyButton())
			.create();
		
		// Same setup as the begin date editor, bound to the end date feature instead.
		emfLocalDateTimeEditor()
			.feature(DatamodelPackage.Literals.TASK__END_DATE)
			.label(MineTwinMessages.messages().TASK__END_DATE)
			.tooltip(MineTwinMessages.messages().TASK__END_DATE)
			.textProperties(TextProperties.newInstance()
					.enable(false)
				)
			.addButton(new VariationStudyButton())
			.create();


		// The destination is typed as a MiningFront, so its candidates are the same mining fronts
		// list that the dozing task page uses for its block.
		emfComboboxEditor(MiningFront.class)
			.feature(OpenpitPackage.Literals.EXCAVATOR_RELOCATION_TASK__DEST_BLOCK)
			.label(OpenPitMessages.messages().EXCAVATOR_RELOCATION_TASK__DEST_BLOCK)
			.elements(dataBindings.miningFrontsObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(OpenPitMessages.messages().EXCAVATOR_RELOCATION_TASK__DEST_BLOCK)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();

		emfComboboxEditor(Excavator.class)
			.feature(OpenpitPackage.Literals.EXCAVATOR_RELOCATION_TASK__EXCAVATOR)
			.label(OpenPitMessages.messages().EXCAVATOR_RELOCATION_TASK__EXCAVATOR)
			.elements(dataBindings.excavators)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(OpenPitMessages.messages().EXCAVATOR_RELOCATION_TASK__EXCAVATOR)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();

	}

	@Override
	protected void configureInternal(IPageConfiguration<ExcavatorRelocationTask> pageConfiguration) {
		// The task argument is not used, so all relocation tasks share one type name and
		// description.
		pageConfiguration.objectTypeName(task -> OpenPitMessages.messages().OBJECT_EXCAVATOR_RELOCATION_TASK);
		pageConfiguration.objectDescription(task -> OpenPitMessages.messages().OBJECT_EXCAVATOR_RELOCATION_TASK);

	}

}
