/*
 * Supplies the skip-hoist statistics view by overriding the hooks of a generic
 * material-transporter statistics part for SkipHoist objects of the underground Model. It names
 * the slot classes for the bar chart, builds the columns of a per-hoist summary table and a
 * per-slot detail table, and reports the hoist list, display name and 2D map part class. Each
 * column pairs a value extractor with a formatter and sometimes a cell colour. Most extractors
 * read a feature of the hoist and fall back to a default such as null or 0.0 when that feature is
 * absent.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.MaterialTransporterStatsPart;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.slots.stats.EquipmentFailureStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentOffScheduleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.IdlingSlot;
import com.quanotec.minetwin.core.slots.stats.StoppageSlot;
import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoist;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoistStatsFeature;
import com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist.SkipHoistUnableToDumpStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist.SkipHoistUnableToLoadStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist.SkipHoistWorkingSlot;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import jakarta.annotation.PostConstruct;

import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Composite;

public class SkipHoistStatsPart
		extends MaterialTransporterStatsPart<SkipHoist, Model, EquipmentStatsSlot<SkipHoist>> {

	@Override
	public List<Object> getBarChartStates() {
		// Slot classes are kept in the order given, and Arrays.asList returns a fixed-size list,
		// so entries cannot be added or removed.
		return Arrays.asList(
				IdlingSlot.class,
				SkipHoistUnableToLoadStatsSlot.class,
				SkipHoistWorkingSlot.class,
				SkipHoistUnableToDumpStatsSlot.class,
				EquipmentOffScheduleStatsSlot.class,
				EquipmentFailureStatsSlot.class,
				EquipmentMaintenanceStatsSlot.class
				);
	}

	@Override
	public void modifyGanttVisualSet(SlotsVisualSet<EquipmentStatsSlot<SkipHoist>> visualSet) {
		// Do nothing
	}

	@Override
	@PostConstruct
	protected void createComposite(Composite parent) {
		super.createComposite(parent);
	}

	@Override
	protected void addExtendedTableViewColumns(EditableTable<SkipHoist> tableView) {
		// Lists the names of the mine areas in the hoist's AssignmentFeature, joined with a comma
		// and a space: areas named A and B show "A, B", and an empty list shows an empty string.
		tableView
				.column(skipHoist -> skipHoist.<AssignmentFeature>getFeature(AssignmentFeature.class)
						.getMineAreas().stream().map(MineArea::getName)
						.collect(Collectors.joining(", ")))
				.name(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS)
				.width(100);
		// Reads the current slot of the EquipmentStatsFeature, or null when the hoist lacks that
		// feature; the background colour repeats the presence check and gives null in that case
		// instead of looking up a colour.
		tableView
				.column(skipHoist -> skipHoist.<EquipmentStatsFeature, ExtendableStatsSlot>calculateIfFeaturePresent(EquipmentStatsFeature.class, EquipmentStatsFeature::currentSlot, () -> null)) 
				.name(UndergroundMessages.messages().STATS_CURRENT_STATE)
				.width(150)
				.format(equipmentSlotsToTexts()::apply)
				.backgroundColor(skipHoist -> 
						skipHoist.hasFeature(EquipmentStatsFeature.class) 
						? equipmentSlotsToColors().apply(skipHoist.<EquipmentStatsFeature>getFeature(EquipmentStatsFeature.class).currentSlot()) 
						: null);
		// The cell value is the contents amount, but the formatter ignores it and reads the hoist
		// again to show tonnes, then, after a semicolon, the volume that Material.getVolume
		// derives from the contents descriptor.
		tableView
				.column(skipHoist -> skipHoist.getContentsAmount())
				.name(UndergroundMessages.messages().SKIP_HOIST__CONTENTS)
				.width(140)
				.format((skipHoist, tonnes) ->
					Formats.getDefaultFormats().kmb(skipHoist.getContentsAmount()) + " " + UndergroundMessages.messages().TONNES_SHORT + "; "
					+ Formats.getDefaultFormats().kmb(Material.getVolume(skipHoist.getContentsDescriptor())) + " " + UndergroundMessages.messages().CUBIC_METER
					);
		// Utilization columns come from superclass helpers at this point in the call sequence.
		addDefaultUtilizationColumns(tableView);
		addPerformanceUtilizationColumn(tableView);
		// Samples the cumulative hoisted tonnes at the hoist's own current time, gives 0.0 when no
		// SkipHoistStatsFeature is present, and shows the result without decimals.
		tableView
				.column(skipHoist -> skipHoist.<SkipHoistStatsFeature, Double>calculateIfFeaturePresent(SkipHoistStatsFeature.class, 
						sf -> sf.getHoistedTonnesCumulative().valueAt(skipHoist.time()),
						0.0))
				.name(UndergroundMessages.messages().HOISTED_MASS_TOTAL)
				.width(100)
				.format(Formats.getDefaultFormats()::noDecimals);
		
	}

	@Override
	protected void addDetailedTableViewColumns(EditableTable<EquipmentStatsSlot<SkipHoist>> tableView) {
		// Each detail row is one stats slot; the first column shows its hoist's name under the
		// object type name.
		tableView
				.column(slot -> slot.getEquipment().getName())
				.name(getObjectTypeName())
				.width(100);
		tableView
				.column(slot -> slot)
				.name(UndergroundMessages.messages().SLOT_TYPE)
				.width(150)
				.format(equipmentSlotsToTexts()::apply)
				.backgroundColor(equipmentSlotsToColors()::apply);
		// Begin and end are simulation times that the slot's own equipment converts to dates, so
		// both columns share one time base.
		tableView
				.column(slot -> slot.getEquipment().timeToDate(slot.beginTime()))
				.name(UndergroundMessages.messages().BEGIN_TIME)
				.width(100)
				.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);
		tableView
				.column(slot -> slot.getEquipment().timeToDate(slot.endTime()))
				.name(UndergroundMessages.messages().END_TIME)
				.width(100)
				.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);
		tableView
				.column(slot -> slot.duration())
				.name(UndergroundMessages.messages().DURATION_TIME)
				.width(100)
				.format(duration -> Formats.getDefaultFormats().duration(duration, ChronoUnit.HOURS));
		// Only working slots carry lifted tonnes; every other slot type shows 0.
		tableView
				.column(slot -> (slot instanceof SkipHoistWorkingSlot) ? ((SkipHoistWorkingSlot) slot).getLiftedTonnes() : 0.0) 
				.name(UndergroundMessages.messages().LIFTED_TONNES)
				.width(100)
				.format(Formats.getDefaultFormats()::noDecimals);
		// Divides the duration by the equipment's day() length, so a slot lasting two of those
		// days yields 2.0; this column has zero width and no formatter.
		tableView
				.column(slot -> slot.duration() / slot.getEquipment().day())
				.name(UndergroundMessages.messages().DURATION_DAYS)
				.width(0);
		// Non-stoppage slots yield an empty string, and the formatter also turns a null stoppage
		// description into an empty string.
		tableView
				.column(slot -> (slot instanceof StoppageSlot) ? ((StoppageSlot) slot).getStoppageType().getDescription() : "") 
				.name(UndergroundMessages.messages().STOPPAGE_DESCRIPTION)
				.width(100)
				.format((slot, desc) -> (desc == null) ? "" : desc);
	}

	@Override
	protected List<SkipHoist> getElements(Model model) {
		// The model's skip-hoist list supplies the elements that this part works on.
		return model.getSkipHoists();
	}

	@Override
	public String getObjectTypeName() {
		return UndergroundMessages.messages().OBJECT_SKIP_HOIST;
	}

	/**
	 * Reports the underground 2D map animation part as the map part for this view.
	 */
	@Override
	protected Class<?> getPart2DClass() {
		return TwoDimensionalMapAnimationPart.class;
	}

	
}
