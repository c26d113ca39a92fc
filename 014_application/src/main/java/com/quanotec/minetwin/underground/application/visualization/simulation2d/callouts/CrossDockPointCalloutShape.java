/*
 * Callout for a cross-dock point that shows the contents of its bunker. The constructor gives the
 * base class a supplier returning object.getBunker(). createShapeInternal receives that supplier
 * back and builds three rows: a load bar labelled with tonnes and cubic metres, then quality and
 * density text rows. Every row is built from a supplier, so its value is worked out again each
 * time the supplier is called rather than being fixed when the row is created.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.CalloutShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class CrossDockPointCalloutShape extends CalloutShape<CrossDockPoint> {

	/**
	 * Fill and background colours for the load bar. They are static and shared by every instance.
	 */
	private static Color barLoadFillColor = new Color(173, 46, 36);
	private static Color barLoadBackgroundColor = new Color(175, 171, 171);

	public CrossDockPointCalloutShape(CrossDockPoint object,
									  Supplier<Point> point,
									  Supplier<Boolean> visibility,
									  Supplier<String> titleLabel,
									  Image icon,
									  Runnable showLogicHandler,
									  Runnable showInTableHandler,
									  Runnable hideCalloutHandler,
									  Runnable calloutDragHandler,
									  IMappings mappings) {
		// This call omits the two size arguments that the mobile-feeder and ore-pass callouts
		// pass, so it uses a different base constructor.
		super(object, point, visibility, titleLabel, icon, showLogicHandler, showInTableHandler, hideCalloutHandler, calloutDragHandler,
				() -> object.getBunker(), mappings);
	}

	@Override
	protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
		// The label reads "LOAD: <amount> <TONNES_SHORT>, <volume> <CUBIC_METER>". Both numbers go
		// through kmb formatting, and the volume is derived from the bunker's contents descriptor.
		// The bar value is Utils.zidz applied to the animation contents amount and the bunker
		// capacity.
		addHorizontalBar(() ->
				UndergroundMessages.messages().LOAD + ": " + Formats.getDefaultFormats().kmb(bunkerExtractor.get().getAnimationContentsAmount()) + " "
						+ UndergroundMessages.messages().TONNES_SHORT + ", " + Formats.getDefaultFormats().kmb(Material.getVolume(bunkerExtractor.get().getAnimationContentsDescriptor())) + " " + UndergroundMessages.messages().CUBIC_METER,
					() -> Utils.zidz(bunkerExtractor.get().getAnimationContentsAmount(), bunkerExtractor.get().getCapacity()),
					() -> barLoadBackgroundColor,
					() -> barLoadFillColor
		);
		// The formatted quality is cut by Formats.trimWithEllipsis to a limit of 19, which keeps
		// the text row bounded.
		addRightTextBar(() -> UndergroundMessages.messages().QUALITY + ": " + Formats.trimWithEllipsis(Formats.getDefaultFormats().percentTwoDecimals(getMaterialQuality()), 19));
		addRightTextBar(() -> UndergroundMessages.messages().DENSITY + ": " + Formats.trimWithEllipsis(Formats.getDefaultFormats().twoDecimals(getMaterialDensity()), 19) + " " + UndergroundMessages.messages().TONNES_PER_CUBIC_METER);
	}

	/**
	 * Reads density from getObject().getBunker() directly, not from the extractor supplier. For
	 * this class the constructor's supplier returns that same call.
	 */
	protected double getMaterialDensity() {
		return Material.getDensity(getObject().getBunker().getAnimationContentsDescriptor());
	}

	protected double getMaterialQuality() {
		return Material.getQuality(getObject().getBunker().getAnimationContentsDescriptor());
	}
}
