/*
 * Builds the callout for a mine train: a state bar from the train's TrainStatsFeature slot, a load
 * bar for its bunker, and quality and density rows for that bunker's contents. The constructor
 * gives the parent a supplier that reads object.getBunker() on every call. The load bar goes
 * through that supplier, while the quality and density helpers call getBunker() themselves. Layout
 * and formatting match the dump area callout, except that the unloading point and queue rows are
 * left out.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.CalloutShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.core.rail.TrainStatsFeature;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class TrainCalloutShape extends CalloutShape<MineTrain> {

    /**
     * Red fill and grey background for the load bar, shared by all train callouts.
     */
    private static Color barLoadFillColor = new Color(173, 46, 36);
    private static Color barLoadBackgroundColor = new Color(175, 171, 171);

    public TrainCalloutShape(MineTrain object,
                             Supplier<Point> point,
                             Supplier<Boolean> visibility,
                             Supplier<String> titleLabel,
                             Image icon,
                             Runnable showLogicHandler,
                             Runnable showInTableHandler,
                             Runnable hideCalloutHandler,
                             Runnable calloutDragHandler,
                             IMappings mappings) {
        super(object, point, visibility,
                titleLabel, icon,
                showLogicHandler, showInTableHandler,
                hideCalloutHandler, calloutDragHandler,
                () -> object.getBunker(),
                mappings);
    }

    @Override
    protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
        // State, quality and density texts are trimmed to 19 characters with an ellipsis.
        final int ELLIPSIS_LENGTH = 19;
        addStateBar(
                () -> getStateColor(),
                () -> Formats.trimWithEllipsis(getStateText(), ELLIPSIS_LENGTH));
        // Tonnage comes from the bunker's animation contents amount and volume from its contents
        // descriptor, both shortened by kmb. The fill is Utils.zidz of the amount and the
        // capacity.
        addHorizontalBar(
                () -> OpenPitMessages.messages().LOAD + ": "
                        + Formats.getDefaultFormats().kmb(bunkerExtractor.get().getAnimationContentsAmount()) + " "
                        + OpenPitMessages.messages().TONNES_SHORT
                        + ", " + Formats.getDefaultFormats().kmb(Material.getVolume(bunkerExtractor.get().getAnimationContentsDescriptor())) + " "
                        + OpenPitMessages.messages().CUBIC_METER,
                () -> Utils.zidz(bunkerExtractor.get().getAnimationContentsAmount(), bunkerExtractor.get().getCapacity()),
                () -> barLoadBackgroundColor,
                () -> barLoadFillColor);
        addRightTextBar(() -> OpenPitMessages.messages().QUALITY + ": "
                + Formats.trimWithEllipsis(Formats.getDefaultFormats().percentTwoDecimals(getMaterialQuality()), ELLIPSIS_LENGTH));
        addRightTextBar(() -> OpenPitMessages.messages().DENSITY + ": "
                + Formats.trimWithEllipsis(Formats.getDefaultFormats().twoDecimals(getMaterialDensity()), ELLIPSIS_LENGTH)
                + " " + OpenPitMessages.messages().TONNES_PER_CUBIC_METER);
    }

    /**
     * Density and quality below read the animation contents descriptor, the same one the load bar
     * uses for volume.
     */
    protected double getMaterialDensity() {
        return Material.getDensity(object.getBunker().getAnimationContentsDescriptor());
    }

    protected double getMaterialQuality() {
        return Material.getQuality(object.getBunker().getAnimationContentsDescriptor());
    }

    /**
     * The current train stats slot picks the color and text from the mappings. Trains without
     * TrainStatsFeature get white and an empty label.
     */
    @Override
    protected Color getStateColor() {
        return object.hasFeature(TrainStatsFeature.class)
                ? mappings.slotsToColors().apply(object.getFeature(TrainStatsFeature.class).currentSlot())
                : Colors.white;
    }

    @Override
    protected String getStateText() {
        return object.hasFeature(TrainStatsFeature.class)
                ? mappings.slotsToTexts().apply(object.getFeature(TrainStatsFeature.class).currentSlot())
                : "";
    }
}
