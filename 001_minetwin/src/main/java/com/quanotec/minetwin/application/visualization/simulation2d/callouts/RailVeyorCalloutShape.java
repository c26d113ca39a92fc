/*
 * Builds the callout for a rail conveyor whose bunker is passed to the base as the bunker
 * supplier. It shows a state bar from RailVeyorStatsFeature and a load bar with tonnes, volume and
 * fill against capacity. It also adds text bars for the quality and density of the current
 * contents.
 */
package com.quanotec.minetwin.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.railveyor.RailVeyor;
import com.quanotec.minetwin.core.railveyor.RailVeyorStatsFeature;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class RailVeyorCalloutShape extends CalloutShape<RailVeyor> {


	/**
	 * Same load-bar colours as the mining equipment callouts, kept here as private statics.
	 */
	private static Color
			barLoadFillColor = new Color(173, 46, 36),
			barLoadBackgroundColor = new Color(175, 171, 171);



	public RailVeyorCalloutShape(RailVeyor object, Supplier<Point> point, Supplier<Boolean> visibility,
								 Supplier<String> titleLabel, Image icon, Runnable showLogicHandler,
								 Runnable showInTableHandler, Runnable hideCalloutHandler, Runnable calloutDragHandler,
								 IMappings mappings) {
		// The supplier calls object.getBunker() on each read, so createShapeInternal always
		// receives a non-null extractor.
		super(object, point, visibility, titleLabel, icon, showLogicHandler, showInTableHandler, hideCalloutHandler,
				calloutDragHandler, () -> object.getBunker(), mappings);
	}


	@Override
	protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
		addStateBar(this::getStateColor,
				() -> Formats.trimWithEllipsis(getStateText(), 19));
		// Each supplier reads the bunker's animation contents again, so the label and the fill
		// (Utils.zidz of amount and capacity) follow the conveyor's load as it changes.
		addHorizontalBar(
				() -> MineTwinMessages.messages().LOAD +": " + Formats.getDefaultFormats().kmb(bunkerExtractor.get().getAnimationContentsAmount()) + " " +
						MineTwinMessages.messages().TONNES_SHORT + ", " +
						Formats.getDefaultFormats().kmb(Material.getVolume(bunkerExtractor.get().getAnimationContentsDescriptor())) + " " +
						MineTwinMessages.messages().CUBIC_METER,
				() -> Utils.zidz(bunkerExtractor.get().getAnimationContentsAmount(), bunkerExtractor.get().getCapacity()),
				() -> barLoadBackgroundColor,
				() -> barLoadFillColor
		);
		// Quality is shown as a percent with two decimals and trimmed to 19 characters.
		addRightTextBar(
				() -> MineTwinMessages.messages().QUALITY + ": "
						+ Formats.trimWithEllipsis(Formats.getDefaultFormats().percentTwoDecimals(getMaterialQuality()), 19)
		);
		addRightTextBar(
				() -> MineTwinMessages.messages().DENSITY + ": " +
						Formats.trimWithEllipsis(Formats.getDefaultFormats().twoDecimals(getMaterialDensity()), 19) + " " +
						MineTwinMessages.messages().TONNES_PER_CUBIC_METER
		);
	}

	/**
	 * Density and quality are both derived by Material from the bunker's animation contents
	 * descriptor, read from the conveyor itself rather than through the extractor.
	 */
	protected double getMaterialDensity() {
		return Material.getDensity(getObject().getBunker().getAnimationContentsDescriptor());
	}

	protected double getMaterialQuality() {
		return Material.getQuality(getObject().getBunker().getAnimationContentsDescriptor());
	}


	/**
	 * White without RailVeyorStatsFeature; otherwise the slot-to-colour mapping applied to the
	 * current slot. The text method below mirrors this and returns an empty string without the
	 * feature.
	 */
	protected Color getStateColor() {
		return getObject().hasFeature(RailVeyorStatsFeature.class)
				? mappings.slotsToColors().apply(getObject().getFeature(RailVeyorStatsFeature.class).currentSlot())
				: Colors.white;
	}


	protected String getStateText() {
		return getObject().hasFeature(RailVeyorStatsFeature.class)
				?
				mappings.slotsToTexts().apply(getObject().getFeature(RailVeyorStatsFeature.class).currentSlot())
				: "";
	}

}
