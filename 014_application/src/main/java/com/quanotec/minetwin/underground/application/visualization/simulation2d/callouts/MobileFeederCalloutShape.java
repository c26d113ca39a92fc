/*
 * Callout for a mobile feeder that shows its bunker as a load bar followed by quality, density and
 * outflow-rate text rows. The constructor gives the base class a supplier returning
 * object.getBunker(), along with two fixed size arguments. createShapeInternal then builds every
 * row from that supplier or from getObject().getBunker(), so each value is worked out again
 * whenever the row's supplier is called.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.CalloutShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeeder;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class MobileFeederCalloutShape extends CalloutShape<MobileFeeder> {

	private static Color barLoadFillColor = new Color(173, 46, 36);
	private static Color barLoadBackgroundColor = new Color(175, 171, 171);

	public MobileFeederCalloutShape(MobileFeeder object,
									Supplier<Point> point,
									Supplier<Boolean> visibility,
									Supplier<String> titleLabel,
									Image icon,
									Runnable showLogicHandler,
									Runnable showInTableHandler,
									Runnable hideCalloutHandler,
									Runnable calloutDragHandler,
									IMappings mappings) {
		// The two numeric arguments select the sized base constructor; the cross-dock callout
		// calls the base without them.
		super(object, point, visibility, titleLabel, icon, showLogicHandler, showInTableHandler, hideCalloutHandler, calloutDragHandler, 
				() -> object.getBunker(), 140.0, 220.0, mappings);
	}

	@Override
	protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
		// Same layout as the other bunker callouts: a tonnes and cubic-metre label, with the bar
		// value from Utils.zidz of the current animation amount over capacity.
		addHorizontalBar(() ->
				UndergroundMessages.messages().LOAD + ": " + Formats.getDefaultFormats().kmb(bunkerExtractor.get().getAnimationContentsAmount()) + " "
						+ UndergroundMessages.messages().TONNES_SHORT + ", " + Formats.getDefaultFormats().kmb(Material.getVolume(bunkerExtractor.get().getAnimationContentsDescriptor())) + " " + UndergroundMessages.messages().CUBIC_METER,
				() -> Utils.zidz(bunkerExtractor.get().getAnimationContentsAmount(), bunkerExtractor.get().getCapacity()),
				() -> barLoadBackgroundColor,
				() -> barLoadFillColor);
		addRightTextBar(() -> UndergroundMessages.messages().QUALITY + ": " + Formats.trimWithEllipsis(Formats.getDefaultFormats().percentTwoDecimals(getMaterialQuality()), 19));
		addRightTextBar(() -> UndergroundMessages.messages().DENSITY + ": " + Formats.trimWithEllipsis(Formats.getDefaultFormats().twoDecimals(getMaterialDensity()), 19) + " " + UndergroundMessages.messages().TONNES_PER_CUBIC_METER);
		// Unlike the cross-dock callout, this adds a third text row: the bunker outflow rate to
		// two decimals, trimmed to a limit of 19, followed by the tonnes-per-hour unit.
		addRightTextBar(() -> UndergroundMessages.messages().MOBILE_FEEDER_CALLOUT_SHAPE_OUT_RATE + ": " + Formats.trimWithEllipsis(Formats.getDefaultFormats().twoDecimals(bunkerExtractor.get().getOutflowRate()), 19) + " " + UndergroundMessages.messages().TONNES_PER_HOUR);
	}

	/**
	 * Density and quality both come from the bunker's animation contents descriptor, the same
	 * source that the load label's volume uses.
	 */
	protected double getMaterialDensity() {
		return Material.getDensity(getObject().getBunker().getAnimationContentsDescriptor());
	}

	protected double getMaterialQuality() {
		return Material.getQuality(getObject().getBunker().getAnimationContentsDescriptor());
	}

}
