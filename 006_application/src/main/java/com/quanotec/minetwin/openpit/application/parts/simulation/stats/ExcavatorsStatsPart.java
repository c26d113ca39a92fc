/*
 * Adapts the shared graph-agent statistics part to excavators: it takes the rows from the model's
 * excavator list, names the state slot classes the bar chart counts, adds summary and per-slot
 * columns, and sets the type label and the 2D map part. The summary table puts the assigned mine
 * areas before the inherited columns and the total loaded mass after them. The per-slot detail
 * table adds loading columns that hold a value only for load-out slots. Every other row shows an
 * empty cell or NaN.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentStatsPart;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.GraphAgentFailureStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToIdleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToOffSchedulePeriodStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentOffScheduleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStoppedOvertakingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentWaitingForPassbyStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentWayUnblockedWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.FirstBucketLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.LoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.MovingToLoadOutPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForLoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForSpottingStatsSlot;
import com.quanotec.minetwin.openpit.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.excavation.Excavator;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavatorStatsFeature;
import com.quanotec.minetwin.openpit.simulation.slots.stats.excavation.ExcavatorRelocationSetupStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.loadout.OpenpitLoadOutStatsSlot;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Статистика по экскаваторам
 */
public class ExcavatorsStatsPart extends GraphAgentStatsPart<Excavator, Model> {

	/**
	 * Bar chart states are given as slot Class objects in a List<Object>. Unlike the loader list,
	 * this one includes MovingToLoadOutPositionStatsSlot and ExcavatorRelocationSetupStatsSlot.
	 */
	@Override
	public List<Object> getBarChartStates() {
		return Arrays.asList(GraphAgentIdlingStatsSlot.class, GraphAgentMovingToIdleStatsSlot.class,
				GraphAgentOffScheduleStatsSlot.class, GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
				WaitingForLoadOutStatsSlot.class, WaitingForSpottingStatsSlot.class,
				FirstBucketLoadingStatsSlot.class, MovingToLoadOutPositionStatsSlot.class, 
				ExcavatorRelocationSetupStatsSlot.class, LoadOutStatsSlot.class, 
				GraphAgentWaitingForPassbyStatsSlot.class, GraphAgentStoppedOvertakingStatsSlot.class,
				GraphAgentWayUnblockedWaitingStatsSlot.class, GraphAgentFailureStatsSlot.class,
				GraphAgentMaintenanceStatsSlot.class, GraphAgentMovingToMaintenanceStatsSlot.class);
	}

	/**
	 * The empty body leaves the Gantt visual set unchanged for excavators.
	 */
	@Override
	public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<Excavator>> visualSet) {
	}

	@Override
	protected List<Excavator> getElements(Model model) {
		// Rows are the model's excavators exactly as returned, with no filtering or sorting here.
		return model.getExcavators();
	}
	
	@Override
	protected void addExtendedTableViewColumns(EditableTable<Excavator> tableView) {
		// Joins the names of the excavator's assigned mine areas with ", ". For example, areas
		// North and East give "North, East", and no assigned areas give an empty string.
		tableView.<Excavator, String>column(excavator -> excavator.getFeature(AssignmentFeature.class).getMineAreas().stream().map(MineArea::getName).collect(Collectors.joining(", ")))
				.name(OpenPitMessages.messages().EQUIPMENT_MINE_AREAS)
				.width(100);
		// The inherited columns are added between the two columns of this method, so moving this
		// call changes the column order.
		super.addExtendedTableViewColumns(tableView);
		// Total loaded mass comes from the excavator's ExcavatorStatsFeature and is shown without
		// decimals.
		tableView.<Excavator, Double>column(e -> e.getFeature(ExcavatorStatsFeature.class).getTotalLoadedMass())
				.name(OpenPitMessages.messages().TOTAL_LOADED_MASS_T)
				.width(70)
				.format(Formats.getDefaultFormats()::noDecimals);
	}
	
	@Override
	protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<Excavator>> tableView) {
		// The inherited detail columns come first, and the load-out columns below are appended
		// after them.
		super.addDetailedTableViewColumns(tableView);
		// Only LoadOutStatsSlot rows have a loading location. Other slot types yield null, which
		// the formatter turns into an empty cell.
		tableView.<GraphAgentStatsSlot<Excavator>, TransportationSource>column(e -> (e instanceof LoadOutStatsSlot) ? ((LoadOutStatsSlot) e).getLoadingLocation() : null)
				.name(OpenPitMessages.messages().LOAD_OUT__LOADING_LOCATION)
				.width(100)
				.format(source -> source != null ? source.getName() : "");			
		// The begin offset is read only when the slot is an OpenpitLoadOutStatsSlot and its
		// loading location is a MiningFront. A load-out at any other source, or a plain
		// LoadOutStatsSlot, yields NaN.
		tableView.<GraphAgentStatsSlot<Excavator>, Double>column(e -> (e instanceof OpenpitLoadOutStatsSlot) 
				&& (((OpenpitLoadOutStatsSlot) e).getLoadingLocation() instanceof MiningFront)
				? ((OpenpitLoadOutStatsSlot) e).getBeginOffset() : Double.NaN)
				.name(OpenPitMessages.messages().STATS_BEGIN_OFFSET)
				.width(80)
				.format(Formats.getDefaultFormats()::noDecimals);
		// This uses the same two-part guard as the begin-offset column, so both offsets are filled
		// or both are NaN for any row.
		tableView.<GraphAgentStatsSlot<Excavator>, Double>column(e -> (e instanceof OpenpitLoadOutStatsSlot) 
				&& (((OpenpitLoadOutStatsSlot) e).getLoadingLocation() instanceof MiningFront)
				? ((OpenpitLoadOutStatsSlot) e).getEndOffset() : Double.NaN)
				.name(OpenPitMessages.messages().STATS_END_OFFSET)
				.width(80)
				.format(Formats.getDefaultFormats()::noDecimals);
		// Shows the equipment that was loaded during the load-out slot by name. A null value, from
		// non-load-out rows, prints as an empty string.
		tableView.<GraphAgentStatsSlot<Excavator>, Equipment>column(e -> (e instanceof LoadOutStatsSlot) ? ((LoadOutStatsSlot) e).getLoadedEquipment() : null)
				.name(OpenPitMessages.messages().OBJECT_TRUCK)
				.width(80)
				.format(truck -> truck != null ? truck.getName() : "");
		// Excavated mass applies per load-out slot. Other slot types give NaN rather than zero, so
		// they are not mistaken for empty loads.
		tableView.<GraphAgentStatsSlot<Excavator>, Double>column(e -> (e instanceof LoadOutStatsSlot) ? ((LoadOutStatsSlot) e).getExcavatedMass() : Double.NaN)
				.name(OpenPitMessages.messages().EXCAVATED_MASS)
				.width(100)
				.format(Formats.getDefaultFormats()::noDecimals);										
	}		
	
	@Override
	public String getObjectTypeName() {
		// This localized label names the object type that this part shows.
		return OpenPitMessages.messages().OBJECT_EXCAVATOR;
	}

	@Override
	protected Class<?> getPart2DClass() {
		// Points the part's 2D view at the open-pit map animation part.
		return TwoDimensionalMapAnimationPart.class;
	}

}
