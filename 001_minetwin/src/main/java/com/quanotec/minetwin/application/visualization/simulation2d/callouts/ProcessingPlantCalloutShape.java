/*
 * Builds the callout for a processing plant the same way as for a crusher. It shows a state bar
 * from the current slot of its EquipmentStatsFeature and a text bar with the plant's current rate
 * in tonnes per hour, labelled with the crusher performance message.
 */
package com.quanotec.minetwin.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.processingplant.ProcessingPlant;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class ProcessingPlantCalloutShape extends CalloutShape<ProcessingPlant> {

	public ProcessingPlantCalloutShape(ProcessingPlant object, Supplier<Point> point, Supplier<Boolean> visibility,
									   Supplier<String> titleLabel, Image icon, Runnable showLogicHandler,
									   Runnable showInTableHandler, Runnable hideCalloutHandler, Runnable calloutDragHandler,
									   IMappings mappings) {
		super(object, point, visibility, titleLabel, icon, showLogicHandler, showInTableHandler, hideCalloutHandler,
				calloutDragHandler, 200, 220, mappings);
	}

	@Override
	protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
		// State text is trimmed to 19 characters with an ellipsis.
		addStateBar(this::getStateColor,
				() -> Formats.trimWithEllipsis(getStateText(), 19));
		// Only the two-decimal rate is trimmed, and the unit label is appended afterwards, so the
		// unit is never cut.
		addRightTextBar(() -> MineTwinMessages.messages().CRUSHER_PERFORMANCE + ": " +
				Formats.trimWithEllipsis(Formats.getDefaultFormats().twoDecimals(getObject().getCurrentRate()), 19) + " " +
				MineTwinMessages.messages().TONNES_PER_HOUR);
	}


	/**
	 * White when the plant lacks EquipmentStatsFeature, else the mapping's colour for the current
	 * slot.
	 */
	protected Color getStateColor() {
		return getObject().hasFeature(EquipmentStatsFeature.class)
				? mappings.slotsToColors().apply(getObject().getFeature(EquipmentStatsFeature.class).currentSlot())
				: Colors.white;
	}


	/**
	 * Text counterpart of the colour lookup; empty string without the feature.
	 */
	protected String getStateText() {
		return getObject().hasFeature(EquipmentStatsFeature.class)
				?
				mappings.slotsToTexts().apply(getObject().getFeature(EquipmentStatsFeature.class).currentSlot())
				: "";
	}
}
