// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.lwjgl3d;

import com.quanotec.geometry.Point;
import com.quanotec.geometry.geometry3d.Point3D;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the 3D view: where to put a number of figures of a radius on an area. */
public class LWJGLUtils {

	/**
	 * count points (offsets from the area's start) spread on a grid over a horizontal rectangle:
	 * length along the direction, width across it (centred), radius kept free at the edges; z is 0.
	 */
	public static List<Point3D> distributionPointsOnHorizontalArea(Point direction, int count, double radius,
			double width, double length) {
		double[] u = unit(direction);
		List<Point3D> result = new ArrayList<>();
		for (double[] g : grid(count, length, width, radius))
			result.add(new Point3D(u[0] * g[0] - u[1] * (g[1] - width / 2), u[1] * g[0] + u[0] * (g[1] - width / 2), 0));
		return result;
	}

	/**
	 * count points on a vertical rectangle facing the direction: width across it (centred),
	 * height upwards in z from 0, radius kept free at the edges.
	 */
	public static List<Point3D> distributionPointsOnArea(Point direction, int count, double radius, double width,
			double height) {
		double[] u = unit(direction);
		List<Point3D> result = new ArrayList<>();
		for (double[] g : grid(count, width, height, radius))
			result.add(new Point3D(-u[1] * (g[0] - width / 2), u[0] * (g[0] - width / 2), g[1]));
		return result;
	}

	private static double[] unit(Point direction) {
		double length = Math.hypot(direction.getX(), direction.getY());
		return length == 0 ? new double[] { 1, 0 } : new double[] { direction.getX() / length, direction.getY() / length };
	}

	/** count cell centres of a grid, close to square cells, within a by b less the margin. */
	private static List<double[]> grid(int count, double a, double b, double margin) {
		List<double[]> result = new ArrayList<>();
		if (count <= 0)
			return result;
		double ia = Math.max(a - 2 * margin, 0), ib = Math.max(b - 2 * margin, 0);
		int columns = Math.max(1, (int) Math.round(Math.sqrt(count * (ia + 1e-9) / (ib + 1e-9))));
		columns = Math.min(columns, count);
		int rows = (count + columns - 1) / columns;
		for (int i = 0; i < count; i++)
			result.add(new double[] { margin + ia * (i % columns + 0.5) / columns, margin + ib * (i / columns + 0.5) / rows });
		return result;
	}
}
