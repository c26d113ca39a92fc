/*
 * Draws a vertical box plot of a distribution between caller-supplied low and high values. It has
 * a whisker from minimum to maximum at mid-width, a filled box between two percentiles around the
 * median, a darker median line, and caps at the minimum and maximum spanning the middle half of
 * the width.
 */
package com.quanotec.minetwin.application.visualization;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.SegmentShape;
import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Segment;
import com.quanotec.utils.Utils;

import java.awt.Color;
import java.util.function.Supplier;

public class VerticalDistributionBoxShape extends GroupShape {

    private Supplier<Double> lowValue;
    private Supplier<Double> highValue;
    private Supplier<Double> height;

    public VerticalDistributionBoxShape(Supplier<Point> topLeftCorner,
                                        Supplier<Double> width, Supplier<Double> height,
                                        Supplier<Double> lowValue, Supplier<Double> highValue,
                                        DistributionStatistics statistics,
                                        double boxPercentileRange,
                                        Color color) {
        super(topLeftCorner);

        this.height = height;
        this.lowValue = lowValue;
        this.highValue = highValue;

        withShape(new SegmentShape(
                () -> new Segment(width.get() * 0.5, getY(statistics.min()), width.get() * 0.5, getY(statistics.max())),
                () -> color, () -> 1., () -> AbstractShape.ArrowPresence.NONE, () -> 0.
        ));

        // The box spans percentiles 0.5 ± boxPercentileRange / 2, so 0.5 gives the 25th to 75th.
        // Its origin uses the upper percentile and its height is the absolute y gap.
        withShape(new RectangleShape(
                () -> new Point(0., getY(statistics.percentile(0.5 + boxPercentileRange / 2))),
                width,
                () -> Math.abs(getY(statistics.percentile(0.5 + boxPercentileRange / 2)) - getY(statistics.percentile(0.5 - boxPercentileRange / 2))),
                () -> 1., () -> color,
                () -> color));
        withShape(new SegmentShape(
                () -> new Segment(0, getY(statistics.percentile(0.5)), width.get(), getY(statistics.percentile(0.5))),
                () -> color.darker().darker(), () -> 2., () -> AbstractShape.ArrowPresence.NONE, () -> 0.
        ));

        withShape(new SegmentShape(
                () -> new Segment(width.get() * 0.25, getY(statistics.min()), width.get() * 0.75, getY(statistics.min())),
                () -> color, () -> 1., () -> AbstractShape.ArrowPresence.NONE, () -> 0.
        ));
        withShape(new SegmentShape(
                () -> new Segment(width.get() * 0.25, getY(statistics.max()), width.get() * 0.75, getY(statistics.max())),
                () -> color, () -> 1., () -> AbstractShape.ArrowPresence.NONE, () -> 0.
        ));
    }

    private double getY(double value) {
        // Unlike the grid axis, this maps against the raw low and high suppliers. The offset from
        // low and the low-to-high span go to Utils.zidz, and height minus height times that result
        // is the y.
        return height.get() - height.get() * Utils.zidz(value - lowValue.get(), highValue.get() - lowValue.get());
    }
}
