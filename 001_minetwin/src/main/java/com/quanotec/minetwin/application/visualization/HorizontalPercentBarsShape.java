/*
 * Draws a five-zone coloured scale with a marker for a value between -1 and 1. The zones split the
 * width into equal, rounded-up parts. A nested group placed at the mapped value holds a
 * full-height vertical line, a 36 by 16 rounded box centred on that line, and the value formatted
 * with a percent sign.
 */
package com.quanotec.minetwin.application.visualization;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.RoundedRectangleShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.Arrays;
import java.util.function.Supplier;

public class HorizontalPercentBarsShape extends GroupShape {

    /**
     * Value range of the scale; getShiftPercent maps it onto 0 to 1 of the width.
     */
    private final double minPercent = -1.0, maxPercent = 1.0;
	private final double percentIndicatorWidth = 36.0, percentIndicatorHeight = 16.0;

    private final Color[] colorZones = {
		    new Color(241, 15, 63),
		    new Color(255, 192, 0),
		    new Color(112, 173, 71),
		    new Color(180, 199, 231),
		    new Color(143, 170, 220)
    };

    public HorizontalPercentBarsShape(Supplier<Point> point,
                              Supplier<Double> width,
                              Supplier<Double> height,
                              Supplier<Double> percent) {
        super(point);

	    for (int i = 0; i < colorZones.length; i++) {
		    int index = i;
		    // Each zone is ceil(width / 5) wide and the last zone takes the remainder, so the
		    // zones sum to the width. Width 103 gives zones starting at 0, 21, 42, 63 and 84, with
		    // the last one 19 wide.
		    withShape(new RectangleShape(
				    () -> new Point((int) Math.ceil(width.get() / colorZones.length) * index, 0.0),
				    () -> index == colorZones.length - 1 ?
						    width.get() - Math.ceil(width.get() / colorZones.length) * (colorZones.length - 1) :
						    Math.ceil(width.get() / colorZones.length),
				    height)
				    .withFillColor(colorZones[i])
				    .withLineColor(null));
	    }

	    // The group origin sits at the marker's x and at mid-height, so the line runs from
	    // -height/2 to height/2 and the box and text are centred on that origin.
	    withShape(new GroupShape(() -> new Point(
			    getShiftPercent(percent.get()) * width.get(),
			    height.get() / 2)).withShape(
			    new PolylineShape((Supplier<Polyline>) () -> new Polyline(Arrays.asList(
					    new Point(0.0, -height.get() / 2),
					    new Point(0.0, height.get() / 2))))
	    ).withShape(
			    new RoundedRectangleShape(
					    this::indicatorOrigin,
					    this::indicatorWidth,
					    this::indicatorHeight,
					    () -> 1.0,
					    () -> Color.BLACK,
					    () -> Color.WHITE,
					    () -> 3.0)
	    ).withShape(
			    new TextShape(
					    () -> new Point(0.0, 0.0),
					    () -> Formats.getDefaultFormats().percentSign(percent.get()),
					    () -> Color.BLACK,
					    () -> 8,
					    AbstractShape.HorizontalAlignment.CENTER,
					    AbstractShape.VerticalAlignment.MIDDLE)
	    ));
    }

	private double getShiftPercent(double percent) {
	    if (percent <= minPercent)
	    	return 0.0;
	    if (percent >= maxPercent)
	    	return 1.0;
	    // Values inside the range are shifted by 1 and halved: -1 maps to 0, 0 to 0.5 and 0.5 to
	    // 0.75. Values at or beyond either end are clamped to 0 or 1.
	    return (percent - minPercent) / 2.0;
	}

	private Point indicatorOrigin() {
	    return new Point(-percentIndicatorWidth / 2, -percentIndicatorHeight / 2);
	}

	private Double indicatorWidth() {
	    return percentIndicatorWidth;
	}

	private Double indicatorHeight() {
	    return percentIndicatorHeight;
	}
}
