// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.util.Bounds;
import com.quanotec.animation.util.Frame;
import com.quanotec.geometry.Point;

import java.util.function.Supplier;
import java.util.stream.IntStream;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;

/**
 * An SWT image with its top left corner at a point, one image pixel per model unit (or per pixel
 * when the size is fixed). A missing image is drawn as a blank placeholder box, and so is an
 * image with no visible pixel (a placeholder for missing art) that takes clicks, so it shows where
 * to click.
 */
public class ImageShape extends AbstractShape<ImageShape> {
	private static final int PLACEHOLDER = 8;
	protected Supplier<Point> topLeftCorner;
	protected Supplier<Image> image;
	protected Supplier<Boolean> fixedSize = () -> false;
	private Image checked;
	private boolean blank;

	public ImageShape(Image image) {
		this(() -> new Point(0, 0), () -> image);
	}

	public ImageShape(Supplier<Point> topLeftCorner, Supplier<Image> image) {
		this.topLeftCorner = topLeftCorner;
		this.image = image;
	}

	public ImageShape(Supplier<Boolean> visibility, Supplier<Point> topLeftCorner, Supplier<Image> image) {
		this(topLeftCorner, image);
		withVisibility(visibility);
	}

	public ImageShape(Supplier<Boolean> visibility, Supplier<Point> topLeftCorner, Supplier<Image> image,
			Supplier<Boolean> fixedSize) {
		this(visibility, topLeftCorner, image);
		this.fixedSize = fixedSize;
	}

	public ImageShape withTopLeftCorner(Point topLeftCorner) {
		this.topLeftCorner = () -> topLeftCorner;
		return this;
	}

	private Rectangle size() {
		Image i = image.get();
		return i == null || i.isDisposed() ? new Rectangle(0, 0, PLACEHOLDER, PLACEHOLDER) : i.getBounds();
	}

	@Override
	public Bounds getBounds() {
		Point p = topLeftCorner.get();
		Rectangle r = size();
		return new Bounds(p.getX(), p.getY(), p.getX() + r.width, p.getY() + r.height);
	}

	@Override
	protected void draw(GC gc, Frame frame) {
		double[] p = frame.map(topLeftCorner.get());
		Rectangle r = size();
		double scale = Boolean.TRUE.equals(fixedSize.get()) ? 1 : frame.scale;
		int w = (int) Math.max(1, Math.round(r.width * scale)), h = (int) Math.max(1, Math.round(r.height * scale));
		int x = (int) Math.round(p[0]), y = (int) Math.round(p[1]);
		markScreen(p, 0);
		markScreen(new double[] { x + w, y + h }, 0);
		Image i = image.get();
		gc.setAlpha(255);
		if (i != null && !i.isDisposed() && !(isBlank(i) && clickHandler != null)) {
			gc.drawImage(i, 0, 0, r.width, r.height, x, y, w, h);
		} else {
			gc.setForeground(gc.getDevice().getSystemColor(org.eclipse.swt.SWT.COLOR_GRAY));
			gc.setLineWidth(1);
			gc.drawRectangle(x, y, w - 1, h - 1);
		}
	}

	private boolean isBlank(Image i) {
		if (i != checked) {
			ImageData data = i.getImageData();
			blank = data.alpha == 0 || data.alphaData != null && IntStream.range(0, data.alphaData.length)
					.allMatch(k -> data.alphaData[k] == 0);
			checked = i;
		}
		return blank;
	}
}
