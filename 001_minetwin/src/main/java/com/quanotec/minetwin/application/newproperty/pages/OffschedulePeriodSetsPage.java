/*
 * Builds the editor page for an offschedule period set. It has a read-only text field that lists
 * the assets referencing the set, with a button that opens a selection dialog, and a table that
 * edits the set's records. The candidate assets come from nine equipment lists of the current
 * scenario. selectedEquipmentsObservable is the shared state: listeners on the page's current
 * object and on each asset's offschedule period sets keep it matching the assets that hold the
 * current set, and every change to it rewrites the text field.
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
import com.quanotec.minetwin.datamodel.Asset;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSetRecord;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.timeseriesdatamodel.SingleTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelFactory;
import com.quanotec.utils.format.Formats;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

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

public class OffschedulePeriodSetsPage extends EmfPage<OffschedulePeriodSet> {

	/**
	 * Widths pass through DisplayUtils.getRelativeSize so they scale with the display;
	 * COLUMN_WIDTH is shared by the begin date, end date and cost columns.
	 */
	protected static int DESCRIPTION_COLUMN_WIDTH = DisplayUtils.getRelativeSize(150);
	protected static int PRIORITY_COLUMN_WIDTH = DisplayUtils.getRelativeSize(80);
	protected static int TIME_SERIES_COLUMN_WIDTH = DisplayUtils.getRelativeSize(200);
	protected static int DURATION_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);
	protected static int COLUMN_WIDTH = DisplayUtils.getRelativeSize(80);
	
	/**
	 * Supplies scenarioObservable, which feeds both the asset list and the default time series
	 * start, so it must be injected before createContentsInternal runs.
	 */
	@PageServiceInject
	protected DataBindings dataBindings;

	/**
	 * Assets whose offschedule period sets contain the current set; it is also handed to the
	 * selection dialog together with the full asset list.
	 */
	protected IObservableList<Asset> selectedEquipmentsObservable = new WritableList<Asset>();
	/**
	 * Holds the comma-joined identifiers of the selected assets and backs the read-only
	 * assignments field.
	 */
	protected IObservableValue<String> equipmentsText = new WritableValue<String>();

	/**
	 * Stays null until createContentsInternal assigns it, so handleSelectEquipments and the
	 * listeners depend on the page having been built first.
	 */
	protected IObservableList<Asset> assetsObservable;
	protected ListContentsChangeManager<Asset> selectedAssetOffschedulePeriodsChangeManager = null;

	public OffschedulePeriodSetsPage() {
		super(OffschedulePeriodSet.class);
	}

	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {

		// The field is disabled and its handler does nothing, so assignments can only change
		// through the button's dialog; the value extractor passes the string through unchanged.
		stringEditor().container(equipmentsText).valueExtractor((element) -> element)
				.label(MineTwinMessages.messages().ASSIGNMENTS).validationStrategy(ValidationStrategies.stringAny())
				.handler((element, value) -> {
				}).addButton(Buttons.simpleButton()
						.action((element, value) -> handleSelectEquipments(element.display.getActiveShell())))
				.textProperties(TextProperties.newInstance().enable(false)).create();

		// Each row is one record in the set's records list, and every column writes straight to
		// the matching record feature.
		emfTableEditor(OffschedulePeriodSetRecord.class)
				.elementsFeature(DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET__OFFSCHEDULE_PERIOD_SET_RECORDS)
				.columns(table -> {
					table.column(OffschedulePeriodSetRecord::getDescription).width(DESCRIPTION_COLUMN_WIDTH)
							.tooltip(
									MineTwinMessages.messages().COLUMN_TOOLTIP_OFFSCHEDULE_PERIOD_SET_RECORD__DESCRIPTION)
							.name(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__DESCRIPTION)
							.emfTextEditor().feature(DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__DESCRIPTION)
							.strategy(ValidationStrategies.stringIsNotEmpty())
							.build(); 

					// Priority is displayed with no decimals and accepts any integer, including
					// negatives.
					table.column(OffschedulePeriodSetRecord::getPriority).width(PRIORITY_COLUMN_WIDTH)
							.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_SCHEDULE_ELEMENT__PRIORITY)
							.name(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__PRIORITY)
							.format(Formats.getDefaultFormats()::noDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__PRIORITY)
							.strategy(ValidationStrategies.integerAny())
							.build(); 

					table.column(OffschedulePeriodSetRecord::getTimeSeries).width(TIME_SERIES_COLUMN_WIDTH)
							.tooltip(
									MineTwinMessages.messages().COLUMN_TOOLTIP_OFFSCHEDULE_PERIOD_SET_RECORD__TIME_SERIES)
							.name(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__TIME_SERIES)
							.timeSeriesEditor()
							.feature(DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__TIME_SERIES)
							.build(); 

					// Duration accepts zero or any positive number and is shown with two decimals.
					table.column(OffschedulePeriodSetRecord::getDuration).width(DURATION_COLUMN_WIDTH)
							.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_OFFSCHEDULE_PERIOD_SET_RECORD__DURATION)
							.name(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__DURATION)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__DURATION)
							.strategy(ValidationStrategies.doublePositiveWithZero())
							.build(); 

					// Begin and end dates each get a clear button, so either can be emptied rather
					// than only changed.
					table.column(OffschedulePeriodSetRecord::getBeginDate)
							.width(COLUMN_WIDTH)
							.name(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET__BEGIN_DATE)
							.tooltip(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET__BEGIN_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes)
							.emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__BEGIN_DATE)
							.clearExistButton()
							.build();
					
					table.column(OffschedulePeriodSetRecord::getEndDate)
							.width(COLUMN_WIDTH)
							.name(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET__END_DATE)
							.tooltip(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET__END_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes)
							.emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__END_DATE)
							.clearExistButton()
							.build();
					
					// The cost name and tooltip are format strings into which the currency text is
					// inserted through String.format.
					table.column(OffschedulePeriodSetRecord::getCost).width(COLUMN_WIDTH)
							.tooltip(String.format(MineTwinMessages.messages().COLUMN_TOOLTIP_OFFSCHEDULE_PERIOD_SET_RECORD__COST, MineTwinMessages.messages().CURRENCY))
							.name(String.format(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__COST, MineTwinMessages.messages().CURRENCY))
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
							.feature(DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__COST)
							.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					
					// The observableFeatures list that follows names the same eight features the
					// columns edit.
					table.column(OffschedulePeriodSetRecord::isHardStopAtEndTime)
							.width(150)
							.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_OFFSCHEDULE_PERIOD_SET_RECORD__HARD_STOP_AT_END_TIME)
							.name(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__HARD_STOP_AT_END_TIME)
							.emfCheckBoxEditor()
							.feature(DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__HARD_STOP_AT_END_TIME)
							.build();
				}).observableFeatures(	DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__DESCRIPTION,
										DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__PRIORITY,
										DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__TIME_SERIES,
										DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__DURATION,
										DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__BEGIN_DATE,
										DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__END_DATE,
										DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__COST,
										DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD__HARD_STOP_AT_END_TIME)
				.toolbar().defaultAddElementAction(() -> {
					// A new record gets a time series at once, so the time series column always
					// has an object to edit.
					OffschedulePeriodSetRecord offschedulePeriodSetRecord = DatamodelFactory.eINSTANCE.createOffschedulePeriodSetRecord();
					offschedulePeriodSetRecord.setTimeSeries(createDefaultTimeSeries());
					return offschedulePeriodSetRecord;
				}).customCopyElementAction((table, ur) -> {
					// The copy runs through the command stack so it can be undone, and the copied
					// record it returns becomes the table's new element.
					AddCommand<OffschedulePeriodSetRecord> command = CommandFactory.copy(ur, true, true);
					command.executeInStack();
					return command.getObject();
				}).defaultRemoveElementAction().defaultMoveUpElementAction().defaultMoveDownElementAction().end()
				.create();		

		// Any add or remove on the selection list rebuilds the whole text, not just the changed
		// part.
		selectedEquipmentsObservable.addListChangeListener((e) -> {
			equipmentsText.setValue(getEquipmentsText(selectedEquipmentsObservable));
		});

		// The multi-list concatenates the nine scenario lists into one view, and as a detail of
		// scenarioObservable it follows whichever scenario is current.
		assetsObservable = EMFProperties.multiList(getEquipmentFeatures().toArray(new EStructuralFeature[0]))
				.observeDetail(dataBindings.scenarioObservable);

		// When the page switches to another period set, each asset's membership is checked again
		// against the new set.
		observable.addValueChangeListener(e -> {			
			assetsObservable.forEach(stoppageOwner -> invalidateSelectedOffschedulesOwner(stoppageOwner));
		});

		// Changes inside an asset's offschedule period sets re-check that asset. Assets leaving
		// the scenario lists are dropped from the selection, and new ones are checked.
		// initialize() has to come last so that all listeners are registered.
		selectedAssetOffschedulePeriodsChangeManager = new ListContentsChangeManager<Asset>(assetsObservable)
				.addStructuralFeature(DatamodelPackage.Literals.ASSET__OFFSCHEDULE_PERIOD_SETS)
				.addChildListContentsChangeListeners(e -> {
					invalidateSelectedOffschedulesOwner(e.getObservable().getValue());
				}).addListContentStateChangeListener(e -> {
					invalidateSelectedOffschedulesOwner(e.getObservable().getValue());
				}).addListContentsChangeListener(e -> {
					e.getRemovals().forEach(stoppageOwner -> selectedEquipmentsObservable.remove(stoppageOwner));
					e.getAdditions().forEach(stoppageOwner -> invalidateSelectedOffschedulesOwner(stoppageOwner));
				}).initialize();
	}

	@Override
	protected void configureInternal(IPageConfiguration<OffschedulePeriodSet> pageConfiguration) {
		// Every period set gets the same fixed type name; the lambda's argument is not used.
		pageConfiguration.objectTypeName(offschedulePeriodSet -> MineTwinMessages.messages().OBJECT_OFFSCHEDULE_PERIOD_SET);
	}

	/**
	 * The series instant is the scenario's begin date, so a scenario must be set when a record is
	 * added.
	 */
	protected SingleTimeSeries createDefaultTimeSeries() {
		SingleTimeSeries tsi = TimeseriesdatamodelFactory.eINSTANCE.createSingleTimeSeries();
		tsi.setInstantDateTime(dataBindings.scenarioObservable.getValue().getBeginDate()); 
		return tsi;
	}

	/**
	 * The order here fixes the order of assets in assetsObservable: all trucks first, rail veyors
	 * last.
	 */
	protected List<EStructuralFeature> getEquipmentFeatures() {
		List<EStructuralFeature> features = new ArrayList<EStructuralFeature>();
		features.add(DatamodelPackage.Literals.SCENARIO__TRUCKS);
		features.add(DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINES);
		features.add(DatamodelPackage.Literals.SCENARIO__CHARGERS);
		features.add(DatamodelPackage.Literals.SCENARIO__LOADERS);
		features.add(DatamodelPackage.Literals.SCENARIO__CONVEYORS);
		features.add(DatamodelPackage.Literals.SCENARIO__PROCESSING_PLANTS);
		features.add(DatamodelPackage.Literals.SCENARIO__CRUSHERS);
		features.add(DatamodelPackage.Literals.SCENARIO__TRAINS);
		features.add(DatamodelPackage.Literals.SCENARIO__RAIL_VEYORS);
		return features;
	}

	/**
	 * On OK, the dialog's selection is turned into one undoable compound command; on cancel,
	 * nothing changes.
	 */
	protected void handleSelectEquipments(Shell shell) {
		SelectIdentifiedObjectsDialog<Asset> dialog = new SelectIdentifiedObjectsDialog<>(shell, assetsObservable,
				selectedEquipmentsObservable);
		if (dialog.open() == Window.OK) {
			CompoundCommand cc = new CompoundCommand();
			OffschedulePeriodSet offschedulePeriodSet = observable.getValue();
			// A set gives quick lookups while every scenario asset is checked against the
			// selection.
			Set<Asset> selectedStoppagesOwners = new HashSet<>(dialog.getSelectedObjects());
			// Example: the set is held by A and B and the user picks B and C; A gets a remove, C
			// gets an add, and B needs no command.
			for (Asset asset : assetsObservable) {
				if (selectedStoppagesOwners.contains(asset)) {
					if (!asset.getOffschedulePeriodSets().contains(offschedulePeriodSet)) {
						cc.append(org.eclipse.emf.edit.command.AddCommand.create(CommandsManager.getEditingDomain(), asset,
								DatamodelPackage.Literals.ASSET__OFFSCHEDULE_PERIOD_SETS, offschedulePeriodSet));
					}
				} else {
					if (asset.getOffschedulePeriodSets().contains(offschedulePeriodSet)) {
						cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(), asset,
								DatamodelPackage.Literals.ASSET__OFFSCHEDULE_PERIOD_SETS, offschedulePeriodSet));
					}
				}
			}
			// If the selection is unchanged, nothing is executed, so no empty step lands on the
			// undo stack.
			if (!cc.isEmpty()) {
				CommandsManager.getEditingDomain().getCommandStack().execute(cc);
			}
		}
	}
	
	/**
	 * Example: assets with identifiers T1 and L2 give "T1, L2", and an empty list gives an empty
	 * string.
	 */
	private String getEquipmentsText(IObservableList<Asset> equipmentTypesObservable) {
		return equipmentTypesObservable.stream().map(et -> et.getIdentifier()).collect(Collectors.joining(", "));
	}

	// Keeps the selected assets list in sync with the assets that reference the current period set
	private void invalidateSelectedOffschedulesOwner(Asset stoppagesOwner) {
		// The contains checks stop the same asset from appearing twice and keep a remove from
		// firing for an asset that is absent.
		if (stoppagesOwner.getOffschedulePeriodSets().contains(observable.getValue())) {
			if (!selectedEquipmentsObservable.contains(stoppagesOwner)) {
				selectedEquipmentsObservable.add(stoppagesOwner);
			}
		} else {
			if (selectedEquipmentsObservable.contains(stoppagesOwner)) {
				selectedEquipmentsObservable.remove(stoppagesOwner);
			}
		}
	}
}
