/*
 * Callout for an ore pass, built the same way as the mobile-feeder callout. It shows the ore pass
 * bunker as a load bar, then quality, density and outflow-rate text rows. The constructor gives
 * the base class a supplier returning object.getBunker() and the same two size arguments. Row
 * values are suppliers, so each is worked out again whenever it is called.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.CalloutShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class OrePassCalloutShape extends CalloutShape<OrePass> {

	private static Color barLoadFillColor = new Color(173, 46, 36);
	private static Color barLoadBackgroundColor = new Color(175, 171, 171);

	public OrePassCalloutShape(OrePass object,
							   Supplier<Point> point,
							   Supplier<Boolean> visibility,
							   Supplier<String> titleLabel,
							   Image icon,
							   Runnable showLogicHandler,
							   Runnable showInTableHandler,
							   Runnable hideCalloutHandler,
							   Runnable calloutDragHandler,
							   IMappings mappings) {
		// The size arguments match the mobile-feeder callout, so both callouts are sized
		// identically by the base class.
		super(object, point, visibility, titleLabel, icon, showLogicHandler, showInTableHandler, hideCalloutHandler, calloutDragHandler,
				() -> object.getBunker(), 140.0, 220.0, mappings);
	}

	@Override
	protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
		// The bar label gives tonnes and cubic metres. The fill value is Utils.zidz of animation
		// contents amount and capacity, both read through the extractor on every call.
		addHorizontalBar(() ->
				UndergroundMessages.messages().LOAD + ": " + Formats.getDefaultFormats().kmb(bunkerExtractor.get().getAnimationContentsAmount()) + " "
						+ UndergroundMessages.messages().TONNES_SHORT + ", " + Formats.getDefaultFormats().kmb(Material.getVolume(bunkerExtractor.get().getAnimationContentsDescriptor())) + " " + UndergroundMessages.messages().CUBIC_METER,
					() -> Utils.zidz(bunkerExtractor.get().getAnimationContentsAmount(), bunkerExtractor.get().getCapacity()),
					() -> barLoadBackgroundColor,
					() -> barLoadFillColor
		);
		addRightTextBar(() -> UndergroundMessages.messages().QUALITY + ": " + Formats.trimWithEllipsis(Formats.getDefaultFormats().percentTwoDecimals(getMaterialQuality()), 19));
		addRightTextBar(() -> UndergroundMessages.messages().DENSITY + ": " + Formats.trimWithEllipsis(Formats.getDefaultFormats().twoDecimals(getMaterialDensity()), 19) + " " + UndergroundMessages.messages().TONNES_PER_CUBIC_METER);
		// This outflow-rate row uses the ore-pass message key and otherwise matches the
		// mobile-feeder row: two decimals, trimmed to a limit of 19, and tonnes per hour.
		addRightTextBar(() -> UndergroundMessages.messages().ORE_PASS_CALLOUT_SHAPE_OUT_RATE + ": " + Formats.trimWithEllipsis(Formats.getDefaultFormats().twoDecimals(bunkerExtractor.get().getOutflowRate()), 19) + " " + UndergroundMessages.messages().TONNES_PER_HOUR);
	}

	/**
	 * Reads the bunker through getObject() rather than the extractor. Both reach
	 * object.getBunker() here.
	 */
	protected double getMaterialDensity() {
		return Material.getDensity(getObject().getBunker().getAnimationContentsDescriptor());
	}

	protected double getMaterialQuality() {
		return Material.getQuality(getObject().getBunker().getAnimationContentsDescriptor());
	}
}
