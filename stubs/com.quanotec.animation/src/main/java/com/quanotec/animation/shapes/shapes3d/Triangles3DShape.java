// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes3d;

import com.quanotec.geometry.Point;
import com.quanotec.geometry.geometry3d.Point3D;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** A triangle mesh: the points and, three by three, the indices of each triangle's corners. */
public class Triangles3DShape extends Shape3D<Triangles3DShape> {
	private final List<Point3D> points;
	private final List<Integer> indices;

	public Triangles3DShape(Supplier<Boolean> visibility, List<Point3D> points, List<Integer> indices) {
		withVisibility(visibility);
		this.points = points;
		this.indices = indices;
		this.lineColor = () -> Color.GRAY;
	}

	public List<Point3D> getPoints() {
		return points;
	}

	public Triangles3DShape withColor(Supplier<Color> color) {
		this.lineColor = color;
		return this;
	}

	@Override
	protected List<Point> outline() {
		List<Point> result = new ArrayList<>();
		for (int i = 0; i + 2 < indices.size(); i += 3)
			for (int k : new int[] { 0, 1, 2, 0 })
				result.add(points.get(indices.get(i + k)).getPoint2D());
		return result;
	}
}
