/*
 * Supplies the drilling-machine hooks of the generic graph-agent statistics view. These hooks set
 * the bar-chart slot classes, add summary columns built from the drilling stats feature, and add
 * detail columns filled only for drilling slots. The mine-area column is added before super and
 * the drilling counters after it, so calling order fixes the column order. Slots of other types
 * get null or NaN, which the formatters turn into empty or non-numeric cells.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentStatsPart;
import com.quanotec.minetwin.core.features.AssignmentFeature;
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
import com.quanotec.minetwin.openpit.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachineStatsFeature;
import com.quanotec.minetwin.openpit.simulation.slots.stats.drilling.DrillingMachineDrillingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.drilling.DrillingMachineMovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.drilling.DrillingMachineStatsSlot;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class DrillingMachinesStatsPart extends GraphAgentStatsPart<DrillingMachine, Model> {

	/**
	 * Twelve slot classes: the generic graph-agent states plus the machine's own moving and
	 * drilling slot classes.
	 */
	public List<Object> getBarChartStates() {
		return Arrays.asList(
				GraphAgentIdlingStatsSlot.class, GraphAgentMovingToIdleStatsSlot.class,
				GraphAgentOffScheduleStatsSlot.class, GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
				DrillingMachineMovingStatsSlot.class, DrillingMachineDrillingStatsSlot.class,
				GraphAgentWaitingForPassbyStatsSlot.class, GraphAgentStoppedOvertakingStatsSlot.class,
				GraphAgentWayUnblockedWaitingStatsSlot.class,
				GraphAgentFailureStatsSlot.class, GraphAgentMaintenanceStatsSlot.class,
				GraphAgentMovingToMaintenanceStatsSlot.class);
	}

	@Override
	protected void addExtendedTableViewColumns(EditableTable<DrillingMachine> tableView) {
		// Placed before super so it is the first extended column; assigned mine area names are
		// joined with ", ", and no areas yield an empty string.
		tableView.column(a -> a
				.getFeature(AssignmentFeature.class)
				.getMineAreas()
				.stream()
				.map(mineArea -> mineArea.getName())
				.collect(Collectors.joining(", ")))
				.name(OpenPitMessages.messages().EQUIPMENT_MINE_AREAS)
				.width(100);
		super.addExtendedTableViewColumns(tableView);
		// Drilled meters are shown without decimals; the two counters after it have no format set.
		tableView.column(a -> a.getFeature(DrillingMachineStatsFeature.class).getDrilledWellMeters())
				.name(OpenPitMessages.messages().DRILLED_WELL_METERS)
				.width(100)
				.format(Formats.getDefaultFormats()::noDecimals);
		tableView.column(a -> a.getFeature(DrillingMachineStatsFeature.class).getDrillingCyclesCount())
				.name(OpenPitMessages.messages().DRILLING_CYCLES_COMPLETED)
				.width(100);
		tableView.column(a -> a.getFeature(DrillingMachineStatsFeature.class).getDrilledWellsCount())
				.name(OpenPitMessages.messages().DRILLED_WELLS_COUNT)
				.width(100);
	}

	@Override
	protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<DrillingMachine>> tableView) {
		super.addDetailedTableViewColumns(tableView);
		// The column holds the mining front object itself, or null for non-drilling slots, and the
		// formatter maps null to "" so getName is only called on a real front.
		tableView.column(e -> e instanceof DrillingMachineStatsSlot slot
						? slot.miningFront()
						: null)
				.name(OpenPitMessages.messages().OBJECT_BLOCK)
				.width(100)
				.format(miningFront -> miningFront != null ? miningFront.getName() : "");
		// Begin and end offsets exist only on drilling slots; other slots get NaN and the values
		// are shown without decimals.
		tableView.column(e -> e instanceof DrillingMachineDrillingStatsSlot slot
						? slot.getBeginOffset()
						: Double.NaN)
				.name(OpenPitMessages.messages().STATS_BEGIN_OFFSET)
				.width(80)
				.format(Formats.getDefaultFormats()::noDecimals);
		tableView.column(e -> e instanceof DrillingMachineDrillingStatsSlot slot
						? slot.getEndOffset()
						: Double.NaN)
				.name(OpenPitMessages.messages().STATS_END_OFFSET)
				.width(80)
				.format(Formats.getDefaultFormats()::noDecimals);
		// The well count is cast to double so that both branches yield the same type as the NaN
		// used for other slots; the values are shown without decimals.
		tableView.column(e -> e instanceof DrillingMachineDrillingStatsSlot slot
						? (double) slot.getCompletedWellsCount()
						: Double.NaN)
				.name(OpenPitMessages.messages().DRILLED_WELLS_COUNT)
				.width(120)
				.format(Formats.getDefaultFormats()::noDecimals);
	}

	/**
	 * Leaves the Gantt visual set unchanged.
	 */
	public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<DrillingMachine>> visualSet) {
	}

	@Override
	protected List<DrillingMachine> getElements(Model model) {
		// The model's drilling machines become the rows of the summary table.
		return model.getDrillingMachines();
	}

	public String getObjectTypeName() {
		return OpenPitMessages.messages().OBJECT_DRILLING_MACHINE;
	}

	protected Class<?> getPart2DClass() {
		return TwoDimensionalMapAnimationPart.class;
	}
}
