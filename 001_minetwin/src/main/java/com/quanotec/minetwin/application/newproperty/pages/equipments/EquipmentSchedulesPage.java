/*
 * Shows, on a stoppages tab, the stoppage schedules that apply to the edited object, using two
 * linked tables. The upper table lists the schedules from getUseSchedule: an Asset's off-schedule
 * period sets, then failure and maintenance sets taken from the equipment's type or from the
 * object itself. Selecting a row stores it in currentSelect and fills the lower table with that
 * schedule's records through getChildList. The lower table holds one shared column set for all
 * three record kinds, and each column's visibility check reads currentSelect so that only the
 * group matching the selected schedule's kind is shown.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipments;

import com.quanotec.desktop.ui.columndescriptors.IEditableColumn;
import com.quanotec.desktop.ui.dialogs.AbstractTimeSeriesDialog;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.builders.TwoTablesSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.ITwoTableSection;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.Orientation;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.Asset;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.FailureSetRecord;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.MaintenanceBasis;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.MaintenanceSetRecord;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSetRecord;
import com.quanotec.minetwin.datamodel.StoppagesOwner;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.timeseriesdatamodel.TimeSeries;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.random.Distributions;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Typed to IdentifiedObject so any edited object can reach the page; configureInternal narrows
 * where the tab actually appears.
 */
public class EquipmentSchedulesPage extends EmfPage<IdentifiedObject> {

	@PageServiceInject
	private DataBindings dataBindings;
	public EquipmentSchedulesPage() {
		super(IdentifiedObject.class);
	}

	@Override
	protected String getTab() {
		return	MineTwinMessages.messages().TAB_STOPPAGES;
	}


	@Override
	protected void configureInternal(IPageConfiguration<IdentifiedObject> pageConfiguration) {
		// The tab is shown for a StoppagesOwner or an Asset, but a MiningFront or EquipmentType is
		// always excluded, even when it also matches one of those types.
		pageConfiguration.visible(ids -> ! (ids instanceof MiningFront || ids instanceof EquipmentType) && ((ids instanceof StoppagesOwner) || (ids instanceof Asset))
		);
	}

	/**
	 * Last row selected in the upper table, or null before any selection. While it is null, none
	 * of the lower table's columns pass their visibility check.
	 */
	private IdentifiedObject currentSelect = null;
	private ITwoTableSection<IdentifiedObject, Object> section;

	/**
	 * Refreshes the section, then selects and reveals the first schedule of the current object.
	 * When the object has no schedules, nothing is selected.
	 */
	@Override
	public void updatePage() {
		super.updatePage();
		section.updateSection();
		// Builds the list exactly as the upper table's extractor does, so its first element is the
		// first schedule that table lists.
		List<IdentifiedObject> l = getUseSchedule(observable.getValue());
		if (!l.isEmpty()) {
			section.getMainTable().setSelection(new StructuredSelection(l.getFirst()), true);
		}
	}

	@Override
	protected void createContentsInternal() {
		// Detail rows are typed as Object because maintenance, failure and off-schedule records
		// share no common row type here.
		TwoTablesSectionBuilder.TwoTablesBuilder<IdentifiedObject, IdentifiedObject, Object> twoTables =  twoTablesEditor(IdentifiedObject.class, Object.class);
		twoTables.orientation(Orientation.VERTICAL);
		twoTables.initialSizeMainTable(30);
		// Upper-table rows come from getUseSchedule applied to the edited object.
		twoTables.<IdentifiedObject, IdentifiedObject>mainTable()
				.elementsExtractor(eq -> 
				getUseSchedule(eq))
				.columns(table->{
					// Type label from getTypeName; it is blank for anything that is not one of the
					// three set kinds.
					table.column(e  -> getTypeName(e)).name(MineTwinMessages.messages().SCHEDULE).width(150);
					table.column(IdentifiedObject::getIdentifier).name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER).width(350);
					// Button column whose value is the row itself, formatted as empty text so only
					// the arrow icon shows. Clicking sends that schedule object to the event
					// broker on the "PROPERTY_PERSPECTIVE_CHANGED" topic.
					table.column(eq -> eq).name("").format("").width(30).buttonOnTop().handler(t -> eventBroker.send("PROPERTY_PERSPECTIVE_CHANGED", t))
					.icon(PlatformImages.getImage("icons/arrowRight.png", this.getClass()))
					.build();
					// Every lower-table column's visibility predicate reads this field, so this
					// handler decides which column group is visible.
					table.addSelectedItemChangedHandler(ids -> currentSelect = ids);
				})
				.height(100)
				.toolbar()
				.defaultRefreshTableAction().end();
	
			// Lower-table rows are the records of the selected schedule, obtained through
			// getChildList.
			twoTables.<IdentifiedObject, Object>secondTable()
			.elementsExtractor(ids -> getChildList(ids))
			.columns(tableView -> {
				// All three groups go into the same table, in this order. For any given selection,
				// only one group passes its instanceof check, so the other columns stay hidden.
				createColumnsForMaintenanceRecord(tableView);
				createColumnsForFailureRecord(tableView);
				createColumnsForOffscheduleRecord(tableView);
			}).height(300);
		// The section is kept for updatePage, which therefore depends on createContentsInternal
		// having run first.
		section = twoTables.create();;

	}

	/**
	 * Each extractor matches OffschedulePeriodSetRecord and otherwise returns a neutral value ("",
	 * 0, 0.0, null or false). This keeps rows of other kinds renderable in the shared table.
	 */
	private void createColumnsForOffscheduleRecord(EditableTable<Object> tableView) {

		tableView.column(o -> o instanceof OffschedulePeriodSetRecord rec ? rec.getDescription() : "")
				.width(120)
				.tooltip(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__DESCRIPTION)
				.name(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__DESCRIPTION)
				.visible(() -> currentSelect instanceof OffschedulePeriodSet);

		// Priority is displayed with no decimals.
		tableView.column(o -> o instanceof OffschedulePeriodSetRecord rec ? rec.getPriority() : 0)
				.width(120)
				.tooltip(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__PRIORITY)
				.name(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__PRIORITY)
				.format(Formats.getDefaultFormats()::noDecimals)
				.visible(() -> currentSelect instanceof OffschedulePeriodSet);

		// The time series is rendered through AbstractTimeSeriesDialog's description; rows of
		// other kinds yield null.
		tableView.column(o -> o instanceof OffschedulePeriodSetRecord rec ? rec.getTimeSeries() : null)
				.width(120)
				.tooltip(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__TIME_SERIES)
				.name(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__TIME_SERIES)
				.format(AbstractTimeSeriesDialog::getTimeSeriesDescription)
				.visible(() -> currentSelect instanceof OffschedulePeriodSet);

		tableView.column(o -> o instanceof OffschedulePeriodSetRecord rec ? rec.getDuration() : 0.0d)
				.width(120)
				.tooltip(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__DURATION)
				.name(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__DURATION)
				.format(Formats.getDefaultFormats()::twoDecimals)
				.visible(() -> currentSelect instanceof OffschedulePeriodSet);

		tableView.column(o -> o instanceof OffschedulePeriodSetRecord rec ? rec.getBeginDate() : null)
				.width(120)
				.name(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET__BEGIN_DATE)
				.tooltip(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET__BEGIN_DATE)
				.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes)
				.visible(() -> currentSelect instanceof OffschedulePeriodSet);

		tableView.column(o -> o instanceof OffschedulePeriodSetRecord rec ? rec.getEndDate() : null)
				.width(120)
				.name(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET__END_DATE)
				.tooltip(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET__END_DATE)
				.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes)
				.visible(() -> currentSelect instanceof OffschedulePeriodSet);

		// The header and tooltip are produced by inserting the currency label into the cost
		// message with String.format.
		tableView.column(o -> o instanceof OffschedulePeriodSetRecord rec ? rec.getCost() : 0.0d)
				.width(120)
				.tooltip(String.format(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__COST,MineTwinMessages.messages().CURRENCY))
				.name(String.format(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__COST,MineTwinMessages.messages().CURRENCY))
				.format(Formats.getDefaultFormats()::twoDecimals)
				.visible(() -> currentSelect instanceof OffschedulePeriodSet);

		tableView.column(o -> o instanceof OffschedulePeriodSetRecord rec ? rec.isHardStopAtEndTime() : false)
				.width(120)
				.tooltip(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__HARD_STOP_AT_END_TIME)
				.name(MineTwinMessages.messages().OFFSCHEDULE_PERIOD_SET_RECORD__HARD_STOP_AT_END_TIME)
				.format(value -> value ? "\u2713" : "")
				.visible(() -> currentSelect instanceof OffschedulePeriodSet);
	}

	/**
	 * Same pattern as the off-schedule group, matched on MaintenanceSetRecord and shown only while
	 * a MaintenanceSet is selected.
	 */
	private void createColumnsForMaintenanceRecord(EditableTable<Object> tableView) {
		tableView.column(o -> o instanceof MaintenanceSetRecord rec ? rec.getDescription() : "")
				.width(120)
				.tooltip(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__DESCRIPTION)
				.name(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__DESCRIPTION)
				.visible(() -> currentSelect instanceof MaintenanceSet);

		tableView.column(o -> o instanceof MaintenanceSetRecord rec ? rec.getPriority() : 0)
				.width(120)
				.tooltip(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__PRIORITY)
				.name(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__PRIORITY)
				.format(Formats.getDefaultFormats()::noDecimals)
				.visible(() -> currentSelect instanceof MaintenanceSet);

		// The MaintenanceBasis value is turned into display text by
		// Utils.getMaintenanceSetBasisName.
		tableView.column(o -> o instanceof MaintenanceSetRecord rec ? rec.getBasis() : null)
				.width(120)
				.tooltip(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__BASIS)
				.name(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__BASIS)
				.format((MaintenanceBasis o) -> Utils.getMaintenanceSetBasisName(o))
				.visible(() -> currentSelect instanceof MaintenanceSet);

		tableView.column(o -> o instanceof MaintenanceSetRecord rec ? rec.getInterval() : 0.0d)
				.width(120)
				.tooltip(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__INTERVAL)
				.name(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__INTERVAL)
				.format(Formats.getDefaultFormats()::twoDecimals)
				.visible(() -> currentSelect instanceof MaintenanceSet);

		tableView.column(o -> o instanceof MaintenanceSetRecord rec ? rec.getDuration() : 0.0d)
				.width(120)
				.tooltip(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__DURATION)
				.name(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__DURATION)
				.format(Formats.getDefaultFormats()::twoDecimals)
				.visible(() -> currentSelect instanceof MaintenanceSet);

		tableView.column(o -> o instanceof MaintenanceSetRecord rec ? rec.getMaintenanceCost() : 0.0d)
				.width(120)
				.tooltip(String.format(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__MAINTENANCE_COST,MineTwinMessages.messages().CURRENCY))
				.name(String.format(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__MAINTENANCE_COST,MineTwinMessages.messages().CURRENCY))
				.format(Formats.getDefaultFormats()::twoDecimals)
				.visible(() -> currentSelect instanceof MaintenanceSet);

		// Same check-mark rendering as the other boolean columns.
		tableView.column(o -> o instanceof MaintenanceSetRecord rec ? rec.isGenerateRandomRuns() : false)
				.width(120)
				.tooltip(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__GENERATE_RANDOM_RUNS)
				.name(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__GENERATE_RANDOM_RUNS)
				.format(value -> value ? "\u2713" : "")
				.visible(() -> currentSelect instanceof MaintenanceSet);

	}

	/**
	 * Failure-record columns, matched on FailureSetRecord and shown only while a FailureSet is
	 * selected.
	 */
	private void createColumnsForFailureRecord(EditableTable<Object> tableView) {
		tableView.column(o -> o instanceof FailureSetRecord rec ? rec.getDescription() : "")
				.width(120)
				.tooltip(MineTwinMessages.messages().FAILURE_SET_RECORD__DESCRIPTION)
				.name(MineTwinMessages.messages().FAILURE_SET_RECORD__DESCRIPTION)
				.visible(() -> currentSelect instanceof FailureSet);

		// The cast makes the whole conditional a double, so the fallback 0 also becomes 0.0 before
		// the no-decimals format is applied.
		tableView.column(o -> o instanceof FailureSetRecord rec ? (double)rec.getPriority() : 0)
				.width(120)
				.tooltip(MineTwinMessages.messages().FAILURE_SET_RECORD__PRIORITY)
				.name(MineTwinMessages.messages().FAILURE_SET_RECORD__PRIORITY)
				.format(Formats.getDefaultFormats()::noDecimals)
				.visible(() -> currentSelect instanceof FailureSet);

		// Time between failures and repair duration are distributions, rendered as text by
		// Distributions.toString.
		tableView.column(o -> o instanceof FailureSetRecord rec ? rec.getTimeBetweenFailures() : null)
				.width(120)
				.tooltip(MineTwinMessages.messages().FAILURE_SET_RECORD__TIME_BETWEEN_FAILURES)
				.name(MineTwinMessages.messages().FAILURE_SET_RECORD__TIME_BETWEEN_FAILURES)
				.format(d -> Distributions.toString(d))
				.visible(() -> currentSelect instanceof FailureSet);

		tableView.column(o -> o instanceof FailureSetRecord rec ? rec.getRepairDuration() : null)
				.width(120)
				.tooltip(MineTwinMessages.messages().FAILURE_SET_RECORD__REPAIR_DURATION)
				.name(MineTwinMessages.messages().FAILURE_SET_RECORD__REPAIR_DURATION)
				.format(d -> Distributions.toString(d))
				.visible(() -> currentSelect instanceof FailureSet);

		tableView.column(o -> o instanceof FailureSetRecord rec ? rec.getRepairCost() : 0.0d)
				.width(120)
				.tooltip(String.format(MineTwinMessages.messages().FAILURE_SET_RECORD__REPAIR_COST,MineTwinMessages.messages().CURRENCY))
				.name(String.format(MineTwinMessages.messages().FAILURE_SET_RECORD__REPAIR_COST,MineTwinMessages.messages().CURRENCY))
				.format(Formats.getDefaultFormats()::twoDecimals)
				.visible(() -> currentSelect instanceof FailureSet);

		tableView.column(o -> o instanceof FailureSetRecord rec ? rec.isGenerateRandomTimeAfterLastFailure() : false)
				.width(120)
				.tooltip(MineTwinMessages.messages().FAILURE_SET_RECORD__GENERATE_RANDOM_TIME_AFTER_LAST_FAILURE)
				.name(MineTwinMessages.messages().FAILURE_SET_RECORD__GENERATE_RANDOM_TIME_AFTER_LAST_FAILURE)
				.format(value -> value ? "\u2713" : "")
				.visible(() -> currentSelect instanceof FailureSet);

		// Begin and end dates use the same day-month-long-year-hours-minutes format as the
		// off-schedule dates.
		tableView.column(o -> o instanceof FailureSetRecord rec ? rec.getBeginDate() : null)
				.width(120)
				.name(MineTwinMessages.messages().FAILURE___BEGIN_DATE)
				.tooltip(MineTwinMessages.messages().FAILURE___BEGIN_DATE)
				.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes)
				.visible(() -> currentSelect instanceof FailureSet);

		tableView.column(o -> o instanceof FailureSetRecord rec ? rec.getEndDate() : null)
				.width(120)
				.name(MineTwinMessages.messages().FAILURE___END_DATE)
				.tooltip(MineTwinMessages.messages().FAILURE___END_DATE)
				.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes)
				.visible(() -> currentSelect instanceof FailureSet);
	}

	/**
	 * Copies the selected set's records into a new ArrayList for the table. Any other object,
	 * including null since instanceof is false for it, gives an immutable empty list.
	 */
	private List<Object> getChildList(IdentifiedObject schedule) {
		if (schedule instanceof MaintenanceSet s)
			return new ArrayList<Object>(s.getMaintenanceSetRecords());
		if (schedule instanceof FailureSet s)
			return new ArrayList<Object>(s.getFailureSetRecords());
		if (schedule instanceof OffschedulePeriodSet s)
			return new ArrayList<Object>(s.getOffschedulePeriodSetRecords());
		return Collections.emptyList();
	}

	/**
	 * Maps each set kind to its localized type label; anything else gets an empty string.
	 */
	private String getTypeName(IdentifiedObject schedule) {
		if (schedule instanceof MaintenanceSet)
			return MineTwinMessages.messages().TYPE_MAINTENANCE;
		if (schedule instanceof FailureSet)
			return MineTwinMessages.messages().TYPE_FAILURE;
		if (schedule instanceof OffschedulePeriodSet)
			return MineTwinMessages.messages().TYPE_OFFSCHEDULE;
		return "";
	}


	/**
	 * Builds the upper table's rows in order: an Asset's off-schedule sets first, then whatever
	 * fillStoppagesOwners adds. A null unit matches no type and yields an empty list.
	 */
	private List<IdentifiedObject> getUseSchedule(IdentifiedObject unit) {
		List<IdentifiedObject> ids = new ArrayList<IdentifiedObject>();
		if (unit instanceof Asset as) {
			ids.addAll(as.getOffschedulePeriodSets());
		}
		fillStoppagesOwners(unit, ids);
		return ids;
	}

	/**
	 * Tries Loader, Charger, DrillingMachine and Truck in that order, and the first match that has
	 * a non-null type contributes the type's failure sets followed by its maintenance sets. If
	 * none matches, a StoppagesOwner contributes its own sets instead. For example, a Truck whose
	 * getTruckType() is null skips its branch and falls through to the StoppagesOwner check.
	 * Protected so a subclass can change how the sets are gathered.
	 */
	protected void fillStoppagesOwners(IdentifiedObject unit, List<IdentifiedObject> ids) {
		if (unit instanceof Loader l&&l.getLoaderType()!=null) {
			ids.addAll(l.getLoaderType().getFailureSets());
			ids.addAll(l.getLoaderType().getMaintenanceSets());
		} else 
			if (unit instanceof Charger l&&l.getChargerType()!=null) {
				ids.addAll(l.getChargerType().getFailureSets());
				ids.addAll(l.getChargerType().getMaintenanceSets());	
			} else 
				if (unit instanceof DrillingMachine l&&l.getDrillingMachineType()!=null) {
					ids.addAll(l.getDrillingMachineType().getFailureSets());
					ids.addAll(l.getDrillingMachineType().getMaintenanceSets());
				} else 
					if (unit instanceof Truck l&&l.getTruckType()!=null) {
						ids.addAll(l.getTruckType().getFailureSets());
						ids.addAll(l.getTruckType().getMaintenanceSets());
					} else
						if (unit instanceof StoppagesOwner l) {
							ids.addAll(l.getMaintenanceSets());
							ids.addAll(l.getFailureSets());
						}
	}


}
