/*
 * Binds a train run task's begin and end dates, its train, and its source and destination dump
 * areas to editors, which are stacked in creation order. The three combos take their candidates
 * from the injected OpenPitDataBindings and list them by identifier. Each combo allows an empty
 * selection and has a show-property button. configureInternal sets one fixed text as both the type
 * name and the description.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages.tasks;

import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.application.utils.OpenPitDataBindings;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.TrainRunTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

/**
 * Property page for a TrainRunTask on the general tab: its dates, the train and the dump areas it carries material from and to.
 */
public class TrainRunTaskPage extends EmfPage<TrainRunTask> {

	/**
	 * Filled through PageServiceInject. createContentsInternal reads trainsObservable and
	 * dumpAreas from it, so it must be injected before the contents are created.
	 */
	@PageServiceInject
	private OpenPitDataBindings dataBindings;

	/**
	 * Passes TrainRunTask.class to EmfPage as the edited type.
	 */
	public TrainRunTaskPage() {
		super(TrainRunTask.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {
		// The date texts are read-only; each date gets a VariationStudyButton.
		emfLocalDateTimeEditor()
			.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE)
			.label(MineTwinMessages.messages().TASK__BEGIN_DATE)
			.tooltip(MineTwinMessages.messages().TASK__BEGIN_DATE)
			.textProperties(TextProperties.newInstance().enable(false))
			.addButton(new VariationStudyButton())
			.create();

		emfLocalDateTimeEditor()
			.feature(DatamodelPackage.Literals.TASK__END_DATE)
			.label(MineTwinMessages.messages().TASK__END_DATE)
			.tooltip(MineTwinMessages.messages().TASK__END_DATE)
			.textProperties(TextProperties.newInstance().enable(false))
			.addButton(new VariationStudyButton())
			.create();

		// Train candidates come from trainsObservable. canBeNull returns true, so the train may
		// stay unset.
		emfComboboxEditor(Train.class)
			.feature(OpenpitPackage.Literals.TRAIN_RUN_TASK__TRAIN)
			.label(OpenPitMessages.messages().TRAIN_RUN_TASK__TRAIN)
			.elements(dataBindings.trainsObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(OpenPitMessages.messages().TRAIN_RUN_TASK__TRAIN)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();

		// The source and destination combos draw on the same dumpAreas list, and each writes its
		// own feature.
		emfComboboxEditor(DumpArea.class)
			.feature(OpenpitPackage.Literals.TRAIN_RUN_TASK__SOURCE_DUMP_AREA)
			.label(OpenPitMessages.messages().TRAIN_RUN_TASK__SOURCE_DUMP_AREA)
			.elements(dataBindings.dumpAreas)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(OpenPitMessages.messages().TRAIN_RUN_TASK__SOURCE_DUMP_AREA)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();

		// The destination is edited separately from the source. A null destination is accepted, as
		// for the other combos.
		emfComboboxEditor(DumpArea.class)
			.feature(OpenpitPackage.Literals.TRAIN_RUN_TASK__DEST_DUMP_AREA)
			.label(OpenPitMessages.messages().TRAIN_RUN_TASK__DEST_DUMP_AREA)
			.elements(dataBindings.dumpAreas)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(OpenPitMessages.messages().TRAIN_RUN_TASK__DEST_DUMP_AREA)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();
	}

	@Override
	protected void configureInternal(IPageConfiguration<TrainRunTask> pageConfiguration) {
		// Both lambdas ignore the task, so every train run task shows the same type name and
		// description.
		pageConfiguration.objectTypeName(task -> OpenPitMessages.messages().OBJECT_TRAIN_RUN_TASK);
		pageConfiguration.objectDescription(task -> OpenPitMessages.messages().OBJECT_TRAIN_RUN_TASK);
	}

}
