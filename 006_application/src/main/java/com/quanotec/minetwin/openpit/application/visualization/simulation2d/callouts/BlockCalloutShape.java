/*
 * Builds the callout for an open-pit mining front: a state bar from the block's StatsBlockFeature
 * slot, then quality and density rows computed from the material mix of its RockBlockFeature.
 * Every row takes a supplier, so values are recomputed from the mining front whenever the callout
 * reads them. Unlike the dump area and train callouts, no bunker supplier is handed to the parent,
 * and createShapeInternal ignores the one it receives.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.CalloutShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.block.RockBlockFeature;
import com.quanotec.minetwin.openpit.simulation.block.StatsBlockFeature;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class BlockCalloutShape extends CalloutShape<MiningFront> {

    public BlockCalloutShape(MiningFront object,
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
                mappings);
    }

    @Override
    protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
        // Texts longer than 19 characters are cut and end in an ellipsis, which gives the state,
        // quality and density strings the same maximum width.
        final int ELLIPSIS_LENGTH = 19;
        addStateBar(
                () -> getStateColor(),
                () -> Formats.trimWithEllipsis(getStateText(), ELLIPSIS_LENGTH));
        addRightTextBar(() -> OpenPitMessages.messages().QUALITY + ": "
                + Formats.trimWithEllipsis(Formats.getDefaultFormats().percentTwoDecimals(getMaterialQuality()), ELLIPSIS_LENGTH));
        addRightTextBar(() -> OpenPitMessages.messages().DENSITY + ": "
                + Formats.trimWithEllipsis(Formats.getDefaultFormats().twoDecimals(getMaterialDensity()), ELLIPSIS_LENGTH)
                + " " + OpenPitMessages.messages().TONNES_PER_CUBIC_METER);
    }

    /**
     * Density of the block's rock mix. When the block has no RockBlockFeature, the freshly created
     * Accumulator is the mix handed to Material.getDensity instead.
     */
    protected double getMaterialDensity() {
        return Material.getDensity(object.calculateIfFeaturePresent(RockBlockFeature.class,
                RockBlockFeature::getMaterialMix,
                new Accumulator()));
    }

    protected double getMaterialQuality() {
        return Material.getQuality(object.calculateIfFeaturePresent(RockBlockFeature.class,
                RockBlockFeature::getMaterialMix,
                new Accumulator()));
    }

    /**
     * Maps the block's current stats slot to a color through the shared mappings. Blocks without a
     * StatsBlockFeature show white.
     */
    @Override
    protected Color getStateColor() {
        return object.hasFeature(StatsBlockFeature.class) ?
                mappings.slotsToColors().apply(
                        object.getFeature(StatsBlockFeature.class).getCurrentSlot()
                ) :
                Color.white;
    }

    /**
     * Uses the same slot lookup for the label. Without a StatsBlockFeature the state bar text is
     * empty.
     */
    @Override
    protected String getStateText() {
        return object.hasFeature(StatsBlockFeature.class) ?
                mappings.slotsToTexts().apply(
                        object.getFeature(StatsBlockFeature.class).getCurrentSlot()
                ) :
                "";
    }
}
