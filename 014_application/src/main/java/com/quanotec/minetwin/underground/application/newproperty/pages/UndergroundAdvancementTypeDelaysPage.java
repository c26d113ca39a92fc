/*
 * Edits the delays of a stope's advancement type as a table. The table's container is the
 * advancement type, observed through the page's object, and its rows are that type's advancement
 * delays. Each row holds the step it follows, a duration distribution and a description. The
 * toolbar adds rows built by createUndergroundAdvancementDelay and can remove and reorder them.
 * Step names in cells and in the combo both come from getAdvancementStepName.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.minetwin.application.newproperty.pages.AdvancementTypeDelaysPage;
import com.quanotec.minetwin.datamodel.AdvancementDelay;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.AdvancementStep;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundAdvancementDelay;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.random.Distributions;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

public class UndergroundAdvancementTypeDelaysPage extends AdvancementTypeDelaysPage { 
	
	/**
	 * Detail observable on the stope's advancement type; it follows the page's observable, so the
	 * table shows the delays of whichever stope is being edited.
	 */
	private IObservableValue<AdvancementType> advancementTypeObservable = 
			EMFProperties
			.value(UndergroundPackage.Literals.STOPE__ADVANCEMENT_TYPE)
			.observeDetail(observable);
	
	@Override
	protected void createContentsInternal() {
		emfTableEditor(UndergroundAdvancementDelay.class)
		.container(advancementTypeObservable)
		.elementsFeature(DatamodelPackage.Literals.ADVANCEMENT_TYPE__ADVANCEMENT_DELAYS)
		.columns(
				(table) -> {
					// The after-step column is edited through a combo of all AdvancementStep
					// values, using the same naming for the cell text and the combo entries.
					table.column(UndergroundAdvancementDelay::getAfterStep)
					.name(MineTwinMessages.messages().ADVANCEMENT_DELAY__AFTER_STEP)
					.width(200)
					.tooltip(MineTwinMessages.messages().ADVANCEMENT_DELAY__AFTER_STEP)
					.format((delay, after) -> getAdvancementStepName(after))
					.emfEnumComboEditor()
					.elements(AdvancementStep.values())
					.feature(UndergroundPackage.Literals.UNDERGROUND_ADVANCEMENT_DELAY__AFTER_STEP)
					.format(after -> getAdvancementStepName(after))
					.build();
	
					// Durations are probability distributions, shown as text by
					// Distributions.toString and edited with a distribution editor.
					table.column(AdvancementDelay::getDuration)
					.name(MineTwinMessages.messages().ADVANCEMENT_DELAY__DURATION)
					.width(200)
					.tooltip(MineTwinMessages.messages().ADVANCEMENT_DELAY__DURATION)
					.format((p) -> Distributions.toString(p))
					.realDistributionEditor()
					.feature(DatamodelPackage.Literals.ADVANCEMENT_DELAY__DURATION)
					.build();
					
					// A description must not be empty to pass validation.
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
				new EStructuralFeature[] {UndergroundPackage.Literals.UNDERGROUND_ADVANCEMENT_DELAY__AFTER_STEP,
										  DatamodelPackage.Literals.ADVANCEMENT_DELAY__DURATION,
										  DatamodelPackage.Literals.ADVANCEMENT_DELAY__DESCRIPTION})
		.toolbar()
		.defaultAddElementAction(this::createUndergroundAdvancementDelay)
		.defaultRemoveElementAction()
		.defaultMoveUpElementAction()
		.defaultMoveDownElementAction()
		.end()
		.create();
		
	}
	
	/**
	 * A new row follows blasting and has a constant distribution of 1, so every sampled duration
	 * is 1 until the user changes it.
	 */
	protected UndergroundAdvancementDelay createUndergroundAdvancementDelay() {
		UndergroundAdvancementDelay openpitAdvancementDelay = UndergroundFactory.eINSTANCE.createUndergroundAdvancementDelay();
		openpitAdvancementDelay.setAfterStep(AdvancementStep.BLASTING);
		openpitAdvancementDelay.setDuration(new ConstantRealDistribution(1));
		return openpitAdvancementDelay;
	}
	
	/**
	 * Maps each step to its localized name; null gives an empty string, and a step not listed
	 * falls back to String.valueOf of the enum constant.
	 */
	public String getAdvancementStepName(AdvancementStep step) {
		if (step == null) {
			return "";
		}

		switch (step) {
		case DRILLING:
			return UndergroundMessages.messages().ADVANCEMENT_STEP__DRILLING;
		case CHARGING:
			return UndergroundMessages.messages().ADVANCEMENT_STEP__CHARGING;
		case BLASTING:
			return UndergroundMessages.messages().ADVANCEMENT_STEP__BLASTING;
		case ROOFBOLTING:
			return UndergroundMessages.messages().ADVANCEMENT_STEP__ROOFBOLTING;
		case SCALING:
			return UndergroundMessages.messages().ADVANCEMENT_STEP__SCALING;
		case HAULAGE:
			return UndergroundMessages.messages().ADVANCEMENT_STEP__HAULAGE;
		case CONTINUOUS_MINING:
			return UndergroundMessages.messages().ADVANCEMENT_STEP__CONTINUOUS_MINING;
		case BACKFILL:
			return UndergroundMessages.messages().ADVANCEMENT_STEP__BACKFILL;
		default:
			return String.valueOf(step);

		}
	}
}
