// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes3d;

import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;

import java.awt.Color;
import java.util.function.Supplier;

/** A text at a point and a z, optionally on a background and always facing the camera (billboard). */
public class Text3DShape extends TextShape {
	private Supplier<Double> z = () -> 0.0;
	private Supplier<Color> backgroundColor = () -> null;
	private Supplier<Boolean> billboard = () -> false;

	public Text3DShape(Supplier<Point> point, Supplier<String> text) {
		super(point, text);
	}

	public Text3DShape(Supplier<Boolean> visibility, Supplier<Point> point, Supplier<String> text,
			Supplier<Color> fontColor, Supplier<Integer> fontSize, HorizontalAlignment horizontal,
			VerticalAlignment vertical, Supplier<Double> z) {
		super(visibility, point, text, fontColor, fontSize, horizontal, vertical);
		this.z = z;
	}

	public Text3DShape withZ(Supplier<Double> z) {
		this.z = z;
		return this;
	}

	public Text3DShape withBackgroundColor(Supplier<Color> color) {
		this.backgroundColor = color;
		return this;
	}

	public Text3DShape withBilldoard(Supplier<Boolean> billboard) {
		this.billboard = billboard;
		return this;
	}
}
