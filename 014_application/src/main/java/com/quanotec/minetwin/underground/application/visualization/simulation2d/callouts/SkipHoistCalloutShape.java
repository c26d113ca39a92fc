/*
 * Callout for a skip hoist that shows its equipment state and the load of its skips. Unlike the
 * bunker callouts, it passes the base class a supplier that returns null. All skip data comes from
 * features instead: the two-skip feature gives unloading and loading bunkers, and the one-skip
 * feature gives a single bunker. The state colour and text are looked up from
 * EquipmentStatsFeature through the IMappings slot functions, the same way as in the conveyor
 * callout.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.CalloutShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoist;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoistingOneSkipFeature;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoistingTwoSkipsFeature;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class SkipHoistCalloutShape extends CalloutShape<SkipHoist> {

	private static Color barLoadFillColor = new Color(173, 46, 36);
	private static Color barLoadBackgroundColor = new Color(175, 171, 171);

	public SkipHoistCalloutShape(SkipHoist object,
								 Supplier<Point> point,
								 Supplier<Boolean> visibility,
								 Supplier<String> titleLabel,
								 Image icon,
								 Runnable showLogicHandler,
								 Runnable showInTableHandler,
								 Runnable hideCalloutHandler,
								 Runnable calloutDragHandler,
								 IMappings mappings) {
		// The extractor supplier returns null, so createShapeInternal must not dereference
		// bunkerExtractor.get(); every bar below reads a bunker from a feature.
		super(object, point, visibility, titleLabel, icon, showLogicHandler, showInTableHandler, hideCalloutHandler, calloutDragHandler,
				() -> null, mappings);
	}

	@Override
	protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
		// The state bar is added before any skip rows, so it sits at the top for every hoist. Its
		// text is trimmed to a limit of 19.
		addStateBar(() -> this.getStateColor(), () -> Formats.trimWithEllipsis(getStateText(), 19));
		// The two-skip feature is tested first, so a hoist carrying both features shows only the
		// two-skip layout. A hoist with neither feature gets only the state bar.
		if (getObject().hasFeature(SkipHoistingTwoSkipsFeature.class)) {
			// The feature is read once here and captured by the lambdas below, so they keep that
			// feature instance instead of looking it up again.
			SkipHoistingTwoSkipsFeature feature = getObject().getFeature(SkipHoistingTwoSkipsFeature.class);
			addCenterTextBar(() -> UndergroundMessages.messages().SKIP_HOIST__UNLOADING_SKIP);
			// The unloading-skip bar is labelled with kmb tonnes and cubic metres. Its fill value
			// is Utils.zidz of the unloading bunker's animation amount and capacity.
			addHorizontalBar(() ->
					Formats.getDefaultFormats().kmb(feature.getUnloadingBunker().getAnimationContentsAmount()) + " " + UndergroundMessages.messages().TONNES_SHORT
							+ ", " + Formats.getDefaultFormats().kmb(Material.getVolume(feature.getUnloadingBunker().getAnimationContentsDescriptor())) + " " + UndergroundMessages.messages().CUBIC_METER,
					() -> Utils.zidz(feature.getUnloadingBunker().getAnimationContentsAmount(), feature.getUnloadingBunker().getCapacity()),
					() -> barLoadBackgroundColor,
					() -> barLoadFillColor);
			addCenterTextBar(() -> UndergroundMessages.messages().SKIP_HOIST__LOADING_SKIP);
			// The loading-skip bar is built the same way from getLoadingBunker(), placed below its
			// own centred heading.
			addHorizontalBar(() ->
							Formats.getDefaultFormats().kmb(feature.getLoadingBunker().getAnimationContentsAmount()) + " " + UndergroundMessages.messages().TONNES_SHORT
									+ ", " + Formats.getDefaultFormats().kmb(Material.getVolume(feature.getLoadingBunker().getAnimationContentsDescriptor())) + " " + UndergroundMessages.messages().CUBIC_METER,
					() -> Utils.zidz(feature.getLoadingBunker().getAnimationContentsAmount(), feature.getLoadingBunker().getCapacity()),
					() -> barLoadBackgroundColor,
					() -> barLoadFillColor);
		} else if (getObject().hasFeature(SkipHoistingOneSkipFeature.class)) {
			// One-skip case: one heading and one bar, built from the feature's only bunker.
			SkipHoistingOneSkipFeature feature = getObject().getFeature(SkipHoistingOneSkipFeature.class);
			addCenterTextBar(() -> UndergroundMessages.messages().SKIP_HOIST__SKIP);
			addHorizontalBar(() ->
							Formats.getDefaultFormats().kmb(feature.getBunker().getAnimationContentsAmount()) + " " + UndergroundMessages.messages().TONNES_SHORT
									+ ", " + Formats.getDefaultFormats().kmb(Material.getVolume(feature.getBunker().getAnimationContentsDescriptor())) + " " + UndergroundMessages.messages().CUBIC_METER,
					() -> Utils.zidz(feature.getBunker().getAnimationContentsAmount(), feature.getBunker().getCapacity()),
					() -> barLoadBackgroundColor,
					() -> barLoadFillColor);
		}
	}

	/**
	 * Takes the bunker as a parameter, since this callout has no single bunker reachable from the
	 * extractor.
	 */
	protected double getMaterialDensity(Bunker<Material> bunker) {
		return Material.getDensity(bunker.getAnimationContentsDescriptor());
	}

	protected double getMaterialQuality(Bunker<Material> bunker) {
		return Material.getQuality(bunker.getAnimationContentsDescriptor());
	}
	
	/**
	 * Hoists without EquipmentStatsFeature get Colors.white; otherwise the current slot is mapped
	 * through mappings.slotsToColors().
	 */
	protected Color getStateColor() {
		return getObject().hasFeature(EquipmentStatsFeature.class) 
				? mappings.slotsToColors().apply(getObject().getFeature(EquipmentStatsFeature.class).currentSlot())
				: Colors.white;
		
	}

	/**
	 * Uses the same feature and slot as getStateColor but maps through slotsToTexts(). It gives an
	 * empty string when the feature is absent.
	 */
	protected String getStateText() {
		return getObject().hasFeature(EquipmentStatsFeature.class)
				? mappings.slotsToTexts().apply(getObject().getFeature(EquipmentStatsFeature.class).currentSlot())
				: "";
	}
}
