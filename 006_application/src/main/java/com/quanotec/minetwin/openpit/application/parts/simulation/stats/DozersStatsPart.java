/*
 * Supplies the dozer-specific hooks of a generic graph-agent statistics view. These hooks set
 * which stats slot classes feed the bar chart, add per-dozer summary columns and per-slot detail
 * columns, and take the dozer list from the model. The overrides add columns both before and after
 * calling super, so that placement sets the column order. Detail columns read values only from
 * dozing or leveling slots and fall back to NaN or an empty string for every other slot type.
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
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.dozing.DozerStatsFeature;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.DozerDozingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.DozerMovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.LevelingMovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.dozing.LevelingStatsSlot;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class DozersStatsPart extends GraphAgentStatsPart<Dozer, Model> {

	/**
	 * Fourteen slot classes, mixing generic graph-agent states with the dozer's own moving, dozing
	 * and leveling slot classes.
	 */
	public List<Object> getBarChartStates() {
		return Arrays.asList(
				GraphAgentIdlingStatsSlot.class, GraphAgentMovingToIdleStatsSlot.class,
				GraphAgentOffScheduleStatsSlot.class, GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
				DozerMovingStatsSlot.class, DozerDozingStatsSlot.class,
				GraphAgentWaitingForPassbyStatsSlot.class, GraphAgentStoppedOvertakingStatsSlot.class,
				GraphAgentWayUnblockedWaitingStatsSlot.class,
				GraphAgentFailureStatsSlot.class, GraphAgentMaintenanceStatsSlot.class,
				GraphAgentMovingToMaintenanceStatsSlot.class,
				LevelingMovingStatsSlot.class, LevelingStatsSlot.class);
	}

	@Override
	protected void addExtendedTableViewColumns(EditableTable<Dozer> tableView) {
		// Added before super so the mine-area column comes first; it joins the names of the
		// assigned mine areas with ", ", so areas A and B give "A, B", and an empty area list
		// gives an empty string.
		tableView.column(a -> a
				.getFeature(AssignmentFeature.class)
				.getMineAreas()
				.stream()
				.map(mineArea -> mineArea.getName())
				.collect(Collectors.joining(", ")))
				.name(OpenPitMessages.messages().EQUIPMENT_MINE_AREAS)
				.width(100);
		super.addExtendedTableViewColumns(tableView);
		// Added after the base columns; the cycle count has no format set, unlike the two mass
		// columns that follow.
		tableView.column(a -> a.getFeature(DozerStatsFeature.class).getDozingCyclesCount())
				.name(OpenPitMessages.messages().DOZING_CYCLES_COMPLETED)
				.width(100);
		// Cumulative masses from the dozer's stats feature, shown with two decimals.
		tableView.column(a -> a.getFeature(DozerStatsFeature.class).getDozedMass())
				.name(OpenPitMessages.messages().DOZED_MASS)
				.width(100)
				.format(Formats.getDefaultFormats()::twoDecimals);
		tableView.column(a -> a.getFeature(DozerStatsFeature.class).getLeveledMass())
				.name(OpenPitMessages.messages().LEVELED_MASS)
				.width(100)
				.format(Formats.getDefaultFormats()::twoDecimals);
	}

	@Override
	protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<Dozer>> tableView) {
		super.addDetailedTableViewColumns(tableView);
		// One column serves both kinds of work place: getWorkingPlace picks the mining front name
		// for dozing slots and the dump area name for leveling slots.
		tableView.column(e -> getWorkingPlace(e))
				.name(OpenPitMessages.messages().OBJECT_BLOCK + "/" + OpenPitMessages.messages().OBJECT_DUMP_AREA)
				.width(100);
		// NaN stands in for every slot that is not a dozing slot, so the column stays numeric; the
		// same pattern is used by the next columns.
		tableView.column(e -> e instanceof DozerDozingStatsSlot slot
				? slot.getBeginOffset()
				: Double.NaN)
				.name(OpenPitMessages.messages().STATS_BEGIN_OFFSET)
				.width(80)
				.format(Formats.getDefaultFormats()::noDecimals);
		tableView.column(e -> e instanceof DozerDozingStatsSlot slot
				? slot.getEndOffset()
				: Double.NaN)
				.name(OpenPitMessages.messages().STATS_END_OFFSET)
				.width(80)
				.format(Formats.getDefaultFormats()::noDecimals);
		tableView.column(e -> e instanceof DozerDozingStatsSlot slot
				? slot.getDozedMass()
				: Double.NaN)
				.name(OpenPitMessages.messages().DOZED_MASS)
				.width(80)
				.format(Formats.getDefaultFormats()::twoDecimals);
		// Leveled mass is read from LevelingStatsSlot, while the dozed-mass column above reads
		// DozerDozingStatsSlot.
		tableView.column(e -> e instanceof LevelingStatsSlot slot
				? slot.getLeveledMass()
				: Double.NaN)
				.name(OpenPitMessages.messages().LEVELED_MASS)
				.width(80)
				.format(Formats.getDefaultFormats()::twoDecimals);
	}

	/**
	 * Checks dozing before leveling and returns "" for any other slot, so the column never gets
	 * null.
	 */
	private String getWorkingPlace(GraphAgentStatsSlot<Dozer> slot) {
		if (slot instanceof DozerDozingStatsSlot dozerDozingStatsSlot) {
			return dozerDozingStatsSlot.miningFront().getName();
		} else if (slot instanceof LevelingStatsSlot levelingStatsSlot) {
			return levelingStatsSlot.getDumpArea().getName();
		} else {
			return "";
		}
	}

	/**
	 * Leaves the Gantt visual set unchanged.
	 */
	public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<Dozer>> visualSet) {
	}

	@Override
	protected List<Dozer> getElements(Model model) {
		// The model's dozers become the rows of the summary table.
		return model.getDozers();
	}

	public String getObjectTypeName() {
		return OpenPitMessages.messages().OBJECT_DOZER;
	}

	/**
	 * Returns the two-dimensional map animation part class to the base class.
	 */
	protected Class<?> getPart2DClass() {
		return TwoDimensionalMapAnimationPart.class;
	}
}
