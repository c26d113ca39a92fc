/*
 * Builds the general-tab property page for a continuous mining task. It creates two date editors
 * for the begin and end dates, then two combo boxes that link the task to a mining front and to a
 * continuous miner. The combo choices are read from observables on the injected data bindings, so
 * injection has to be done before createContentsInternal runs. configureInternal supplies the text
 * used to name and describe the edited object.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages.tasks;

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
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiningTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class ContinuousMiningTaskPage extends EmfPage<ContinuousMiningTask> {

	/**
	 * The page framework fills this field through the annotation, not through the constructor.
	 * createContentsInternal reads fields from it, so a page built without injection fails there
	 * with a NullPointerException.
	 */
	@PageServiceInject
	private UndergroundDataBindings dataBindings;

	public ContinuousMiningTaskPage() {
		// Hands the edited model type to the base page as a class token, matching the generic
		// argument.
		super(ContinuousMiningTask.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {

		// TextProperties with enable(false) turns off the date's text field, and the variation
		// study button is added beside it. The end-date editor below is built the same way for the
		// other task feature.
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

		// Offers the mining fronts from the shared observable and shows each one by its
		// identifier. canBeNull answers true on every call, so the stope reference may stay unset.
		emfComboboxEditor(MiningFront.class)//
				.feature(UndergroundPackage.Literals.CONTINUOUS_MINING_TASK__STOPE)//
				.label(UndergroundMessages.messages().CONTINUOUS_MINING_TASK__STOPE)//
				.elements(dataBindings.miningFrontsObservable)//
				.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)//
				.tooltip(UndergroundMessages.messages().CONTINUOUS_MINING_TASK__STOPE)//
				.addButton(Buttons.showProperty())//
				.canBeNull(() -> true)//
				.create();


		// Follows the same pattern for the miner reference, drawing on the continuous miners
		// observable instead.
		emfComboboxEditor(ContinuousMiner.class)//
				.feature(UndergroundPackage.Literals.CONTINUOUS_MINING_TASK__CONTINUOUS_MINER)//
				.label(UndergroundMessages.messages().CONTINUOUS_MINING_TASK__CONTINUOUS_MINER)//
				.elements(dataBindings.continuousMinersObservable)//
				.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)//
				.tooltip(UndergroundMessages.messages().CONTINUOUS_MINING_TASK__CONTINUOUS_MINER)//
				.addButton(Buttons.showProperty())//
				.canBeNull(() -> true)//
				.create();

	}

	@Override
	protected void configureInternal(IPageConfiguration<ContinuousMiningTask> pageConfiguration) {
		// Both callbacks ignore the context and return the same message, so the type name and the
		// description read identically.
		pageConfiguration.objectTypeName(context -> UndergroundMessages.messages().OBJECT_CONTINUOUS_MINER_TASK);
		pageConfiguration.objectDescription(context -> UndergroundMessages.messages().OBJECT_CONTINUOUS_MINER_TASK);
	}
}
