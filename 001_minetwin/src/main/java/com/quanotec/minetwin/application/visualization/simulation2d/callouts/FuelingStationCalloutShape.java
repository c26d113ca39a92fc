/*
 * Builds the callout for a fueling station from its EnergyReplenishmentStationStatsFeature. It
 * shows total replenished energy, a state bar, a utilization bar, how many objects are being
 * fueled out of the station's point count, and how many are waiting. Every value is read through a
 * supplier, so the counts are sampled at the station's current time whenever a bar reads them.
 */
package com.quanotec.minetwin.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentStationFeature;
import com.quanotec.minetwin.core.energy.replenishment.EnergyReplenishmentStationStatsFeature;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingStation;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.slots.stats.IdlingSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class FuelingStationCalloutShape extends CalloutShape<FuelingStation> {

	public FuelingStationCalloutShape(FuelingStation object, Supplier<Point> point, Supplier<Boolean> visibility,
			Supplier<String> titleLabel, Image icon, Runnable showLogicHandler, Runnable showInTableHandler,
			Runnable hideCalloutHandler, Runnable calloutDragHandler, IMappings mappings) {
		super(object, point, visibility, titleLabel, icon, showLogicHandler, showInTableHandler, hideCalloutHandler,
				calloutDragHandler, 180, 92, mappings);
	}

	@Override
	protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
		// Total energy replenished so far, formatted with two decimals and trimmed to 19
		// characters.
		addRightTextBar(() -> MineTwinMessages.messages().TOTAL_FUELED + ": " +
				Formats.trimWithEllipsis(
						Formats.getDefaultFormats()
								.twoDecimals(
										object.getFeature(EnergyReplenishmentStationStatsFeature.class)
												.getReplenishedEnergy()
								),
						19
				)
		);
		addStateBar(
				() -> getStateColor(getObject()),
				() -> Formats.trimWithEllipsis(getStateText(getObject()), 24)
		);
		// The same utilization value feeds both the percent label and the bar's fill.
		addHorizontalBar(
				() -> MineTwinMessages.messages().UTILIZATION + ": " + Formats.getDefaultFormats().percent(object
						.getFeature(
								EnergyReplenishmentStationStatsFeature.class
						).getUtilization()),
				() -> object.getFeature(EnergyReplenishmentStationStatsFeature.class).getUtilization()
		);
		// The active-objects function is sampled at object.time() and cast to int, so 2.0 active
		// with 3 points shows as 2/3. The denominator comes from
		// AbstractEnergyReplenishmentStationFeature rather than the stats feature.
		addRightTextBar(() -> MineTwinMessages.messages().BEING_FUELED + ": "
				+ (int) object
				.getFeature(EnergyReplenishmentStationStatsFeature.class)
				.getActiveReplenishmentObjectsFunction()
				.valueAt(object.time())
				+ "/" + object.getFeature(
				AbstractEnergyReplenishmentStationFeature.class
		).getPointsCount());
		// The waiting count is sampled the same way and truncated to an int.
		addRightTextBar(() -> MineTwinMessages.messages().WAIT_FOR_FUELING + ": "
				+ (int) object
				.getFeature(EnergyReplenishmentStationStatsFeature.class)
				.getWaitingObjectsFunction()
				.valueAt(object.time())
		);
	}

	/**
	 * Checks the current slot for IdlingSlot first and returns ColorScheme.IDLING before the
	 * slot-to-colour mapping is consulted; other slots are coloured by the mapping.
	 */
	protected Color getStateColor(FuelingStation fuelingPoint) {
		if (fuelingPoint.getFeature(EnergyReplenishmentStationStatsFeature.class)
				.currentSlot() instanceof IdlingSlot) {
			return ColorScheme.IDLING;
		}
		return fuelingPoint.hasFeature(EnergyReplenishmentStationStatsFeature.class)
				? mappings.slotsToColors().apply(
				fuelingPoint.getFeature(EnergyReplenishmentStationStatsFeature.class).currentSlot())
				: Colors.white;
	}


	/**
	 * Text for the current slot from the mapping; empty string when the station lacks the stats
	 * feature.
	 */
	protected String getStateText(FuelingStation fuelingPoint) {
		return fuelingPoint.hasFeature(EnergyReplenishmentStationStatsFeature.class)
				?
				mappings.slotsToTexts().apply(
						fuelingPoint.getFeature(EnergyReplenishmentStationStatsFeature.class).currentSlot())
				: "";
	}

}
