/*
 * Edits the delays of the advancement type that belongs to the block being edited, as a table with
 * one row per delay and a toolbar to add, remove and reorder rows. The table follows the block's
 * current advancement type and edits that type's delay list directly. New rows come from
 * createOpenpitAdvancementDelay with default values. getAdvancementStepName gives the localized
 * step names, both for the cell text and for the entries of the step combo.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.minetwin.application.newproperty.pages.AdvancementTypeDelaysPage;
import com.quanotec.minetwin.datamodel.AdvancementDelay;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.AdvancementStep;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitAdvancementDelay;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.utils.random.Distributions;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Delay table for the advancement type of the edited block. Each row gives the step the delay
 * follows, its duration distribution and a description.
 */
public class OpenpitAdvancementTypeDelaysPage extends AdvancementTypeDelaysPage { 
	
	/**
	 * Follows the advancement type of whatever block the page observes. If another block is
	 * edited, or the block's type changes, the table switches to the delays of the new type.
	 */
	private IObservableValue<AdvancementType> advancementTypeObservable = 
			EMFProperties
			.value(OpenpitPackage.Literals.BLOCK__ADVANCEMENT_TYPE)
			.observeDetail(observable);
	
	@Override
	protected void createContentsInternal() {
		// Rows are OpenpitAdvancementDelay elements held in the advancement type's delay list.
		// The step, duration and description features are registered as observed features.
		emfTableEditor(OpenpitAdvancementDelay.class)
		.container(advancementTypeObservable)
		.elementsFeature(DatamodelPackage.Literals.ADVANCEMENT_TYPE__ADVANCEMENT_DELAYS)
		.columns(
				(table) -> {
					// format is given twice. The first formats the cell text from the row and its
					// value; the second labels the entries of the enum combo. Both use
					// getAdvancementStepName, so a missing step shows as an empty cell.
					table.column(OpenpitAdvancementDelay::getAfterStep)
					.name(MineTwinMessages.messages().ADVANCEMENT_DELAY__AFTER_STEP)
					.width(200)
					.tooltip(MineTwinMessages.messages().ADVANCEMENT_DELAY__AFTER_STEP)
					.format((delay, after) -> getAdvancementStepName(after))
					.emfEnumComboEditor()
					.elements(AdvancementStep.values())
					.feature(OpenpitPackage.Literals.OPENPIT_ADVANCEMENT_DELAY__AFTER_STEP)
					.format(after -> getAdvancementStepName(after))
					.build();
	
					// The cell shows the distribution as text through Distributions.toString, and
					// a distribution editor replaces the whole value.
					table.column(AdvancementDelay::getDuration)
					.name(MineTwinMessages.messages().ADVANCEMENT_DELAY__DURATION)
					.width(200)
					.tooltip(MineTwinMessages.messages().ADVANCEMENT_DELAY__DURATION)
					.format((p) -> Distributions.toString(p))
					.realDistributionEditor()
					.feature(DatamodelPackage.Literals.ADVANCEMENT_DELAY__DURATION)
					.build();
					
					// The stringIsNotEmpty strategy rejects an empty description, so every row
					// needs some text.
					table.column(AdvancementDelay::getDescription)
					.name(MineTwinMessages.messages().ADVANCEMENT_DELAY__DESCRIPTION)
					.width(200)
					.tooltip(MineTwinMessages.messages().ADVANCEMENT_DELAY__DESCRIPTION)
					.emfTextEditor()
					.feature(DatamodelPackage.Literals.ADVANCEMENT_DELAY__DESCRIPTION)
					.strategy(ValidationStrategies.stringIsNotEmpty())
					.build();
				}
		)
		.observableFeatures(
				new EStructuralFeature[] {OpenpitPackage.Literals.OPENPIT_ADVANCEMENT_DELAY__AFTER_STEP,
										  DatamodelPackage.Literals.ADVANCEMENT_DELAY__DURATION,
										  DatamodelPackage.Literals.ADVANCEMENT_DELAY__DESCRIPTION})
		.toolbar()
		.defaultAddElementAction(this::createOpenpitAdvancementDelay)
		.defaultRemoveElementAction()
		.defaultMoveUpElementAction()
		.defaultMoveDownElementAction()
		.end()
		.create();
		
	}
	
	/**
	 * A new row starts after blasting, with a constant duration of 1, so its cells are filled
	 * before the user edits them.
	 */
	protected OpenpitAdvancementDelay createOpenpitAdvancementDelay() {
		OpenpitAdvancementDelay openpitAdvancementDelay = OpenpitFactory.eINSTANCE.createOpenpitAdvancementDelay();
		openpitAdvancementDelay.setAfterStep(AdvancementStep.BLASTING);
		openpitAdvancementDelay.setDuration(new ConstantRealDistribution(1));
		return openpitAdvancementDelay;
	}
	
	/**
	 * Null gives an empty string instead of throwing. Any step value without its own case falls
	 * back to its string form, so it still shows something instead of failing.
	 */
	public String getAdvancementStepName(AdvancementStep step) {
		if (step == null) {
			return "";
		}

		switch (step) {
		case DRILLING:
			return OpenPitMessages.messages().ADVANCEMENT_STEP__DRILLING;
		case CHARGING:
			return OpenPitMessages.messages().ADVANCEMENT_STEP__CHARGING;
		case BLASTING:
			return OpenPitMessages.messages().ADVANCEMENT_STEP__BLASTING;
		case HAULAGE:
			return OpenPitMessages.messages().ADVANCEMENT_STEP__HAULAGE;
		case DOZING:
			return OpenPitMessages.messages().ADVANCEMENT_STEP__DOZING;
		default:
			return String.valueOf(step);

		}
	}
}
