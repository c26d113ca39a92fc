/*
 * Adapts the shared graph-agent statistics part to loaders. It takes the rows from the model's
 * loader list, names the bar-chart slot states, adds summary columns for mine areas, loaded mass
 * and energy use, adds the same per-slot load-out columns as the excavator part, and turns on the
 * fuel, power and speed-profile plots. Each energy column reads the loader's
 * EnergyConsumptionFeature only when the loader has one. The fuel and power groups are told apart
 * by the base-class checks isEquipmentFuelPowered and isEquipmentEnergyPowered.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentStatsPart;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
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
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForLoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForSpottingStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.loadout.Loader;
import com.quanotec.minetwin.openpit.simulation.loadout.LoaderStatsFeature;
import com.quanotec.minetwin.openpit.simulation.slots.stats.loadout.OpenpitLoadOutStatsSlot;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Статистика по погрузчикам
 */
public class LoaderStatsPart extends GraphAgentStatsPart<Loader, Model> {

	/**
	 * This list has the same states as the excavator part minus MovingToLoadOutPositionStatsSlot
	 * and ExcavatorRelocationSetupStatsSlot.
	 */
	@Override
	public List<Object> getBarChartStates() {
		return Arrays.asList(GraphAgentIdlingStatsSlot.class, GraphAgentMovingToIdleStatsSlot.class,
				GraphAgentOffScheduleStatsSlot.class, GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
				WaitingForLoadOutStatsSlot.class, WaitingForSpottingStatsSlot.class,
				FirstBucketLoadingStatsSlot.class, 
				LoadOutStatsSlot.class, GraphAgentWaitingForPassbyStatsSlot.class,
				GraphAgentStoppedOvertakingStatsSlot.class, GraphAgentWayUnblockedWaitingStatsSlot.class,
				GraphAgentFailureStatsSlot.class, 
				GraphAgentMaintenanceStatsSlot.class, GraphAgentMovingToMaintenanceStatsSlot.class);
	}

	/**
	 * The empty body leaves the Gantt visual set unchanged for loaders.
	 */
	@Override
	public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<Loader>> visualSet) {
	}
	
	@Override
	protected void addExtendedTableViewColumns(EditableTable<Loader> tableView) {
		// Joins the names of the loader's assigned mine areas with ", ". For example, areas A and
		// B give "A, B", and no assigned areas give an empty string.
		tableView.<Loader, String>column(e -> e.getFeature(AssignmentFeature.class).getMineAreas().stream().map(mineArea -> mineArea.getName()).collect(Collectors.joining(", ")))
				.name(OpenPitMessages.messages().EQUIPMENT_MINE_AREAS)
				.width(100);
		// The inherited columns go between the mine-area column and the loaded-mass column, so the
		// position of this call fixes the column order.
		super.addExtendedTableViewColumns(tableView);
		// Total loaded mass comes from LoaderStatsFeature and is shown without decimals.
		tableView.<Loader, Double>column(e -> e.getFeature(LoaderStatsFeature.class).getTotalLoadedMass())
				.name(OpenPitMessages.messages().TOTAL_LOADED_MASS_T)
				.width(70)
				.format(Formats.getDefaultFormats()::noDecimals);
		// Each energy column passes NaN as the last argument of calculateIfFeaturePresent, which
		// is the value given for a loader without an EnergyConsumptionFeature. Inside, the fuel
		// check yields NaN again for a loader that is not fuel powered. The result is that a
		// battery loader shows NaN in the three fuel columns.
		tableView.<Loader, Double>column(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> isEquipmentFuelPowered(e) ? f.getPowerSourceRecord().getRemainingEnergy() : Double.NaN, Double.NaN))
				.name(MineTwinMessages.messages().FUEL_REMAINING)
				.width(70)
				.format(Formats.getDefaultFormats()::kmb);
		// This reads the same consumed-energy getter as the power-consumption column. Only the
		// guard differs, so the check decides which of the two columns carries the number.
		tableView.<Loader, Double>column(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> isEquipmentFuelPowered(e) ? f.getConsumedEnergy() : Double.NaN, Double.NaN))
				.name(MineTwinMessages.messages().FUEL_CONSUMPTION)
				.width(70)
				.format(Formats.getDefaultFormats()::kmb);
		// The energy shortage amount counts as fuel shortage only for fuel-powered loaders, and
		// NaN appears otherwise. The kmb format is used, as in the other energy columns.
		tableView.<Loader, Double>column(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> isEquipmentFuelPowered(e) ? f.getEnergyShortageAmount() : Double.NaN, Double.NaN))
				.name(MineTwinMessages.messages().FUEL_SHORTAGE_AMOUNT)
				.width(70)
				.format(Formats.getDefaultFormats()::kmb);				
		// The power group starts here and repeats the three fuel columns with
		// isEquipmentEnergyPowered as the guard. It reads the remaining energy from the power
		// source record.
		tableView.<Loader, Double>column(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> isEquipmentEnergyPowered(e) ? f.getPowerSourceRecord().getRemainingEnergy() : Double.NaN, Double.NaN))
				.name(MineTwinMessages.messages().POWER_REMAINING)
				.width(70)
				.format(Formats.getDefaultFormats()::kmb);
		// Consumed energy is shown as power consumption only for energy-powered loaders.
		tableView.<Loader, Double>column(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> isEquipmentEnergyPowered(e) ? f.getConsumedEnergy() : Double.NaN, Double.NaN))
				.name(MineTwinMessages.messages().POWER_CONSUMPTION)
				.width(70)
				.format(Formats.getDefaultFormats()::kmb);
		// The shortage amount is shown as power shortage only for energy-powered loaders, and NaN
		// appears otherwise.
		tableView.<Loader, Double>column(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> isEquipmentEnergyPowered(e) ? f.getEnergyShortageAmount() : Double.NaN, Double.NaN))
				.name(MineTwinMessages.messages().POWER_SHORTAGE_AMOUNT)
				.width(70)
				.format(Formats.getDefaultFormats()::kmb);
		// The shortage event count is an Integer with a default of 0, not NaN, and no power-type
		// guard applies. A loader without the feature therefore shows 0 events.
		tableView.<Loader, Integer>column(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> f.getEnergyShortageEvents(), 0))
				.name(MineTwinMessages.messages().ENERGY_SHORTAGE_EVENTS)
				.width(70);
	}
	
	@Override
	protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<Loader>> tableView) {
		// The inherited detail columns come first, and the load-out columns follow in the same
		// order as in the excavator part.
		super.addDetailedTableViewColumns(tableView);
			// The loading location appears only on LoadOutStatsSlot rows, and null shows as an
			// empty cell.
			tableView.<GraphAgentStatsSlot<Loader>, TransportationSource>column(e -> (e instanceof LoadOutStatsSlot) ? ((LoadOutStatsSlot) e).getLoadingLocation() : null)
					.name(OpenPitMessages.messages().LOAD_OUT__LOADING_LOCATION)
					.width(100)
					.format(source -> source != null ? source.getName() : "");			
			// The begin offset needs an OpenpitLoadOutStatsSlot whose loading location is a
			// MiningFront. Any other row gives NaN.
			tableView.<GraphAgentStatsSlot<Loader>, Double>column(e -> (e instanceof OpenpitLoadOutStatsSlot) 
					&& (((OpenpitLoadOutStatsSlot) e).getLoadingLocation() instanceof MiningFront)
					? ((OpenpitLoadOutStatsSlot) e).getBeginOffset() : Double.NaN)
					.name(OpenPitMessages.messages().STATS_BEGIN_OFFSET)
					.width(80)
					.format(Formats.getDefaultFormats()::noDecimals);
			// The end offset uses the same guard as the begin offset, so the two are filled
			// together.
			tableView.<GraphAgentStatsSlot<Loader>, Double>column(e -> (e instanceof OpenpitLoadOutStatsSlot) 
					&& (((OpenpitLoadOutStatsSlot) e).getLoadingLocation() instanceof MiningFront)
					? ((OpenpitLoadOutStatsSlot) e).getEndOffset() : Double.NaN)
					.name(OpenPitMessages.messages().STATS_END_OFFSET)
					.width(80)
					.format(Formats.getDefaultFormats()::noDecimals);
			// The loaded equipment is shown by name, and null on non-load-out rows prints as an
			// empty string.
			tableView.<GraphAgentStatsSlot<Loader>, Equipment>column(e -> (e instanceof LoadOutStatsSlot) ? ((LoadOutStatsSlot) e).getLoadedEquipment() : null)
					.name(OpenPitMessages.messages().OBJECT_TRUCK)
					.width(80)
					.format(truck -> truck != null ? truck.getName() : "");
			// Excavated mass is read per load-out slot, and other slot types give NaN.
			tableView.<GraphAgentStatsSlot<Loader>, Double>column(e -> (e instanceof LoadOutStatsSlot) ? ((LoadOutStatsSlot) e).getExcavatedMass() : Double.NaN)
					.name(OpenPitMessages.messages().EXCAVATED_MASS)
					.width(100)
					.format(Formats.getDefaultFormats()::noDecimals);									
	}	
	
	@Override
	protected List<Loader> getElements(Model model) {
		// Rows are the model's loaders exactly as returned, with no filtering here.
		return model.getLoaders();
	}

	@Override
	public String getObjectTypeName() {
		return OpenPitMessages.messages().OBJECT_LOADER;
	}

	@Override
	protected Class<?> getPart2DClass() {
		return TwoDimensionalMapAnimationPart.class;
	}

	/**
	 * Loaders turn on the fuel-consumption plot flag, which the excavator part does not override.
	 */
	@Override
	protected boolean showFuelConsumptionPlot() {
		return true;
	}

	/**
	 * Loaders also turn on the power-consumption plot flag, to go with the power columns above.
	 */
	@Override
	protected boolean showPowerConsumptionPlot() {
		return true;
	}

	/**
	 * Loaders also turn on the speed-profile plot flag.
	 */
	@Override
	protected boolean showSpeedProfilePlot() {
		return true;
	}
	
}
