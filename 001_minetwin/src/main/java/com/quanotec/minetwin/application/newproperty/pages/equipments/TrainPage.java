/*
 * Builds the general-tab property editor for a Train, with one input row for each numeric train
 * feature. Each row is assembled through the inherited fluent builders. A row names the
 * DatamodelPackage feature it binds to, a localized label, a validation strategy, a tooltip and a
 * variation-study button, and create() completes it. Speed, loading and unloading batches, and
 * rail car dimensions are all edited here. None of the fields is computed or read-only.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipments;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.builders.EmfTextSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class TrainPage extends EmfPage<Train> {

	/**
	 * Passes Train.class so the base page knows which model type it edits.
	 */
	public TrainPage() {
		super(Train.class);
	}
	
	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}
	
	@Override
	protected void configureInternal(IPageConfiguration<Train> pageConfiguration) {
		// The type name shown for the object comes from the localized messages and ignores the
		// train instance passed to the lambda.
		pageConfiguration.objectTypeName(t -> MineTwinMessages.messages().OBJECT_TRAIN);
	}

	@Override
	protected void createContentsInternal() {
		// Speed must be strictly positive, so zero or negative input fails the doublePositive
		// check.
		emfDoubleEditor().feature(DatamodelPackage.Literals.TRAIN__SPEED)
				.label(MineTwinMessages.messages().TRAIN__SPEED)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_TRAIN__SPEED)
				.addButton(new VariationStudyButton<>())
				.create();
		// Batch sizes are integers that must be at least one, so a batch of 0 is rejected. The
		// tooltip here reuses the label message instead of a separate tooltip text.
		emfIntegerEditor().feature(DatamodelPackage.Literals.TRAIN__LOADING_BATCH_SIZE)
				.label(MineTwinMessages.messages().TRAIN__LOADING_BATCH_SIZE)
				.validationStrategy(ValidationStrategies.integerPositive())
				.tooltip(MineTwinMessages.messages().TRAIN__LOADING_BATCH_SIZE)
				.addButton(new VariationStudyButton<>())
				.create();
        emfDoubleEditor().feature(DatamodelPackage.Literals.TRAIN__BATCH_LOADING_DURATION)
                .label(MineTwinMessages.messages().TRAIN__BATCH_LOADING_DURATION)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().TRAIN__BATCH_LOADING_DURATION)
                .addButton(new VariationStudyButton<>())
                .create();
        // Unlike the durations, setup times use doublePositiveWithZero. A setup time of 0 is
        // accepted, which models loading without setup, while a batch loading duration of 0 is
        // refused.
        emfDoubleEditor().feature(DatamodelPackage.Literals.TRAIN__BATCH_LOADING_SETUP_TIME)
                .label(MineTwinMessages.messages().TRAIN__BATCH_LOADING_SETUP_TIME)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(MineTwinMessages.messages().TRAIN__BATCH_LOADING_SETUP_TIME)
                .addButton(new VariationStudyButton<>())
                .create();
        // The unloading side follows the loading rules: a positive integer batch size, a positive
        // duration, and a setup time that may be zero.
        emfIntegerEditor().feature(DatamodelPackage.Literals.TRAIN__UNLOADING_BATCH_SIZE)
                .label(MineTwinMessages.messages().TRAIN__UNLOADING_BATCH_SIZE)
                .validationStrategy(ValidationStrategies.integerPositive())
                .tooltip(MineTwinMessages.messages().TRAIN__UNLOADING_BATCH_SIZE)
                .addButton(new VariationStudyButton<>())
                .create();
        emfDoubleEditor().feature(DatamodelPackage.Literals.TRAIN__BATCH_UNLOADING_DURATION)
                .label(MineTwinMessages.messages().TRAIN__BATCH_UNLOADING_DURATION)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().TRAIN__BATCH_UNLOADING_DURATION)
                .addButton(new VariationStudyButton<>())
                .create();
        emfDoubleEditor().feature(DatamodelPackage.Literals.TRAIN__BATCH_UNLOADING_SETUP_TIME)
                .label(MineTwinMessages.messages().TRAIN__BATCH_UNLOADING_SETUP_TIME)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(MineTwinMessages.messages().TRAIN__BATCH_UNLOADING_SETUP_TIME)
                .addButton(new VariationStudyButton<>())
                .create();
		// Rail car capacity and length are decimal values, while the car count below is an
		// integer. A value like 12.5 is valid here but not for the count.
		emfDoubleEditor().feature(DatamodelPackage.Literals.TRAIN__RAIL_CAR_CAPACITY)
				.label(MineTwinMessages.messages().TRAIN__RAIL_CAR_CAPACITY)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_TRAIN__RAIL_CAR_CAPACITY)
				.addButton(new VariationStudyButton<>())
				.create();
		emfDoubleEditor().feature(DatamodelPackage.Literals.TRAIN__RAIL_CAR_LENGTH)
				.label(MineTwinMessages.messages().TRAIN__RAIL_CAR_LENGTH)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_TRAIN__RAIL_CAR_LENGTH)
				.addButton(new VariationStudyButton<>())
				.create();
		// The car count must be a positive integer, so a train with zero cars fails validation.
		emfIntegerEditor().feature(DatamodelPackage.Literals.TRAIN__RAIL_CARS_COUNT)
				.label(MineTwinMessages.messages().TRAIN__RAIL_CARS_COUNT)
				.validationStrategy(ValidationStrategies.integerPositive())
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_TRAIN__RAIL_CARS_COUNT)
				.addButton(new VariationStudyButton<>())
				.create();
	}
}
