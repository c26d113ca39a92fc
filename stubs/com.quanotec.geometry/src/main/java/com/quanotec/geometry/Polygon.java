// Stand-in for the com.quanotec.geometry library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.geometry;

import java.util.ArrayList;
import java.util.List;

/** A closed polygon given by its vertices. */
public class Polygon {

	private final List<Point> points;

	public Polygon(List<Point> points) {
		this.points = List.copyOf(points);
	}

	/** Whether the point lies inside (even-odd rule). */
	public boolean isPointInside(Point p) {
		boolean inside = false;
		for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
			Point a = points.get(i), b = points.get(j);
			if ((a.getY() > p.getY()) != (b.getY() > p.getY())
					&& p.getX() < (b.getX() - a.getX()) * (p.getY() - a.getY()) / (b.getY() - a.getY()) + a.getX()) {
				inside = !inside;
			}
		}
		return inside;
	}

	/** The lower left corner of the bounding rectangle. */
	public Point getMinRectPoint() {
		return new Point(points.stream().mapToDouble(Point::getX).min().orElse(0),
				points.stream().mapToDouble(Point::getY).min().orElse(0));
	}

	/** The upper right corner of the bounding rectangle. */
	public Point getMaxRectPoint() {
		return new Point(points.stream().mapToDouble(Point::getX).max().orElse(0),
				points.stream().mapToDouble(Point::getY).max().orElse(0));
	}

	/** The polygon's edges, the last one closing it. */
	List<Segment> edges() {
		List<Segment> edges = new ArrayList<>();
		for (int i = 0; i < points.size(); i++) {
			edges.add(new Segment(points.get(i), points.get((i + 1) % points.size())));
		}
		return edges;
	}
}
