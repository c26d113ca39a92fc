/*
 * Draws a horizontal fill bar. It has a rounded background rectangle at full width, a second
 * rounded rectangle of the same origin and height whose width is width times fillPercent, and a
 * centred text label. The shorter constructors fill in a rounding radius of 3, font size 8 and the
 * two class default colours, then delegate to the full constructor.
 */
package com.quanotec.minetwin.application.visualization;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RoundedRectangleShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;

import java.awt.Color;
import java.util.function.Supplier;

public class HorizontalBarShape extends GroupShape {
    /**
     * The default-colour lambdas read these two static fields each time they are evaluated, so
     * every bar built with default colours shares their current values.
     */
    private static Color fillColor = ColorScheme.HISTOGRAM_COLOR;
    private static Color backgroundColor = new Color(214, 220, 229);

    public HorizontalBarShape(Supplier<Point> point, Supplier<Double> width,
                              Supplier<Double> height, Supplier<String> label,
                              Supplier<Double> fillPercent) {
        this(point, width, height, () -> 3., label, () -> 8, fillPercent,
                () -> backgroundColor, () -> fillColor);
    }

    public HorizontalBarShape(Supplier<Point> point, Supplier<Double> width,
                              Supplier<Double> height, Supplier<String> label,
                              Supplier<Integer> fontSize, Supplier<Double> fillPercent) {
        this(point, width, height, () -> 3., label, fontSize, fillPercent,
                () -> backgroundColor, () -> fillColor);
    }

    public HorizontalBarShape(Supplier<Point> point, Supplier<Double> width,
                              Supplier<Double> height, Supplier<String> label,
                              Supplier<Double> fillPercent,
                              Supplier<Color> backgroundColor, Supplier<Color> fillColor) {
        this(point, width, height, () -> 3., label, () -> 8, fillPercent,
                backgroundColor, fillColor);
    }

    public HorizontalBarShape(Supplier<Point> point, Supplier<Double> width,
                              Supplier<Double> height, Supplier<Double> roundingRadius,
                              Supplier<String> label, Supplier<Integer> fontSize,
                              Supplier<Double> fillPercent,
                              Supplier<Color> backgroundColor, Supplier<Color> fillColor) {
        super(point);

        withShape(new RoundedRectangleShape(
                () -> new Point(0., 0.),
                width,
                height,
                roundingRadius)
                .withFillColor(backgroundColor)
                .withLineColor(null)
        );
        // fillPercent is a fraction, not a percentage: 0.25 on a width of 200 gives a 50-wide
        // fill. The value is used without clamping.
        withShape(new RoundedRectangleShape(
                () -> new Point(0., 0.),
                () -> width.get() * fillPercent.get(),
                height,
                roundingRadius)
                .withFillColor(fillColor)
                .withLineColor(null)
        );

        // The label is centred on the full bar width, no matter how far the bar is filled.
        withShape(new TextShape(
                () -> new Point(width.get() / 2, height.get() / 2),
                label)
                .withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
                .withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
                .withFontSize(fontSize));
    }

}
