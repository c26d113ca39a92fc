/*
 * Adds underground-specific rows to the simulation summary statistics for nine equipment groups
 * read from the underground model: loaders, trucks, drilling machines, chargers, roof bolters,
 * shotcrete machines, scalers, continuous miners and shuttle cars. Availability, lost-time
 * fraction, utilization and effective utilization are added for every group, and fuel consumption
 * for three of them. The four overriding hooks each call their inherited version first and then
 * make one addEquipmentsStat call per group. Each call passes a localized label, the group's
 * collection, a per-equipment value function and a formatter. Every collection is fetched through
 * getUndergroundModel(), which casts the inherited model field, so this part only works when that
 * field holds the underground Model.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import com.quanotec.minetwin.application.parts.simulation.AbstractSummaryStatisticsPart;
import com.quanotec.minetwin.core.features.UtilizationStatistics;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.utils.format.Formats;

/**
 * Holds no state of its own: every collection and value is read from the inherited model field at
 * the moment a hook runs, so results reflect the model's current contents.
 */
public class SummaryStatisticsPart extends AbstractSummaryStatisticsPart {

	/**
	 * Availability per equipment comes from UtilizationStatistics.of(e).availability() and is
	 * shown as a percentage with two decimals. A fresh statistics object is built for an equipment
	 * each time the value function is applied to it.
	 */
	@Override
	protected void addEquipmentsAvailabilityStats() {
		// The inherited call runs before the nine underground calls, so its entries are requested
		// first; removing it would drop whatever generic availability rows the parent supplies.
		super.addEquipmentsAvailabilityStats();

		// The receiver Formats.getDefaultFormats() is evaluated once, when this method reference
		// is created for the call, not each time a value is formatted.
		addEquipmentsStat(UndergroundMessages.messages().STATS_LOADERS_AVAILABILITY, getUndergroundModel().getLoaders(),
				e -> UtilizationStatistics.of(e).availability(), Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_TRUCKS_AVAILABILITY, getUndergroundModel().getTrucks(),
				e -> UtilizationStatistics.of(e).availability(), Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_DRILLING_MACHINES_AVAILABILITY,
				getUndergroundModel().getDrillingMachines(), e -> UtilizationStatistics.of(e).availability(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_CHARGERS_AVAILABILITY,
				getUndergroundModel().getChargers(), e -> UtilizationStatistics.of(e).availability(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_ROOF_BOLTERS_AVAILABILITY,
				getUndergroundModel().getRoofBolters(), e -> UtilizationStatistics.of(e).availability(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_SHOTCRETE_MACHINES_AVAILABILITY,
				getUndergroundModel().getShotcreteMachines(), e -> UtilizationStatistics.of(e).availability(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_SCALERS_AVAILABILITY, getUndergroundModel().getScalers(),
				e -> UtilizationStatistics.of(e).availability(), Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_CONTINUOUS_MININERS_AVAILABILITY,
				getUndergroundModel().getContinuousMiners(), e -> UtilizationStatistics.of(e).availability(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_SHUTTLE_CARS_AVAILABILITY,
				getUndergroundModel().getShuttleCars(), e -> UtilizationStatistics.of(e).availability(),
				Formats.getDefaultFormats()::percentTwoDecimals);
	}

	/**
	 * Covers the same nine groups in the same order as availability, but through
	 * lostTimeFraction(). It makes no call to an inherited version, so the entries added here are
	 * exactly these nine.
	 */
	protected void addEquipmentsLostTimeFractionStats() {
		addEquipmentsStat(UndergroundMessages.messages().STATS_LOADERS_LOST_TIME_FRACTION,
				getUndergroundModel().getLoaders(), e -> UtilizationStatistics.of(e).lostTimeFraction(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().UNDERGROUND_STATS_TRUCKS_LOST_TIME_FRACTION,
				getUndergroundModel().getTrucks(), e -> UtilizationStatistics.of(e).lostTimeFraction(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_DRILLING_MACHINES_LOST_TIME_FRACTION,
				getUndergroundModel().getDrillingMachines(), e -> UtilizationStatistics.of(e).lostTimeFraction(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_CHARGERS_LOST_TIME_FRACTION,
				getUndergroundModel().getChargers(), e -> UtilizationStatistics.of(e).lostTimeFraction(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_ROOF_BOLTERS_LOST_TIME_FRACTION,
				getUndergroundModel().getRoofBolters(), e -> UtilizationStatistics.of(e).lostTimeFraction(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_SHOTCRETE_MACHINES_LOST_TIME_FRACTION,
				getUndergroundModel().getShotcreteMachines(), e -> UtilizationStatistics.of(e).lostTimeFraction(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_SCALERS_LOST_TIME_FRACTION,
				getUndergroundModel().getScalers(), e -> UtilizationStatistics.of(e).lostTimeFraction(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_CONTINUOUS_MININERS_LOST_TIME_FRACTION,
				getUndergroundModel().getContinuousMiners(), e -> UtilizationStatistics.of(e).lostTimeFraction(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_SHUTTLE_CARS_LOST_TIME_FRACTION,
				getUndergroundModel().getShuttleCars(), e -> UtilizationStatistics.of(e).lostTimeFraction(),
				Formats.getDefaultFormats()::percentTwoDecimals);
	}

	/**
	 * Adds utilization() per equipment for the nine groups after the inherited entries, using the
	 * same two-decimal percentage formatter as the other ratio hooks.
	 */
	@Override
	protected void addEquipmentsUtilizationStats() {
		super.addEquipmentsUtilizationStats();

		addEquipmentsStat(UndergroundMessages.messages().STATS_LOADERS_UTILIZATION, getUndergroundModel().getLoaders(),
				e -> UtilizationStatistics.of(e).utilization(), Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_TRUCKS_UTILIZATION, getUndergroundModel().getTrucks(),
				e -> UtilizationStatistics.of(e).utilization(), Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_DRILLING_MACHINES_UTILIZATION,
				getUndergroundModel().getDrillingMachines(), e -> UtilizationStatistics.of(e).utilization(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_CHARGERS_UTILIZATION,
				getUndergroundModel().getChargers(), e -> UtilizationStatistics.of(e).utilization(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_ROOF_BOLTERS_UTILIZATION,
				getUndergroundModel().getRoofBolters(), e -> UtilizationStatistics.of(e).utilization(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_SHOTCRETE_MACHINES_UTILIZATION,
				getUndergroundModel().getShotcreteMachines(), e -> UtilizationStatistics.of(e).utilization(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_SCALERS_UTILIZATION, getUndergroundModel().getScalers(),
				e -> UtilizationStatistics.of(e).utilization(), Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_CONTINUOUS_MININERS_UTILIZATION,
				getUndergroundModel().getContinuousMiners(), e -> UtilizationStatistics.of(e).utilization(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_SHUTTLE_CARS_UTILIZATION,
				getUndergroundModel().getShuttleCars(), e -> UtilizationStatistics.of(e).utilization(),
				Formats.getDefaultFormats()::percentTwoDecimals);
	}

	/**
	 * Same pattern as utilization, but each value comes from effectiveUtilization(); the group
	 * list and order match the other ratio hooks, so a new group must be added to all four.
	 */
	@Override
	protected void addEquipmentEffectivesUtilizationStats() {
		super.addEquipmentEffectivesUtilizationStats();

		addEquipmentsStat(UndergroundMessages.messages().STATS_LOADERS_EFFECTIVE_UTILIZATION,
				getUndergroundModel().getLoaders(), e -> UtilizationStatistics.of(e).effectiveUtilization(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_TRUCKS_EFFECTIVE_UTILIZATION,
				getUndergroundModel().getTrucks(), e -> UtilizationStatistics.of(e).effectiveUtilization(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_DRILLING_MACHINES_EFFECTIVE_UTILIZATION,
				getUndergroundModel().getDrillingMachines(), e -> UtilizationStatistics.of(e).effectiveUtilization(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_CHARGERS_EFFECTIVE_UTILIZATION,
				getUndergroundModel().getChargers(), e -> UtilizationStatistics.of(e).effectiveUtilization(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_ROOF_BOLTERS_EFFECTIVE_UTILIZATION,
				getUndergroundModel().getRoofBolters(), e -> UtilizationStatistics.of(e).effectiveUtilization(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_SHOTCRETE_MACHINES_EFFECTIVE_UTILIZATION,
				getUndergroundModel().getShotcreteMachines(), e -> UtilizationStatistics.of(e).effectiveUtilization(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_SCALERS_EFFECTIVE_UTILIZATION,
				getUndergroundModel().getScalers(), e -> UtilizationStatistics.of(e).effectiveUtilization(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_CONTINUOUS_MININERS_EFFECTIVE_UTILIZATION,
				getUndergroundModel().getContinuousMiners(), e -> UtilizationStatistics.of(e).effectiveUtilization(),
				Formats.getDefaultFormats()::percentTwoDecimals);

		addEquipmentsStat(UndergroundMessages.messages().STATS_SHUTTLE_CARS_EFFECTIVE_UTILIZATION,
				getUndergroundModel().getShuttleCars(), e -> UtilizationStatistics.of(e).effectiveUtilization(),
				Formats.getDefaultFormats()::percentTwoDecimals);
	}

	/**
	 * After the inherited entries, fuel consumption is added only for loaders, trucks and shuttle
	 * cars; the other six groups get no row here. Values come from the inherited
	 * getConsumedPowerQuantity per equipment and use the kmb formatter instead of a percentage.
	 */
	@Override
	protected void addEquipmentPowerConsumptionStats() {
		super.addEquipmentPowerConsumptionStats();

		addEquipmentsStat(UndergroundMessages.messages().STATS_LOADERS_FUEL_CONSUMPTION,
				getUndergroundModel().getLoaders(), this::getConsumedPowerQuantity, Formats.getDefaultFormats()::kmb);

		addEquipmentsStat(UndergroundMessages.messages().STATS_TRUCKS_FUEL_CONSUMPTION,
				getUndergroundModel().getTrucks(), this::getConsumedPowerQuantity, Formats.getDefaultFormats()::kmb);

		addEquipmentsStat(UndergroundMessages.messages().STATS_SHUTTLE_CARS_FUEL_CONSUMPTION,
				getUndergroundModel().getShuttleCars(), this::getConsumedPowerQuantity, Formats.getDefaultFormats()::kmb);
	}
	
	/**
	 * The cast runs on every call. If model holds another type, it throws ClassCastException and
	 * the hook stops at its first group. If model is null, the cast passes and the following
	 * getter call throws NullPointerException.
	 */
	protected Model getUndergroundModel() {
		return (Model) model;
	}
	
}
