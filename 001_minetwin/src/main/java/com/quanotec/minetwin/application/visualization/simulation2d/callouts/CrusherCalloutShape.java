/*
 * Builds the callout for a crusher. It shows a state bar coloured and labelled from the current
 * slot of its EquipmentStatsFeature, and a text bar with its current rate in tonnes per hour. Each
 * bar gets suppliers rather than values, so text and colour are computed from the live object
 * whenever the bar reads them.
 */
package com.quanotec.minetwin.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class CrusherCalloutShape extends CalloutShape<Crusher> {

	public CrusherCalloutShape(Crusher object, Supplier<Point> point, Supplier<Boolean> visibility,
							   Supplier<String> titleLabel, Image icon, Runnable showLogicHandler,
							   Runnable showInTableHandler, Runnable hideCalloutHandler, Runnable calloutDragHandler,
							   IMappings mappings) {
		super(object, point, visibility, titleLabel, icon, showLogicHandler, showInTableHandler, hideCalloutHandler,
				calloutDragHandler, 200, 220, mappings);
	}

	@Override
	protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
		// The state text is cut to 19 characters with an ellipsis. So is the rate string, so long
		// slot names or rates stay within the bar.
		addStateBar(this::getStateColor,
				() -> Formats.trimWithEllipsis(getStateText(), 19));
		addRightTextBar(() -> MineTwinMessages.messages().CRUSHER_PERFORMANCE + ": " +
				Formats.trimWithEllipsis(Formats.getDefaultFormats().twoDecimals(getObject().getCurrentRate()), 19) + " " +
				MineTwinMessages.messages().TONNES_PER_HOUR);
	}


	/**
	 * Falls back to white when the crusher has no EquipmentStatsFeature; otherwise the mapping
	 * turns the current slot into a colour.
	 */
	protected Color getStateColor() {
		return getObject().hasFeature(EquipmentStatsFeature.class)
				? mappings.slotsToColors().apply(getObject().getFeature(EquipmentStatsFeature.class).currentSlot())
				: Colors.white;
	}


	/**
	 * Same lookup as the colour, using the text mapping; gives an empty string without the
	 * feature.
	 */
	protected String getStateText() {
		return getObject().hasFeature(EquipmentStatsFeature.class)
				?
				mappings.slotsToTexts().apply(getObject().getFeature(EquipmentStatsFeature.class).currentSlot())
				: "";
	}
}
