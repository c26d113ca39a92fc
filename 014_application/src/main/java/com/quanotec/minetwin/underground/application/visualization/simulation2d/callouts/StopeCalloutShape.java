/*
 * Builds the callout panel for a mining front in the 2D simulation view. Every row is registered
 * once as a supplier lambda, so values are read from the live front and its Model each time a row
 * is evaluated. Four right-hand rows are indexed 0 to 3 into the units the Model schedules for
 * this front in the current or next shift, and the helpers below turn that list into unit names,
 * text visibility and circle flags. Missing stats or rock features fall back to white, an empty
 * string or an empty material mix.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.CalloutShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.application.visualization.logic.StopeLogicShape;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class StopeCalloutShape extends CalloutShape<MiningFront> {
	public StopeCalloutShape(MiningFront object, Supplier<Point> point, Supplier<Boolean> visibility, Supplier<String> titleLabel,
							 Image icon, Runnable showLogicHandler, Runnable showInTableHandler,
							 Runnable hideCalloutHandler, Runnable calloutDragHandler, IMappings mappings) {
		super(object, point, visibility, titleLabel, icon,
				showLogicHandler, showInTableHandler, hideCalloutHandler, calloutDragHandler, 240d, 220d, mappings);
	}

	protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
		// The state label is cut to 19 characters with an ellipsis.
		addStateBar(this::getStateColor, () -> Formats.trimWithEllipsis(getStateText(), 19));
		addCenterTextBar(() -> Formats.trimWithEllipsis(getWorksStatusText(), 60));
		// Each right bar pairs its row text with the name, text visibility and circle flag of the
		// scheduled unit at the same index, so at most four units are shown.
		addRightTextBar(
				() ->  UndergroundMessages.messages().QUALITY + ": " + Formats.trimWithEllipsis(Formats.getDefaultFormats()
						.percentTwoDecimals(getMaterialQuality()), 19),
				() -> getText(0), () -> isVisibleText(0), () -> isXisibleCircle(0));
		addRightTextBar(
				() ->  UndergroundMessages.messages().DENSITY +": " + Formats.trimWithEllipsis(Formats.getDefaultFormats()
						.twoDecimals(getMaterialDensity()), 19) + " " + UndergroundMessages.messages().TONNES_PER_CUBIC_METER,
				() -> getText(1), () -> isVisibleText(1), () -> isXisibleCircle(1));
		addRightTextBar(() -> getObject().getMineArea().getName(),
				() -> getText(2), () -> isVisibleText(2), () -> isXisibleCircle(2));
		addRightTextBar(
				() ->  UndergroundMessages.messages().REMAINING + ": " + Formats.getDefaultFormats()
						.noDecimals(getObject().getRemainingRockMaterial().getSum()) + " " + UndergroundMessages.messages().TONNES,
				() -> getText(3), () -> isVisibleText(3), () -> isXisibleCircle(3));

		addStope(createStopeLogicShape().withPoint(() -> new Point(9,160)), 75);
	}

	/**
	 * True only while the index is inside the scheduled-unit list; with two scheduled units,
	 * indices 0 and 1 show text and 2 and 3 do not.
	 */
	private boolean isVisibleText(int labelIndex) {
		if (labelIndex < ((Model) getObject().getModel()).getCurrentOrNextShiftScheduledEquipmentUnits(getObject()).size())
			return true;
		else
			return false;
	}

	// Circle is shown only for a scheduled unit that is currently working
	private boolean isXisibleCircle(int labelIndex) {
		// Fetching the list once keeps the bounds check and the lookup on the same list.
		List<Equipment> units = ((Model) getObject().getModel()).getCurrentOrNextShiftScheduledEquipmentUnits(getObject());
		if (labelIndex < units.size() &&
				((Model) getObject().getModel()).getCurrentlyWorkingEquipmentUnits(getObject()).contains(units.get(labelIndex))) {
			return true;
		} else
			return false;
	}

	/**
	 * Name of the scheduled unit at the index, trimmed to 13 characters; an index at or past the
	 * list size yields an empty string instead of an exception.
	 */
	private String getText(int labelIndex) {
		return Formats.trimWithEllipsis(calculateIfExists(
				((Model) getObject().getModel()).getCurrentOrNextShiftScheduledEquipmentUnits(getObject()), labelIndex,
				x->x.getName(), ""), 13);
	}


	/**
	 * Calls f only when the index is below the list size; otherwise it returns the fallback
	 * unchanged.
	 */
	private <T, E> T calculateIfExists(List<E> list, int index, Function<E, T> f, T valueIfNotExists) {
		if (index < list.size())
			return f.apply(list.get(index));
		else
			return valueIfNotExists;
	}

	protected StopeLogicShape createStopeLogicShape() {
		return new StopeLogicShape(getObject(), 0, 0, 222, 50);
	}

	protected String getWorksStatusText() {
		// Whichever control feature is currently active or started is mapped to its status text
		// through the injected mappings, and the caller trims it to 60 characters.
		return mappings.miningFrontFeaturesToStatusStrings().apply(
				getObject().getFeature(ControlFeature.class).getCurrentlyActiveOrStartedFeature());
	}

	protected double getMaterialDensity() {
		// Without a RockStopeFeature, a new empty Accumulator stands in as the material mix, so
		// density and quality never need a null check.
		return Material.getDensity(getObject().calculateIfFeaturePresent(RockStopeFeature.class,
				f -> f.getMaterialMix(), new Accumulator<Material>()));
	}

	protected double getMaterialQuality() {
		return Material.getQuality(getObject().calculateIfFeaturePresent(RockStopeFeature.class,
				f -> f.getMaterialMix(), new Accumulator<Material>()));
	}

	protected Color getStateColor() {
		// The colour comes from the stats feature's current slot through the mappings; fronts
		// without that feature stay white.
		return getObject().hasFeature(StatsStopeFeature.class)
				? mappings.slotsToColors().apply(
				getObject().getFeature(StatsStopeFeature.class).getCurrentSlot()) : Color.white;
	}

	protected String getStateText() {
		return getObject().hasFeature(StatsStopeFeature.class)
				? mappings.slotsToTexts().apply(
				getObject().getFeature(StatsStopeFeature.class).getCurrentSlot()) : "";
	}
}
