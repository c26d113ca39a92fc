/*
 * Builds the callout panel for a mine train, with a state bar, a load bar and quality and density
 * rows. The constructor hands the superclass a supplier of the train's bunker. The load bar reads
 * amount, volume and capacity through the bunkerExtractor passed to createShapeInternal each time
 * its suppliers are evaluated. Quality and density read the train's own bunker directly, and both
 * use its animation contents.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.CalloutShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.core.rail.TrainStatsFeature;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class TrainCalloutShape extends CalloutShape<MineTrain> {


	/**
	 * Static, so every train callout shares the same dark red fill and grey background for its
	 * load bar.
	 */
	private static Color barLoadFillColor = new Color(173, 46, 36);
	private static Color barLoadBackgroundColor = new Color(175, 171, 171);


	public TrainCalloutShape(MineTrain object, Supplier<Point> point, Supplier<Boolean> visibility, Supplier<String> titleLabel, Image icon,
							 Runnable showLogicHandler, Runnable showInTableHandler,
							 Runnable hideCalloutHandler, Runnable calloutDragHandler, IMappings mappings) {
		super(object, point, visibility, titleLabel, icon,
				showLogicHandler, showInTableHandler, hideCalloutHandler, calloutDragHandler, () -> object.getBunker(), mappings);
	}

	@Override
	protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
		addStateBar(this::getStateColor, () -> Formats.trimWithEllipsis(getStateText(), 19));
		// The label shows tonnes and cubic metres in kmb format; the bar level is computed by
		// Utils.zidz from the animated amount and the bunker capacity.
		addHorizontalBar(
				() -> UndergroundMessages.messages().LOAD + ": " +
						Formats.getDefaultFormats().kmb(bunkerExtractor.get().getAnimationContentsAmount()) + " " + UndergroundMessages.messages().TONNES_SHORT
						+ ", " + Formats.getDefaultFormats().kmb(Material.getVolume(bunkerExtractor.get().getAnimationContentsDescriptor()))
						+ " " + UndergroundMessages.messages().CUBIC_METER,
						() -> Utils.zidz(bunkerExtractor.get().getAnimationContentsAmount(), bunkerExtractor.get().getCapacity()),
					() -> barLoadBackgroundColor, () -> barLoadFillColor);
		addRightTextBar(
				() -> UndergroundMessages.messages().QUALITY + ": " + Formats.trimWithEllipsis(Formats.getDefaultFormats()
						.percentTwoDecimals(getMaterialQuality()), 19));
		addRightTextBar(
				() -> UndergroundMessages.messages().DENSITY + ": " + Formats.trimWithEllipsis(Formats.getDefaultFormats()
						.twoDecimals(getMaterialDensity()), 19) + " " + UndergroundMessages.messages().TONNES_PER_CUBIC_METER);
	}

	protected double getMaterialDensity() {
		// Taken from the bunker's animation contents descriptor, so it follows the load drawn on
		// screen.
		return Material.getDensity(getObject().getBunker().getAnimationContentsDescriptor());
	}

	protected double getMaterialQuality() {
		return Material.getQuality(getObject().getBunker().getAnimationContentsDescriptor());
	}

	protected Color getStateColor() {
		// Trains without a TrainStatsFeature get white and an empty state label.
		return getObject().hasFeature(TrainStatsFeature.class)
				? mappings.slotsToColors().apply(
				getObject().getFeature(TrainStatsFeature.class).currentSlot()) : Colors.white;
	}

	protected String getStateText() {
		return getObject().hasFeature(TrainStatsFeature.class)
				? mappings.slotsToTexts().apply(
				getObject().getFeature(TrainStatsFeature.class).currentSlot()) : "";
	}
}
