// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes3d;

import com.quanotec.animation.util.Frame;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.geometry3d.Point3D;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.eclipse.swt.graphics.GC;

/**
 * A 3D model read from a file (or a standard body) at a point, turned by angles and scaled along
 * each axis. Without OpenGL only the extent of the model file's vertices is read: the shape is drawn from above as
 * that extent times its scale around its point, at least a few pixels wide so that a moving unit stays in sight.
 */
public class Object3DShape extends Shape3D<Object3DShape> {

	/** Standard bodies; each call of get() makes a new shape of that body at the origin. */
	public enum StandardShapes {
		CONE, PARALLELEPIPED, BALL, VAGON, CYLINDER;

		public Object3DShape get() {
			return new Object3DShape(() -> new Point3D(0, 0, 0), () -> name(), () -> null);
		}
	}

	private Supplier<Point3D> point;
	private final Supplier<String> modelPath, texturePath;
	private Supplier<Point3D> angle = () -> new Point3D(0, 0, 0);
	private Supplier<Point3D> scale = () -> new Point3D(1, 1, 1);
	private double[] size;

	public Object3DShape(Supplier<Point3D> point, Supplier<String> modelPath, Supplier<String> texturePath) {
		this.point = point;
		this.modelPath = modelPath;
		this.texturePath = texturePath;
		this.fillColor = () -> Color.LIGHT_GRAY;
		this.lineColor = () -> Color.DARK_GRAY;
	}

	public Point3D getPoint() {
		Point3D p = point.get();
		return p == null ? new Point3D(0, 0, 0) : p;
	}

	public Object3DShape withPoint(Supplier<Point3D> point) {
		this.point = point;
		return this;
	}

	public Object3DShape withAngle(Supplier<Point3D> angle) {
		this.angle = angle;
		return this;
	}

	public Object3DShape withScale(Supplier<Point3D> scale) {
		this.scale = scale;
		return this;
	}

	public Object3DShape withColor(Supplier<Color> color) {
		this.fillColor = color;
		return this;
	}

	/** The height of the model as drawn (the model's height times the z scale). */
	public double getRealHeght() {
		Point3D s = scale.get();
		return size()[2] * (s == null ? 1 : s.getZ());
	}

	/** The extent of the model file's vertices along x, y and z, read once; a unit body without an OBJ file. */
	private double[] size() {
		if (size == null) {
			size = new double[] { 1, 1, 1 };
			String path = modelPath.get();
			if (path != null && path.endsWith(".obj") && Files.isRegularFile(Path.of(path))) {
				double[] min = { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE }, max = { -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
				try (Stream<String> lines = Files.lines(Path.of(path))) {
					lines.filter(l -> l.startsWith("v ")).forEach(l -> {
						String[] v = l.trim().split("\\s+");
						for (int i = 0; i < 3; i++) {
							min[i] = Math.min(min[i], Double.parseDouble(v[i + 1]));
							max[i] = Math.max(max[i], Double.parseDouble(v[i + 1]));
						}
					});
				} catch (IOException | RuntimeException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < 3; i++)
					if (max[i] > min[i])
						size[i] = max[i] - min[i];
			}
		}
		return size;
	}

	@Override
	protected void draw(GC gc, Frame frame) {
		Point3D p = getPoint(), s = scale.get();
		double[] c = frame.map(p.getX(), p.getY());
		double hx = Math.max(3, size()[0] * (s == null ? 1 : s.getX()) / 2 * frame.scale);
		double hy = Math.max(3, size()[1] * (s == null ? 1 : s.getY()) / 2 * frame.scale);
		markScreen(c, Math.max(hx, hy));
		int x = (int) Math.round(c[0] - hx), y = (int) Math.round(c[1] - hy);
		int w = (int) Math.round(2 * hx), h = (int) Math.round(2 * hy);
		if (color(gc, fillColor.get(), true))
			gc.fillRectangle(x, y, w, h);
		if (color(gc, lineColor.get(), false))
			gc.drawRectangle(x, y, w, h);
	}

	@Override
	protected List<Point> outline() {
		Point3D p = getPoint(), s = scale.get();
		double hx = size()[0] * (s == null ? 1 : s.getX()) / 2, hy = size()[1] * (s == null ? 1 : s.getY()) / 2;
		List<Point> result = new ArrayList<>();
		for (double[] c : new double[][] { { -hx, -hy }, { hx, -hy }, { hx, hy }, { -hx, hy }, { -hx, -hy } })
			result.add(new Point(p.getX() + c[0], p.getY() + c[1]));
		return result;
	}
}
