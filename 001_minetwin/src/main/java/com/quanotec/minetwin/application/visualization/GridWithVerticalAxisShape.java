/*
 * Draws a value grid with a labelled vertical axis: a light grey background rectangle, then thirty
 * horizontal grid lines and thirty text labels, all created once in the constructor. Each line and
 * label reads its tick by index from getTickValues and is visible only while that index is below
 * the current tick count, so the number shown follows the data without rebuilding shapes.
 * getTickValues caches the list from calculateTickValues and recomputes it only when the low
 * value, high value or height changes. getY and both axis bounds read that cached list.
 */
package com.quanotec.minetwin.application.visualization;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.SegmentShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Segment;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class GridWithVerticalAxisShape extends GroupShape {
    private Supplier<Double> lowValue;
    private Supplier<Double> highValue;
    private Supplier<Double> height;

    private double lastLowValue;
    private double lastHighValue;
    private double lastHeight;
    private List<Double> result;

    public GridWithVerticalAxisShape(Supplier<Point> topLeftCorner,
                                     Supplier<Double> width, Supplier<Double> height,
                                     Supplier<Double> lowValue, Supplier<Double> highValue,
                                     Function<Double, String> labelFormatter) {
        super(topLeftCorner);

        this.height = height;
        this.lowValue = lowValue;
        this.highValue = highValue;


        withShape(new RectangleShape(
                () -> new Point(0, 0),
                width,
                height,
                () -> 1.,
                () -> Colors.lightGrey,
                () -> null));

        // Only these thirty slots exist, so a tick list longer than thirty shows just its first
        // thirty ticks.
        for (int i = 0; i < 30; i++) {
            final int tickIndex = i;
            withShape(new SegmentShape(
                    () -> new Segment(0,
                            getY(getTickValues().get(tickIndex)),
                            width.get(),
                            getY(getTickValues().get(tickIndex))))
                    .withLineColor(() -> Colors.lightGrey)
                    .withVisibility(() -> tickIndex < getTickValues().size()));

            withShape(new TextShape(
                    () -> new Point(-3, getY(getTickValues().get(tickIndex))),
                    () -> labelFormatter.apply(getTickValues().get(tickIndex)))
                    .withHorizontalAlignment(AbstractShape.HorizontalAlignment.LEFT)
                    .withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
                    .withFontSize(() -> 8)
                    .withVisibility(() -> tickIndex < getTickValues().size())
            );


        }
    }

    private List<Double> getTickValues() {
        double low = lowValue.get();
        double high = highValue.get();
        double h = height.get();
        // Non-finite bounds such as NaN or infinity count as 0, and these sanitized values are
        // what get cached and compared.
        low = Double.isFinite(low) ? low : 0.;
        high = Double.isFinite(high) ? high : 0.;

        // The null check forces a first computation even when every input equals the fields'
        // initial zeros.
        if (low != this.lastLowValue || high != this.lastHighValue || h != this.lastHeight || this.result == null) {
            lastLowValue = low;
            lastHighValue = high;
            lastHeight = h;
            result = calculateTickValues(low, high, h);
        }
        return result;
    }

    private double getY(double value) {
        // The value's offset from the first tick and the axis span are passed to Utils.zidz;
        // height minus height times that result is the y coordinate, measured down from the top.
        return height.get() - height.get() * Utils.zidz(value - getTickValues().get(0), getAxisMaxValue() - getAxisMinValue());
    }

    public double getAxisMaxValue() {
        List<Double> ticks = getTickValues();
        // An empty list falls back to lastHighValue, which the getTickValues call just above has
        // already refreshed.
        return ticks.isEmpty() ? lastHighValue : ticks.get(ticks.size() - 1);
    }

    public double getAxisMinValue() {
        List<Double> ticks = getTickValues();
        return ticks.isEmpty() ? lastLowValue : ticks.get(0);
    }

    /**
     * Aims for one tick per 20 pixels, less two, with at most 20 steps. The raw step is scaled by
     * tens into 1 to 10, rounded up to 1, 2, 5 or 10, then scaled back. For example, bounds 0 and
     * 1000 at height 300 give 13 steps and a raw step of 76.9. One division gives 7.69, which
     * becomes 10, so the step is 100 and the ticks are 0, 100, …, 1000.
     */
    public List<Double> calculateTickValues(double preferredLowerBound, double preferredUpperBound, double height) {
        try {
            // With equal bounds, the lower bound is returned twice, so the axis minimum and
            // maximum both equal it.
            if (Compare.equalTo(preferredUpperBound, preferredLowerBound)) {
                return Arrays.asList(preferredLowerBound, preferredLowerBound);
            }
            double tickSize = 20;
            int maxStepsCount = Math.min(20, (int) Math.floor(height / tickSize) - 2);
            // A height under 60 leaves no steps and yields an empty list: height 50 gives
            // floor(2.5) - 2 = 0.
            if (maxStepsCount <= 0) {
                return Collections.emptyList();
            }
            List<Double> tickValues = new ArrayList<>();
            double step = Math.abs(preferredUpperBound - preferredLowerBound) / maxStepsCount;
            int divisions = 0;
            int multiplies = 0;
            while (step > 10.) {
                step /= 10.d;
                divisions++;
            }
            while (step < 1.) {
                step *= 10.d;
                multiplies++;
            }

            step = (step > 5.0 ? 10 : (step > 2.0 ? 5 : (step > 1.0f ? 2 : 1)));

            for (int i = 0; i < divisions; i++) {
                step *= 10.;
            }
            for (int i = 0; i < multiplies; i++) {
                step /= 10.;
            }

            // round step to fractional values for better readability.
            step = BigDecimal.valueOf(step)
                    .setScale(divisions > 0 ? -divisions : multiplies, RoundingMode.CEILING)
                    .doubleValue();

            //  adjust lower and upper bounds according to step.
            final double lower = BigDecimal.valueOf(preferredLowerBound)
                    .setScale(divisions > 0 ? -divisions : multiplies, RoundingMode.FLOOR)
                    .doubleValue();
            // The bounds are rounded to the step's decimal scale, not to multiples of the step. A
            // negative scale of -divisions rounds to tens, hundreds and so on.
            final double upper = BigDecimal.valueOf(preferredUpperBound)
                    .setScale(divisions > 0 ? -divisions : multiplies, RoundingMode.CEILING)
                    .doubleValue();

            // determine tick values
            for (double i = step * (int) Math.floor(lower / step); i < upper + step; i += step) {
                // The loop starts at the largest multiple of step not above lower and stops at the
                // first tick that reaches upper. Each repeated double addition is rounded half up
                // to the same scale, which removes accumulated error.
                final double value = BigDecimal.valueOf(i)
                        .setScale(divisions > 0 ? -divisions : multiplies, RoundingMode.HALF_UP)
                        .doubleValue();
                tickValues.add(value);
            }

            return tickValues;
        } catch (Exception e) {
            // Any exception returns the lower bound twice, as in the equal-bounds case.
            return Arrays.asList(preferredLowerBound, preferredLowerBound);
        }
    }
}
