/*
 * Shows blast progress for a stope's current section as fill blocks that each span the full inner
 * height of the container, with no empty blocks behind them. The shape is visible whenever the
 * blast feature's state is anything but INACTIVE.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.compositecleaningfeature;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;

public class CompositeBlastFeatureLogicShape extends CompositeAbstractLogicShape<BlastStopeFeature> {

    public CompositeBlastFeatureLogicShape(MiningFront stope, BlastStopeFeature blastFeature, double startX, double startY,
                                           double lengthStopeInPixel, double heightStopeInPixel, double gapBetweenBoldAndFill, double heightRockInPixel) {
        // The start y is negated to match the negated-height convention of the base class.
        super(() -> new Point(startX, -startY), stope, blastFeature, heightRockInPixel, lengthStopeInPixel,
                heightStopeInPixel, gapBetweenBoldAndFill,
                () -> blastFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE);

        createLogicShape(ColorScheme.blast_logic_color, ColorScheme.blast_fill, false, true);
    }

    @Override
    protected Point getLeftTopPointBlock(double currentX) {
        return new Point(getStartXCurrentSection() + gapBetweenBlockAndFill + currentX,
                -getHeightCurrentSection() + gapBetweenBoldAndFill + gapBetweenBlockAndFill);
    }

    @Override
    protected double getHeightBlock() {
        // Full inner height: the section height less both container insets and both fill gaps.
        return getHeightCurrentSection() - 2 * gapBetweenBoldAndFill - 2 * gapBetweenBlockAndFill;
    }
}
