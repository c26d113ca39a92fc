/*
 * Underground conveyor callout that keeps the shared conveyor callout and changes only how its
 * state colour and text are found. Both come from the conveyor's EquipmentStatsFeature: the
 * feature's current slot is mapped through the IMappings colour or text function. A conveyor
 * without that feature shows white with empty text.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class ConveyorCalloutShape
		extends com.quanotec.minetwin.application.visualization.simulation2d.callouts.ConveyorCalloutShape {

	public ConveyorCalloutShape(Conveyor object, Supplier<Point> point, Supplier<Boolean> visibility,
			Supplier<String> titleLabel, Image icon, Runnable showLogicHandler, Runnable showInTableHandler,
			Runnable hideCalloutHandler, Runnable calloutDragHandler, IMappings mappings) {
		super(object, point, visibility, titleLabel, icon, showLogicHandler, showInTableHandler, hideCalloutHandler,
				calloutDragHandler, mappings);
	}
	
	@Override
	protected Color getStateColor() {
		// Checking hasFeature first keeps getFeature from being called on a conveyor that lacks
		// statistics; in that case the colour falls back to Colors.white.
		return getObject().hasFeature(EquipmentStatsFeature.class) 
				? mappings.slotsToColors().apply(getObject().getFeature(EquipmentStatsFeature.class).currentSlot())
				: Colors.white;
		
	}

	@Override
	protected String getStateText() {
		// Uses the same feature check and current slot as getStateColor, so the text and colour
		// describe the same slot. Without the feature the text is an empty string.
		return getObject().hasFeature(EquipmentStatsFeature.class)
				? mappings.slotsToTexts().apply(getObject().getFeature(EquipmentStatsFeature.class).currentSlot())
				: "";
	}
}
