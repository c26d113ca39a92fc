package com.quanotec.minetwin.underground.application.visualization.logic.compositecleaningfeature;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalSectionalDrillingStopeFeature;
import com.quanotec.utils.Utils;

/**
 * The block height is the completed-wells share of the usable section height.
 */
public class CompositeVerticalSectionDrillingFeatureLogicShape extends CompositeAbstractLogicShape<VerticalSectionalDrillingStopeFeature> {

    public CompositeVerticalSectionDrillingFeatureLogicShape(MiningFront stope, VerticalSectionalDrillingStopeFeature verticalDrillingFeature, double startX, double startY, double lengthStopeInPixel, double heightStopeInPixel, double gapBetweenBoldAndFill, double heightRockInPixel) {
        super(() -> new Point(startX, -startY), stope, verticalDrillingFeature, heightRockInPixel, lengthStopeInPixel, heightStopeInPixel, gapBetweenBoldAndFill, () -> verticalDrillingFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE);
        createLogicShape(ColorScheme.drilling_logic_color, ColorScheme.drilling_fill, true, true);
    }

    @Override
    protected Point getLeftTopPointBlock(double currentX) {
        // The top y is minus the block height, offset by both gaps, so it must stay in step with
        // getHeightBlock().
        return new Point(getStartXCurrentSection() + gapBetweenBlockAndFill + currentX, -((getHeightCurrentSection() - 2 * gapBetweenBoldAndFill - 2 * gapBetweenBlockAndFill) * Utils.zidz(feature.getCompletedWellsCount(), feature.getCompletedWellsCount() + feature.getRemainingWellsCount())) - gapBetweenBoldAndFill - gapBetweenBlockAndFill);
    }

    @Override
    protected double getHeightBlock() {
        // For example, 3 completed out of 12 wells and 80 px of usable height give 20 px. With no
        // wells at all, the height is 0.
        return (getHeightCurrentSection() - 2 * gapBetweenBoldAndFill - 2 * gapBetweenBlockAndFill) * Utils.zidz(feature.getCompletedWellsCount(), feature.getCompletedWellsCount() + feature.getRemainingWellsCount());
    }
}
