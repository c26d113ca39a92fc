/*
 * Lays out a box-and-whisker chart as one group of child shapes: a centred title, a grid with a
 * vertical axis, a legend row along the bottom, and one distribution box per data item. The axis
 * spans the lowest min and the highest max over all distributions. Every position and size is a
 * supplier, so the layout is recomputed from the current width and height whenever it is read. The
 * boxes take their value range from the grid's axis, which keeps them on the grid's scale.
 */
package com.quanotec.minetwin.application.visualization;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.geometry.Point;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Utils;

import java.awt.Color;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class BoxAndWhiskerPlotShape extends GroupShape {

    private final double MIN_BOX_WIDTH = 10.0;
    private final double TITLE_HEIGHT = 30.0;
    private final double LEGEND_HEIGHT = 30.0;
    private final double VERTICAL_AXIS_WIDTH = 60.0;
    private final double DEFAULT_MARGIN = 10.0;
    private final double LEGEND_ITEM_WIDTH = 150.0;
    private final double LEGEND_ITEM_BOX_SIZE = 10.0;

    private Supplier<Double> width;
    private List<DistributionStatistics> data;

    public BoxAndWhiskerPlotShape(Supplier<Point> topLeftCorner,
                                  Supplier<Double> width,
                                  Supplier<Double> height,
                                  String title,
                                  List<DistributionStatistics> data,
                                  List<String> labels,
                                  List<Color> colors,
                                  double boxPercentileRange,
                                  Function<Double, String> valuesFormatter
    ) {
        super(topLeftCorner);

        this.width = width;
        this.data = data;

        // The plot area starts 60 px in and 30 px down. With width 500 and height 300 it is 430
        // wide and 240 tall, and its height never drops below zero.
        GridWithVerticalAxisShape gridShape = new GridWithVerticalAxisShape(() -> new Point(VERTICAL_AXIS_WIDTH, TITLE_HEIGHT),
                () -> width.get() - VERTICAL_AXIS_WIDTH - DEFAULT_MARGIN,
                () -> Math.max(0.0, height.get() - TITLE_HEIGHT - LEGEND_HEIGHT),
                () -> getMinValue(data),
                () -> getMaxValue(data),
                valuesFormatter);

        withShape(new TextShape(
                () -> new Point(width.get() / 2.0, 0.0),
                () -> title)
                .withFontSize(() -> 12)
                .withFontColor(() -> Colors.black)
                .withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
                .withVerticalAlignment(AbstractShape.VerticalAlignment.BOTTOM));

        withShape(gridShape);

        // Item i reads colors.get(i) at construction time, so colors needs at least data.size()
        // entries; labels are only read when the legend text is drawn.
        for (int itemIndex = 0; itemIndex < data.size(); itemIndex++) {
            int itemIndexLocal = itemIndex;

            // Legend squares step 150 px rightwards from x = 60, so item 2 sits at x = 360. Each
            // square ends 10 px above the bottom edge.
            withShape(new RectangleShape(
                    () -> new Point(VERTICAL_AXIS_WIDTH + LEGEND_ITEM_WIDTH * itemIndexLocal, height.get() - DEFAULT_MARGIN - LEGEND_ITEM_BOX_SIZE),
                    () -> LEGEND_ITEM_BOX_SIZE,
                    () -> LEGEND_ITEM_BOX_SIZE
            ).withLineColor(null).withFillColor(colors.get(itemIndex)));

            // The text starts 5 px right of its square and shows the label with the item's
            // formatted average.
            withShape(new TextShape(
                    () -> new Point(VERTICAL_AXIS_WIDTH + LEGEND_ITEM_WIDTH * itemIndexLocal + LEGEND_ITEM_BOX_SIZE + 5.0, height.get() - DEFAULT_MARGIN - LEGEND_ITEM_BOX_SIZE - 2.0),
                    () -> labels.get(itemIndexLocal) + " = " + valuesFormatter.apply(data.get(itemIndexLocal).average()))
                    .withFontSize(() -> 9)
                    .withFontColor(() -> Colors.black)
                    .withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
                    .withVerticalAlignment(AbstractShape.VerticalAlignment.BOTTOM));


            // Each item owns one slot of getBoxWidth(), and its box fills the middle third of that
            // slot. With width 500 and three items a slot is about 143.3, so item 1's box starts
            // near x = 251.1 and is about 47.8 wide.
            withShape(new VerticalDistributionBoxShape(
                    () -> new Point(VERTICAL_AXIS_WIDTH +
                            getBoxWidth() * (itemIndexLocal + 1.0 / 3.0),
                            TITLE_HEIGHT),
                    () -> getBoxWidth() / 3.0,
                    () -> height.get() - TITLE_HEIGHT - LEGEND_HEIGHT,
                    () -> gridShape.getAxisMinValue(),
                    () -> gridShape.getAxisMaxValue(),
                    data.get(itemIndexLocal),
                    boxPercentileRange,
                    colors.get(itemIndexLocal)
            ));
        }

    }

    /**
     * Gives the slot width per item: the usable width (total minus axis and margin) is passed with
     * data.size() to Utils.zidz, and the result is never below 10 px.
     */
    private double getBoxWidth() {
        return Math.max(MIN_BOX_WIDTH, Utils.zidz(width.get() - VERTICAL_AXIS_WIDTH - DEFAULT_MARGIN, data.size()));
    }

    /**
     * Returns the highest max over all items, skipping NaN. The result is NaN when the list is
     * empty or every max is NaN.
     */
    private double getMaxValue(List<DistributionStatistics> list) {
        return list.stream().mapToDouble(x -> x.max()).filter(x -> !Double.isNaN(x)).max().orElse(Double.NaN);
    }

    /**
     * Mirrors getMaxValue, using each item's min and taking the lowest.
     */
    private double getMinValue(List<DistributionStatistics> list) {
        return list.stream().mapToDouble(x -> x.min()).filter(x -> !Double.isNaN(x)).min().orElse(Double.NaN);
    }
}
