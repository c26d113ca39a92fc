// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.util.Bounds;
import com.quanotec.animation.util.Frame;
import com.quanotec.geometry.Point;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Transform;

/**
 * A text at a point, aligned to it: the alignment says on which side of the point the text lies
 * (RIGHT: it starts at the point; BOTTOM: it hangs below it). The font size is in model units.
 * A pseudo link runs its action on a click and is underlined while the mouse is over it.
 */
public class TextShape extends AbstractShape<TextShape> {
	private static final Map<String, Font> FONTS = new HashMap<>();
	protected Supplier<Point> point = () -> new Point(0, 0);
	protected Supplier<String> text;
	protected Supplier<Color> fontColor = () -> Color.BLACK;
	protected Supplier<Integer> fontSize = () -> 10;
	protected HorizontalAlignment horizontalAlignment = HorizontalAlignment.RIGHT;
	protected VerticalAlignment verticalAlignment = VerticalAlignment.BOTTOM;
	protected boolean bold, underline;

	public TextShape(String text) {
		this(() -> text);
	}

	public TextShape(Supplier<String> text) {
		this.text = text;
	}

	public TextShape(Supplier<Point> point, Supplier<String> text) {
		this(text);
		this.point = point;
	}

	public TextShape(Supplier<Point> point, Supplier<String> text, Supplier<Color> fontColor,
			Supplier<Integer> fontSize, HorizontalAlignment horizontal, VerticalAlignment vertical) {
		this(point, text);
		this.fontColor = fontColor;
		this.fontSize = fontSize;
		withAlignment(horizontal, vertical);
	}

	public TextShape(Supplier<Boolean> visibility, Supplier<Point> point, Supplier<String> text,
			Supplier<Color> fontColor, Supplier<Integer> fontSize, HorizontalAlignment horizontal,
			VerticalAlignment vertical) {
		this(point, text, fontColor, fontSize, horizontal, vertical);
		withVisibility(visibility);
	}

	public Point getPoint() {
		return point.get();
	}

	public TextShape withPoint(Supplier<Point> point) {
		this.point = point;
		return this;
	}

	public TextShape withPoint(Point point) {
		return withPoint(() -> point);
	}

	public TextShape withFontColor(Color color) {
		return withFontColor(() -> color);
	}

	public TextShape withFontColor(Supplier<Color> color) {
		this.fontColor = color;
		return this;
	}

	public TextShape withFontSize(int size) {
		return withFontSize(() -> size);
	}

	public TextShape withFontSize(Supplier<Integer> size) {
		this.fontSize = size;
		return this;
	}

	public TextShape withHorizontalAlignment(HorizontalAlignment alignment) {
		if (alignment != null)
			this.horizontalAlignment = alignment;
		return this;
	}

	public TextShape withVerticalAlignment(VerticalAlignment alignment) {
		if (alignment != null)
			this.verticalAlignment = alignment;
		return this;
	}

	public TextShape withAlignment(HorizontalAlignment horizontal, VerticalAlignment vertical) {
		return withHorizontalAlignment(horizontal).withVerticalAlignment(vertical);
	}

	public TextShape withBold() {
		bold = true;
		return this;
	}

	/** Makes the text a link: a click runs the action; entering and leaving it underline it and redraw. */
	public TextShape withPseudoLink(Runnable action, Runnable redraw) {
		return withClickHandler(e -> action.run()).withEnterHandler(e -> {
			underline = true;
			redraw.run();
		}).withExitHandler(e -> {
			underline = false;
			redraw.run();
		});
	}

	private String currentText() {
		String t = text.get();
		return t == null ? "" : t;
	}

	private int size() {
		Integer s = fontSize.get();
		return s == null ? 10 : s;
	}

	@Override
	public Bounds getBounds() {
		Point p = getPoint();
		String[] lines = currentText().split("\n", -1);
		int longest = 0;
		for (String line : lines)
			longest = Math.max(longest, line.length());
		double w = longest * size() * 0.6, h = lines.length * size() * 1.3;
		double x = horizontalAlignment == HorizontalAlignment.RIGHT ? p.getX()
				: horizontalAlignment == HorizontalAlignment.LEFT ? p.getX() - w : p.getX() - w / 2;
		double y = verticalAlignment == VerticalAlignment.BOTTOM ? p.getY()
				: verticalAlignment == VerticalAlignment.TOP ? p.getY() - h : p.getY() - h / 2;
		return new Bounds(x, y, x + w, y + h);
	}

	@Override
	protected void draw(GC gc, Frame frame) {
		int pixels = (int) Math.round(size() * frame.scale);
		if (pixels < 4 || !color(gc, fontColor.get(), false))
			return;
		Font font = FONTS.computeIfAbsent(Math.min(pixels, 400) + (bold ? "b" : ""),
				k -> new Font(gc.getDevice(), "Sans", Math.max(1, Math.min(pixels, 400) * 3 / 4), bold ? SWT.BOLD : SWT.NORMAL));
		gc.setFont(font);
		String t = currentText();
		org.eclipse.swt.graphics.Point extent = gc.textExtent(t);
		double[] p = frame.map(getPoint());
		double dx = horizontalAlignment == HorizontalAlignment.RIGHT ? 0
				: horizontalAlignment == HorizontalAlignment.LEFT ? -extent.x : -extent.x / 2.0;
		double dy = verticalAlignment == VerticalAlignment.BOTTOM ? 0
				: verticalAlignment == VerticalAlignment.TOP ? -extent.y : -extent.y / 2.0;
		Transform transform = null;
		if (Math.abs(frame.angle) > 1e-6) {
			transform = new Transform(gc.getDevice());
			transform.translate((float) p[0], (float) p[1]);
			transform.rotate((float) Math.toDegrees(frame.angle));
			gc.setTransform(transform);
			gc.drawText(t, (int) dx, (int) dy, true);
			gc.setTransform(null);
			transform.dispose();
		} else {
			gc.drawText(t, (int) (p[0] + dx), (int) (p[1] + dy), true);
			if (underline)
				gc.drawLine((int) (p[0] + dx), (int) (p[1] + dy + extent.y - 1), (int) (p[0] + dx + extent.x),
						(int) (p[1] + dy + extent.y - 1));
		}
		markScreen(new double[] { p[0] + dx, p[1] + dy }, 0);
		markScreen(new double[] { p[0] + dx + extent.x, p[1] + dy + extent.y }, 0);
	}
}
