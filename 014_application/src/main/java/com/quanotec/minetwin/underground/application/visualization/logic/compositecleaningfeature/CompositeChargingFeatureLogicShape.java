/*
 * Shows charging progress for a stope's current section. White empty blocks mark the full inner
 * height, and coloured fill blocks rise over them in proportion to completed wells. The base class
 * builds both kinds of block, and the shape is visible whenever the charging feature is not
 * INACTIVE.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.compositecleaningfeature;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.utils.Utils;

public class CompositeChargingFeatureLogicShape extends CompositeAbstractLogicShape<ChargingStopeFeature> {
    public CompositeChargingFeatureLogicShape(MiningFront stope,
                                              ChargingStopeFeature charginsFeature,
                                              double startX, double startY,
                                              double lengthStopeInPixel, double heightStopeInPixel,
                                              double gapBetweenBoldAndFill, double heightRockInPixel) {
        super(() -> new Point(startX, -startY),
                stope, charginsFeature,
                heightRockInPixel, lengthStopeInPixel,
                heightStopeInPixel, gapBetweenBoldAndFill,
                () -> charginsFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE);

        createLogicShape(ColorScheme.charging_logic_color, ColorScheme.charging_fill, true, true);
    }

    @Override
    protected Point getLeftTopPointBlock(double currentX) {
        // The top is placed so the fill block shares the empty block's bottom edge at
        // -(gapBetweenBoldAndFill + gapBetweenBlockAndFill) and grows upward as wells complete.
        return new Point(getStartXCurrentSection() + gapBetweenBlockAndFill + currentX,
                -(getHeightCurrentSection() - 2 * gapBetweenBoldAndFill - 2 * gapBetweenBlockAndFill)
                        * Utils.zidz(feature.getCompletedWellsCount(), feature.getCompletedWellsCount() + feature.getRemainingWellsCount())
                        - gapBetweenBoldAndFill - gapBetweenBlockAndFill);
    }

    @Override
    protected double getHeightBlock() {
        // The inner height is scaled by the factor Utils.zidz gives for completed wells over all
        // wells, so the block grows as completed wells rise against remaining ones.
        return (getHeightCurrentSection() - 2 * gapBetweenBoldAndFill - 2 * gapBetweenBlockAndFill)
                * Utils.zidz(feature.getCompletedWellsCount(), feature.getCompletedWellsCount() + feature.getRemainingWellsCount());
    }
}
