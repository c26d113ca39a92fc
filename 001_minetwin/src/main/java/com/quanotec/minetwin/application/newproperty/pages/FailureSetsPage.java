/*
 * Edits a FailureSet in two parts: a read-only field lists the equipment in the current scenario
 * whose failure sets include it, with a button to change that assignment, and a table edits its
 * FailureSetRecord rows. The assignment is mirrored in selectedEquipmentTypesObservable, and
 * handleSelectEquipmentTypes does not write to that list itself. Instead,
 * invalidateSelectedStoppagesOwner recomputes each owner's membership whenever the shown failure
 * set, the scenario's owner lists or an owner's failure sets change. The dialog path issues one
 * compound EMF command that adds or removes the failure set, and the change listeners then bring
 * the selection and its text up to date.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.dialogs.SelectIdentifiedObjectsDialog;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.FailureSetRecord;
import com.quanotec.minetwin.datamodel.StoppagesOwner;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class FailureSetsPage extends EmfPage<FailureSet> {

	/**
	 * Column widths are scaled from a base size through DisplayUtils.getRelativeSize; COLUMN_WIDTH
	 * serves both date columns.
	 */
	protected static int DESCRIPTION_COLUMN_WIDTH = DisplayUtils.getRelativeSize(200);
	protected static int TIME_BETWEEN_FAILURE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(140);
	protected static int REPAIR_DURATION_COLUMN_WIDTH = DisplayUtils.getRelativeSize(140);
	protected static int REPAIR_COST_COLUMN_WIDTH = DisplayUtils.getRelativeSize(120);
	protected static int GENERATE_RANDOM_TIME_COLUMN_WIDTH = DisplayUtils.getRelativeSize(180);
	protected static int PRIORITY_COLUMN_WIDTH = DisplayUtils.getRelativeSize(60);
	protected static int COLUMN_WIDTH = DisplayUtils.getRelativeSize(120);

	@PageServiceInject
	protected DataBindings dataBindings;

	/**
	 * Owners currently assigned to the shown failure set; kept in step with the model by
	 * invalidateSelectedStoppagesOwner and shown as text through equipmentTypesText.
	 */
	protected IObservableList<StoppagesOwner> selectedEquipmentTypesObservable = new WritableList<>();

	/**
	 * Joined identifiers of the selected owners, bound to the disabled assignments field.
	 */
	protected IObservableValue<String> equipmentTypesText = new WritableValue<>();

	/**
	 * All stoppages owners of the current scenario, concatenated from the lists named in
	 * getEquipmentTypeFeatures; it is created in createContentsInternal, so it is null before that
	 * method runs.
	 */
	protected IObservableList<StoppagesOwner> stoppagesOwnersObservable;
	/**
	 * Watches stoppagesOwnersObservable and each owner's failure-sets list; set up at the end of
	 * createContentsInternal, after the observable it watches exists.
	 */
	protected ListContentsChangeManager<StoppagesOwner> selectedStoppageFailureSetsChangeManager = null;

	public FailureSetsPage() {
		super(FailureSet.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {

		// The text is disabled and its handler does nothing, so assignments change only through
		// the button, which opens the selection dialog in the active shell.
		stringEditor().container(equipmentTypesText).valueExtractor(t -> t)
				.label(MineTwinMessages.messages().ASSIGNMENTS)
				.validationStrategy(ValidationStrategies.stringAny())
				.handler((t, u) -> {})
				.addButton(Buttons.simpleButton().action((e, v) -> handleSelectEquipmentTypes(e.display.getActiveShell())))
				.textProperties(TextProperties.newInstance().enable(false))
				.create();

		// Table of the failure set's records; each column reads through a getter and writes the
		// matching feature through its editor.
		emfTableEditor(FailureSetRecord.class)
				.elementsFeature(DatamodelPackage.Literals.FAILURE_SET__FAILURE_SET_RECORDS)
				.columns(tableView -> {

					tableView.column(FailureSetRecord::getDescription)
							.width(DESCRIPTION_COLUMN_WIDTH)
							.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_FAILURE_SET_RECORD__DESCRIPTION)
							.name(MineTwinMessages.messages().FAILURE_SET_RECORD__DESCRIPTION)
							.emfTextEditor()
							.feature(DatamodelPackage.Literals.FAILURE_SET_RECORD__DESCRIPTION)
							.strategy(ValidationStrategies.stringIsNotEmpty())
							.build();

					// Priority accepts any integer and is shown without decimals.
					tableView.column(FailureSetRecord::getPriority)
							.width(PRIORITY_COLUMN_WIDTH)
							.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_SCHEDULE_ELEMENT__PRIORITY)
							.name(MineTwinMessages.messages().FAILURE_SET_RECORD__PRIORITY)
							.format(Formats.getDefaultFormats()::noDecimals)
							.emfTextEditor()
							.feature(DatamodelPackage.Literals.FAILURE_SET_RECORD__PRIORITY)
							.strategy(ValidationStrategies.integerAny())
							.build();

					tableView.column(FailureSetRecord::getTimeBetweenFailures)
							.width(TIME_BETWEEN_FAILURE_COLUMN_WIDTH)
							.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_FAILURE_SET_RECORD__TIME_BETWEEN_FAILURES)
							.name(MineTwinMessages.messages().FAILURE_SET_RECORD__TIME_BETWEEN_FAILURES)
							.realDistributionEditor()
							.feature(DatamodelPackage.Literals.FAILURE_SET_RECORD__TIME_BETWEEN_FAILURES)
							.build();

					tableView.column(FailureSetRecord::getRepairDuration)
							.width(REPAIR_DURATION_COLUMN_WIDTH)
							.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_FAILURE_SET_RECORD__REPAIR_DURATION)
							.name(MineTwinMessages.messages().FAILURE_SET_RECORD__REPAIR_DURATION)
							.realDistributionEditor()
							.feature(DatamodelPackage.Literals.FAILURE_SET_RECORD__REPAIR_DURATION)
							.build();

					// Repair cost accepts zero or positive doubles and is shown with two decimals;
					// the currency text is inserted into the label and tooltip patterns with
					// String.format.
					tableView.column(FailureSetRecord::getRepairCost)
							.width(REPAIR_COST_COLUMN_WIDTH)
							.tooltip(String.format(MineTwinMessages.messages().COLUMN_TOOLTIP_FAILURE_SET_RECORD__REPAIR_COST, MineTwinMessages.messages().CURRENCY))
							.name(String.format(MineTwinMessages.messages().FAILURE_SET_RECORD__REPAIR_COST, MineTwinMessages.messages().CURRENCY))
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
							.feature(DatamodelPackage.Literals.FAILURE_SET_RECORD__REPAIR_COST)
							.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();

					tableView.column(FailureSetRecord::isGenerateRandomTimeAfterLastFailure)
							.width(GENERATE_RANDOM_TIME_COLUMN_WIDTH)
							.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_FAILURE_SET_RECORD__GENERATE_RANDOM_TIME_AFTER_LAST_FAILURE)
							.name(MineTwinMessages.messages().FAILURE_SET_RECORD__GENERATE_RANDOM_TIME_AFTER_LAST_FAILURE)
							.emfCheckBoxEditor()
							.feature(DatamodelPackage.Literals.FAILURE_SET_RECORD__GENERATE_RANDOM_TIME_AFTER_LAST_FAILURE)
							.build();

					// Begin and end dates each have a clear button, so either may be left unset.
					tableView.column(FailureSetRecord::getBeginDate)
							.width(COLUMN_WIDTH)
							.name(MineTwinMessages.messages().FAILURE___BEGIN_DATE)
							.tooltip(MineTwinMessages.messages().FAILURE___BEGIN_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes)
							.emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.FAILURE_SET_RECORD__BEGIN_DATE)
							.clearExistButton()
							.build();

					tableView.column(FailureSetRecord::getEndDate)
							.width(COLUMN_WIDTH)
							.name(MineTwinMessages.messages().FAILURE___END_DATE)
							.tooltip(MineTwinMessages.messages().FAILURE___END_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes)
							.emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.FAILURE_SET_RECORD__END_DATE)
							.clearExistButton()
							.build();

				})
				.observableFeatures(
						DatamodelPackage.Literals.FAILURE_SET_RECORD__DESCRIPTION,
						DatamodelPackage.Literals.FAILURE_SET_RECORD__PRIORITY,
						DatamodelPackage.Literals.FAILURE_SET_RECORD__TIME_BETWEEN_FAILURES,
						DatamodelPackage.Literals.FAILURE_SET_RECORD__REPAIR_DURATION,
						DatamodelPackage.Literals.FAILURE_SET_RECORD__REPAIR_COST,
						DatamodelPackage.Literals.FAILURE_SET_RECORD__GENERATE_RANDOM_TIME_AFTER_LAST_FAILURE,
						DatamodelPackage.Literals.FAILURE_SET_RECORD__BEGIN_DATE,
						DatamodelPackage.Literals.FAILURE_SET_RECORD__END_DATE)
				.toolbar()
				.defaultAddElementAction(() -> {
					// New rows get constant distributions of 0 for repair duration and time
					// between failures instead of unset values.
					FailureSetRecord failureSetRecord = DatamodelFactory.eINSTANCE.createFailureSetRecord();
					failureSetRecord.setRepairDuration(new ConstantRealDistribution(0));
					failureSetRecord.setTimeBetweenFailures(new ConstantRealDistribution(0));
					return failureSetRecord;
				})
				.customCopyElementAction((table, ur) -> {
					// Executes the copy command and returns the copied record, which the table
					// takes as the new row.
					AddCommand<FailureSetRecord> command = CommandFactory.copy(ur, true, true);
					command.executeInStack();
					return command.getObject();
				})
				.defaultRemoveElementAction()
				.defaultMoveUpElementAction()
				.defaultMoveDownElementAction()
				.end()
				.create();

		// Every change to the selection rebuilds the whole text, so the field lists the owners in
		// their order in the selection.
		selectedEquipmentTypesObservable.addListChangeListener(event ->
				equipmentTypesText.setValue(getEquipmentTypesText(selectedEquipmentTypesObservable))
		);

		// Observes the owner lists of whichever scenario dataBindings.scenarioObservable holds, as
		// one list in the order of getEquipmentTypeFeatures; it must exist before the listener and
		// the change manager below use it.
		stoppagesOwnersObservable = EMFProperties.multiList(getEquipmentTypeFeatures()
			.toArray(new EStructuralFeature[0])).observeDetail(dataBindings.scenarioObservable);

		// When the page switches to another failure set, every owner is re-checked, so owners
		// holding only the old set drop out of the selection and owners holding the new one are
		// added.
		observable.addValueChangeListener(e -> {
			stoppagesOwnersObservable.forEach(this::invalidateSelectedStoppagesOwner);
		});

		// The child and state listeners take the owner from the event's observable and re-check
		// only that owner after its failure-sets list changes; the contents listener handles
		// owners entering or leaving the scenario lists.
		selectedStoppageFailureSetsChangeManager = new ListContentsChangeManager<StoppagesOwner>(stoppagesOwnersObservable)
				.addStructuralFeature(DatamodelPackage.Literals.STOPPAGES_OWNER__FAILURE_SETS, new EStructuralFeature[] {})
				.addChildListContentsChangeListeners(event -> {
					StoppagesOwner stoppagesOwner = event.getObservable().getValue();
					invalidateSelectedStoppagesOwner(stoppagesOwner);
				})
				.addListContentStateChangeListener(event -> {
					StoppagesOwner stoppagesOwner = event.getObservable().getValue();
					invalidateSelectedStoppagesOwner(stoppagesOwner);
				})
				.addListContentsChangeListener(event -> {
					// Owners removed from the scenario are dropped from the selection, and added
					// owners are checked like any other.
					event.getRemovals().forEach(selectedEquipmentTypesObservable::remove);
					event.getAdditions().forEach(this::invalidateSelectedStoppagesOwner);
				})
				.initialize();
	}

	@Override
	protected void configureInternal(IPageConfiguration<FailureSet> pageConfiguration) {
		pageConfiguration.objectTypeName(obj -> MineTwinMessages.messages().OBJECT_FAILURE_SET);
	}

	/**
	 * Scenario features whose elements are treated as StoppagesOwner; a list added here is both
	 * offered in the dialog and tracked by the change manager, because both use
	 * stoppagesOwnersObservable.
	 */
	protected List<EStructuralFeature> getEquipmentTypeFeatures() {
		List<EStructuralFeature> features = new ArrayList<>();
		features.add(DatamodelPackage.Literals.SCENARIO__TRUCK_TYPES);
		features.add(DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINE_TYPES);
		features.add(DatamodelPackage.Literals.SCENARIO__CHARGER_TYPES);
		features.add(DatamodelPackage.Literals.SCENARIO__LOADER_TYPES);
		features.add(DatamodelPackage.Literals.SCENARIO__CONVEYORS);
		features.add(DatamodelPackage.Literals.SCENARIO__TRAINS);
		features.add(DatamodelPackage.Literals.SCENARIO__RAIL_VEYORS);
		return features;
	}

	/**
	 * Passes the dialog all owners and the current selection; on OK it turns the chosen set into
	 * the smallest set of adds and removes on the owners' failure-set lists.
	 */
	protected void handleSelectEquipmentTypes(Shell shell) {
		SelectIdentifiedObjectsDialog<StoppagesOwner> dialog = new SelectIdentifiedObjectsDialog<>(shell,
				stoppagesOwnersObservable, selectedEquipmentTypesObservable);
		if( dialog.open() == Window.OK ) {
			CompoundCommand cc = new CompoundCommand();
			FailureSet failureSet = observable.getValue();

			// A HashSet gives constant-time membership checks in the loop below.
			Set<StoppagesOwner> selectedStoppagesOwners = new HashSet<>(dialog.getSelectedObjects());

			// Only owners whose membership changes get a command. Example: owners T1, T2 and L1
			// exist with T1 assigned; if the user keeps only T2, the compound gets a remove for T1
			// and an add for T2, and L1 is left alone.
			for(StoppagesOwner stoppagesOwner : stoppagesOwnersObservable ) {
				if (selectedStoppagesOwners.contains(stoppagesOwner)) {
					if (!stoppagesOwner.getFailureSets().contains(failureSet)) {
						cc.append(org.eclipse.emf.edit.command.AddCommand.create(
								CommandsManager.getEditingDomain(),
								stoppagesOwner,
								DatamodelPackage.Literals.STOPPAGES_OWNER__FAILURE_SETS,
								failureSet
						));
					}
				} else {
					if (stoppagesOwner.getFailureSets().contains(failureSet)) {
						cc.append(RemoveCommand.create(
								CommandsManager.getEditingDomain(),
								stoppagesOwner,
								DatamodelPackage.Literals.STOPPAGES_OWNER__FAILURE_SETS,
								failureSet
						));
					}
				}
			}

			// When nothing changed, no empty compound is passed to the command stack.
			if (!cc.isEmpty()) {
				CommandsManager.getEditingDomain().getCommandStack().execute(cc);
			}
		}
	}

	/**
	 * Joins identifiers with a comma and a space, so T1 and L2 give "T1, L2"; an empty selection
	 * gives an empty string.
	 */
	private String getEquipmentTypesText(IObservableList<StoppagesOwner> equipmentTypesObservable) {
		return equipmentTypesObservable.stream().map(et -> et.getIdentifier()).collect(Collectors.joining(", "));
	}

	/**
	 * Adds the owner to the selection if its failure sets contain the shown failure set, and
	 * removes it otherwise. The contains checks keep the list free of duplicates and fire no
	 * change when nothing differs.
	 */
	private void invalidateSelectedStoppagesOwner(StoppagesOwner stoppagesOwner) {
		if (stoppagesOwner.getFailureSets().contains(observable.getValue())) {
			if (!selectedEquipmentTypesObservable.contains(stoppagesOwner)) {
				selectedEquipmentTypesObservable.add(stoppagesOwner);
			}
		} else {
			if (selectedEquipmentTypesObservable.contains(stoppagesOwner)) {
				selectedEquipmentTypesObservable.remove(stoppagesOwner);
			}
		}
	}
}
