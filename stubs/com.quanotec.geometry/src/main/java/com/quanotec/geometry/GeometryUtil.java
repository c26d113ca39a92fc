// Stand-in for the com.quanotec.geometry library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.geometry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.quanotec.graph.Graph;

/** Geometric helpers over points, polylines and graphs laid out in the plane. */
public class GeometryUtil {

	/** The absolute difference of two headings (radians), folded into [0, pi]. */
	public static double getAbsHeadingDifference(double heading1, double heading2) {
		double difference = Math.abs(heading1 - heading2) % (2 * Math.PI);
		return difference > Math.PI ? 2 * Math.PI - difference : difference;
	}

	public static Polygon getRectangleByCornerPoints(Point corner1, Point corner2) {
		return new Polygon(List.of(corner1, new Point(corner2.getX(), corner1.getY()), corner2,
				new Point(corner1.getX(), corner2.getY())));
	}

	/** The width by height rectangle centred on the point. */
	public static Polygon getRectangleAround(Point center, double width, double height) {
		return getRectangleByCornerPoints(new Point(center.getX() - width / 2, center.getY() - height / 2),
				new Point(center.getX() + width / 2, center.getY() + height / 2));
	}

	/**
	 * A cubic Hermite curve from points[0] to points[3], leaving along points[0]-&gt;points[1] and
	 * arriving along points[2]-&gt;points[3], as count points (the ends included).
	 */
	public static List<Point> getHermiteCurvePoints(Point[] points, int count) {
		Point p0 = points[0], p1 = points[3];
		double t0x = 3 * (points[1].getX() - p0.getX()), t0y = 3 * (points[1].getY() - p0.getY());
		double t1x = 3 * (p1.getX() - points[2].getX()), t1y = 3 * (p1.getY() - points[2].getY());
		List<Point> result = new ArrayList<>();
		int n = Math.max(2, count);
		for (int i = 0; i < n; i++) {
			double t = (double) i / (n - 1), t2 = t * t, t3 = t2 * t;
			double h00 = 2 * t3 - 3 * t2 + 1, h10 = t3 - 2 * t2 + t, h01 = -2 * t3 + 3 * t2, h11 = t3 - t2;
			result.add(new Point(h00 * p0.getX() + h10 * t0x + h01 * p1.getX() + h11 * t1x,
					h00 * p0.getY() + h10 * t0y + h01 * p1.getY() + h11 * t1y));
		}
		return result;
	}

	/**
	 * The mean of polylines that all run between the two points (in either direction): each is
	 * sampled at the same fractions of its length, one sample per averaging radius of mean length,
	 * and the samples are averaged. Null when a sample lies farther than the radius from the mean.
	 */
	public static Polyline getAveragePolyline(Point begin, Point end, List<Polyline> polylines, double radius) {
		if (polylines.isEmpty() || !(radius > 0)) {
			return null;
		}
		List<Polyline> oriented = polylines.stream()
				.map(p -> p.getFirstPoint().distanceTo(end) < p.getFirstPoint().distanceTo(begin) ? p.getReversed() : p)
				.toList();
		double meanLength = oriented.stream().mapToDouble(Polyline::getLength).average().orElse(0);
		int samples = (int) Math.max(1, Math.ceil(meanLength / radius));
		List<Point> result = new ArrayList<>();
		result.add(begin);
		for (int i = 1; i < samples; i++) {
			double fraction = (double) i / samples;
			List<Point> points = oriented.stream().map(p -> p.getPointByAbsoluteOffset(fraction * p.getLength())).toList();
			Point mean = new Point(points.stream().mapToDouble(Point::getX).average().orElse(0),
					points.stream().mapToDouble(Point::getY).average().orElse(0));
			if (points.stream().anyMatch(p -> p.distanceTo(mean) > radius)) {
				return null;
			}
			result.add(mean);
		}
		result.add(end);
		return new Polyline(result);
	}

	/**
	 * Regroups the graph around the node: every other node within the radius of it is merged into
	 * it (its arcs are rebuilt to end at the node, arcs between the two are dropped), and every arc
	 * passing within the radius of it is split there into two arcs through the node. New arcs are
	 * made by the arc factory from the old arc and the new polyline.
	 */
	public static <N, A> void groupAroundNode(Graph<N, A> graph, Graph<N, A>.Node node, double radius,
			Function<N, Point> nodePoint, Function<A, Polyline> arcPolyline, BiFunction<A, Polyline, A> arcFactory) {
		if (node == null) {
			return;
		}
		N center = node.getValue();
		Point centerPoint = nodePoint.apply(center);
		for (Graph<N, A>.Node other : graph.getNodes()) {
			N value = other.getValue();
			if (value == center || nodePoint.apply(value).distanceTo(centerPoint) > radius) {
				continue;
			}
			for (Graph<N, A>.Arc arc : other.getArcsOut()) {
				if (arc.getDest().getValue() != center && arc.getDest().getValue() != value) {
					Polyline moved = withEnd(arcPolyline.apply(arc.getValue()), centerPoint, true);
					graph.addArc(arcFactory.apply(arc.getValue(), moved), center, arc.getDest().getValue());
				}
			}
			for (Graph<N, A>.Arc arc : other.getArcsIn()) {
				if (arc.getSource().getValue() != center && arc.getSource().getValue() != value) {
					Polyline moved = withEnd(arcPolyline.apply(arc.getValue()), centerPoint, false);
					graph.addArc(arcFactory.apply(arc.getValue(), moved), arc.getSource().getValue(), center);
				}
			}
			graph.removeNode(other);
		}
		for (Graph<N, A>.Arc arc : graph.getArcs()) {
			N source = arc.getSource().getValue(), dest = arc.getDest().getValue();
			if (source == center || dest == center) {
				continue;
			}
			Polyline polyline = arcPolyline.apply(arc.getValue());
			double offset = polyline.getClosestPointAbsOffset(centerPoint);
			if (offset <= 0 || offset >= polyline.getLength()
					|| polyline.getPointByAbsoluteOffset(offset).distanceTo(centerPoint) > radius) {
				continue;
			}
			Polyline first = withEnd(polyline.getSubPolylineByAbsoluteOffsets(0, offset), centerPoint, false);
			Polyline second = withEnd(polyline.getSubPolylineByAbsoluteOffsets(offset, polyline.getLength()), centerPoint, true);
			graph.addArc(arcFactory.apply(arc.getValue(), first), source, center);
			graph.addArc(arcFactory.apply(arc.getValue(), second), center, dest);
			graph.removeArc(arc);
		}
	}

	/** The polyline with its first (or last) point replaced by the given point. */
	private static Polyline withEnd(Polyline polyline, Point point, boolean first) {
		List<Point> points = new ArrayList<>(polyline.getPoints());
		points.set(first ? 0 : points.size() - 1, point);
		return new Polyline(points);
	}
}
