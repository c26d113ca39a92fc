/*
 * Edits the general properties of an excavator: its fill factor distribution, task type and
 * excavator type, followed by a read-only view of the chosen excavator type's own settings. The
 * first three editors bind straight to the excavator held in the inherited observable. The editors
 * after the separator bind through excavatorTypeObservable, so they show whichever type the
 * excavator currently references. The list of selectable types comes from the injected
 * OpenPitDataBindings service, which must be set before createContentsInternal runs.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.builders.EmfComboboxSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfEnumSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfRealDistributionSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfTextSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.StartLoadingPolicy;
import com.quanotec.minetwin.openpit.application.utils.OpenPitDataBindings;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorTaskType;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class ExcavatorPage extends EmfPage<Excavator> {

	/**
	 * Detail observable on the excavator's type reference; it follows both a change of the edited
	 * excavator and a change of its type, so the type-level editors below switch to the new type
	 * without being rebuilt.
	 */
	private IObservableValue<ExcavatorType> excavatorTypeObservable = EMFProperties
			.value(OpenpitPackage.Literals.EXCAVATOR__EXCAVATOR_TYPE).observeDetail(observable);

	@PageServiceInject
	private OpenPitDataBindings dataBindings;

	public ExcavatorPage() {
		super(Excavator.class);
	}

	@Override
	protected String getTab() {
		return OpenPitMessages.messages().TAB_GENERAL;
	}
	
	@Override
	protected void configureInternal(IPageConfiguration<Excavator> pageConfiguration) {
		pageConfiguration.objectTypeName(obj -> OpenPitMessages.messages().OBJECT_EXCAVATOR);
	}
	
	@Override
	protected void createContentsInternal() {
		emfRealDistributionEditor().feature(OpenpitPackage.Literals.EXCAVATOR__FILL_FACTOR)
									.label(OpenPitMessages.messages().FILL_FACTOR)
									.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_FILL_FACTOR)
									.addButton(new VariationStudyButton())
									.validationStrategy(ValidationStrategies.realDistributionPercentage())
									.create();
		// Offers every ExcavatorTaskType constant, with labels resolved through
		// getExcavatorTaskTypeDescription rather than the enum names.
		emfEnumEditor(ExcavatorTaskType.class)
				.feature(OpenpitPackage.Literals.EXCAVATOR__EXCAVATOR_TASK_TYPE)
				.label(OpenPitMessages.messages().EXCAVATOR__EXCAVATOR_TASK_TYPE)
				.elements(ExcavatorTaskType.values())
				.format((t, taskType) -> getExcavatorTaskTypeDescription(taskType))
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_EXCAVATOR__EXCAVATOR_TASK_TYPE)
				.create();
		
		// Choices are the types held by dataBindings.excavatorsTypes, labelled by their
		// identifier. The canBeNull supplier always answers false, marking the reference as not
		// nullable in this editor.
		emfComboboxEditor(ExcavatorType.class)
				.feature(OpenpitPackage.Literals.EXCAVATOR__EXCAVATOR_TYPE)
				.label(OpenPitMessages.messages().EXCAVATOR__EXCAVATOR_TYPE)
				.elements(dataBindings.excavatorsTypes)
				.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_EXCAVATOR__EXCAVATOR_TYPE)
				.addButton(Buttons.showProperty())
				.addButton(new VariationStudyButton())
				.canBeNull(() -> false)
				.create();
		
		separator();
		
		// This and the following type-level editors use excavatorTypeObservable as container and
		// are disabled, so the page only displays the selected type's values here.
		emfDoubleEditor()
			.container(excavatorTypeObservable)
			.feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__SHOVEL_CAPACITY)
			.label(OpenPitMessages.messages().EXCAVATOR_TYPE__SHOVEL_CAPACITY)
			.validationStrategy(ValidationStrategies.doublePositive())
			.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_EXCAVATOR_TYPE__SHOVEL_CAPACITY)
			.enabled(t -> false)
			.create();
		
		emfDoubleEditor()
			.container(excavatorTypeObservable)
			.feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__LOADING_CYCLE_DURATION)
			.label(OpenPitMessages.messages().EXCAVATOR_TYPE__LOADING_CYCLE_DURATION)
			.validationStrategy(ValidationStrategies.doublePositive())
			.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_EXCAVATOR_TYPE__LOADING_CYCLE_DURATION)
			.enabled(t -> false)
			.create();
		
		emfRealDistributionEditor()
			.container(excavatorTypeObservable)
			.feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__SETUP_DURATION)
			.label(OpenPitMessages.messages().SETUP_DURATION)
			.tooltip(OpenPitMessages.messages().SETUP_DURATION)
			.addButton(new VariationStudyButton())
			.enabled(t -> false)
			.create();
		
		emfEnumEditor(StartLoadingPolicy.class)
			.container(excavatorTypeObservable)
			.feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__START_LOADING_POLICY)
			.label(OpenPitMessages.messages().EXCAVATOR_TYPE__START_LOADING_POLICY)
			.elements(StartLoadingPolicy.values())
			.format((_Element, policy) -> Utils.getStartLoadingPolicyDescription(policy))
			.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_EXCAVATOR_TYPE__START_LOADING_POLICY)
			.enabled(t -> false)
			.create();
		
		// Zero is accepted here, unlike the positive-only checks above. The field is visible only
		// when a type is set and its start loading policy is ON_TRANSPORTER_SPOTTING_BEGIN.
		// Listing the policy feature in observableFeatures makes that check run again when the
		// policy changes, so the field appears or hides without reopening the page.
		emfDoubleEditor()
			.container(excavatorTypeObservable)
			.feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__BUCKET_DUMP_DURATION)
			.label(OpenPitMessages.messages().EXCAVATOR_TYPE__BUCKET_DUMP_DURATION)
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(OpenPitMessages.messages().EXCAVATOR_TYPE__BUCKET_DUMP_DURATION)
			.addButton(new VariationStudyButton())
			.visible(excavatorType -> excavatorType != null && excavatorType.getStartLoadingPolicy() == StartLoadingPolicy.ON_TRANSPORTER_SPOTTING_BEGIN)
			.observableFeatures(OpenpitPackage.Literals.EXCAVATOR_TYPE__START_LOADING_POLICY)
			.enabled(t -> false)
			.create();
	}
	
	/**
	 * Maps a task type to its localized label. Null and any constant without a case, for example
	 * one added to the enum later, yield an empty string, so the editor shows a blank label
	 * instead of failing.
	 */
	private String getExcavatorTaskTypeDescription(ExcavatorTaskType excavatorTaskType) {
		if (excavatorTaskType == null) {
			return "";
		}
		switch (excavatorTaskType) {
		case EXCAVATING:
			return OpenPitMessages.messages().EXCAVATOR_TASK_TYPE__EXCAVATING;
		case LOAD_OUT:
			return OpenPitMessages.messages().EXCAVATOR_TASK_TYPE__LOAD_OUT;
		default:
			return "";
		}
	}
	
}
