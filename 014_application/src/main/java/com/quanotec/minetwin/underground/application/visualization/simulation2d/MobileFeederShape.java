/*
 * Draws a mobile feeder as a 10-by-10 icon at the position held by its MobileFeedingFeature, with
 * a bar for bunker fill and colours that show whether it is in transfer or available. The icon
 * recipe is built twice. One copy is visible when detailed animation is off and can be pinned to
 * scale 1.0; the other is visible when it is on. Both copies sit in a group shifted by (-5, -5),
 * which centres the icon on the position.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolygonShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.application.visualization.simulation2d.IAdjustableShape;
import com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeeder;
import com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeedingFeature;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

public class MobileFeederShape extends GroupShape implements IAdjustableShape {

    /**
     * Six-point outline spanning (0, 0) to (10, 10) with both corners at y = 10 cut off; it is
     * drawn twice, once filled and once as a status outline.
     */
    private List<Point> mobileFeederPoints = Arrays.asList(
            new Point(0, 0),
            new Point(10, 0),
            new Point(10, 7),
            new Point(7, 10),
            new Point(3, 10),
            new Point(0, 7));
    private static Color orange = new Color(210, 145, 103);
    private static Color silver = new Color(175, 191, 207);


    public MobileFeederShape(MobileFeeder mobileFeeder, Supplier<Boolean> detailedAnimation) {
        this(mobileFeeder, detailedAnimation, true);
    }

    public MobileFeederShape(MobileFeeder mobileFeeder, Supplier<Boolean> detailedAnimation, boolean withFixedScale) {
        super(() -> mobileFeeder.getFeature(MobileFeedingFeature.class).getPosition().getPoint());
        GroupShape group = new GroupShape(() -> new Point(-5, -5));

        GroupShape smallInternalGroupShape = getMobileFeederGroupShape(mobileFeeder, () -> !detailedAnimation.get());
        if (withFixedScale) smallInternalGroupShape.withFixedScale(1.0);
        group.withShape(smallInternalGroupShape);

        GroupShape internalGroupShape = getMobileFeederGroupShape(mobileFeeder, detailedAnimation);
        group.withShape(internalGroupShape);

        withShape(group);
    }

    private GroupShape getMobileFeederGroupShape(MobileFeeder mobileFeeder, Supplier<Boolean> detailedAnimation) {
        GroupShape internalGroupShape = new GroupShape(() -> new Point(0, 0));
        internalGroupShape.withVisibility(detailedAnimation);

        internalGroupShape.addShape(new PolygonShape(detailedAnimation, () -> mobileFeederPoints).withFillColor(() -> getColor(mobileFeeder, orange)).withLineColor(() -> null));
        internalGroupShape.addShape(new RectangleShape(detailedAnimation, () -> new Point(3, 0), () -> 4.0, () -> 10.0, () -> 0.0, () -> null, () -> getColor(mobileFeeder, silver)));
        // The bar's top is 10 − 10·f and its height is 10·f, so it always ends at y = 10 inside
        // the 4-wide silver strip. For example, f = 0.3 gives a bar from y = 7 to y = 10.
        internalGroupShape.addShape(new RectangleShape(detailedAnimation, () -> new Point(3, 10 - 10.0 * mobileFeeder.getBunker().getCapacityUtilizationFactor()), () -> 4.0, () -> 10.0 * mobileFeeder.getBunker().getCapacityUtilizationFactor(), () -> 0.0, () -> null, () -> getColor(mobileFeeder, ColorScheme.full_ore_pass)));
        // This second copy of the outline has a transparent fill and only draws a state line:
        // silver while in transfer, none while available, and red otherwise.
        internalGroupShape.addShape(new PolygonShape(detailedAnimation, () -> mobileFeederPoints).withFillColor(() -> Colors.transparent).
                withLineColor(() ->
                mobileFeeder.getFeature(MobileFeedingFeature.class).isInTransfer() ? Colors.silver :
                        mobileFeeder.getFeature(MobileFeedingFeature.class).isAvailable() ? null : Colors.red));

        return internalGroupShape;
    }

    /**
     * Picks the transparency by state, checked in the same order as the outline: 0.8 while in
     * transfer, even if the feeder is also available, 0.0 when available, and 0.4 otherwise.
     */
    private Color getColor(MobileFeeder mobileFeeder, Color color) {
        return Colors.addTransparency(color,
                mobileFeeder.getFeature(MobileFeedingFeature.class).isInTransfer() ? 0.8 :
                        mobileFeeder.getFeature(MobileFeedingFeature.class).isAvailable() ? 0.0 : 0.4);
    }

}
