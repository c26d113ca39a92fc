// Stand-in for the com.quanotec.geometry library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.geometry;

import java.util.ArrayList;
import java.util.List;

import com.quanotec.utils.Pair;

/**
 * A chain of straight segments through its points. Absolute offsets are distances along the
 * chain from its first point; relative offsets are fractions of its length, except the relative
 * offset of an IntersectionDescriptor, which counts segments: the segment index plus the fraction
 * along that segment (1.4 is 40% along the second segment).
 */
public class Polyline {

	private final List<Point> points;
	private final double[] cumulative;

	public Polyline(List<Point> points) {
		this.points = List.copyOf(points);
		cumulative = new double[this.points.size()];
		for (int i = 1; i < cumulative.length; i++) {
			cumulative[i] = cumulative[i - 1] + this.points.get(i - 1).distanceTo(this.points.get(i));
		}
	}

	public Polyline(Point... points) {
		this(List.of(points));
	}

	public Polyline getCopy() {
		return new Polyline(points);
	}

	public List<Point> getPoints() {
		return points;
	}

	public Point getFirstPoint() {
		return points.get(0);
	}

	public Point getLastPoint() {
		return points.get(points.size() - 1);
	}

	public double getLength() {
		return cumulative.length == 0 ? 0 : cumulative[cumulative.length - 1];
	}

	public List<Segment> getSegments() {
		List<Segment> segments = new ArrayList<>();
		for (int i = 0; i + 1 < points.size(); i++) {
			segments.add(new Segment(points.get(i), points.get(i + 1)));
		}
		return segments;
	}

	public Segment getFirstSegment() {
		return new Segment(points.get(0), points.get(Math.min(1, points.size() - 1)));
	}

	public Segment getLastSegment() {
		return new Segment(points.get(Math.max(0, points.size() - 2)), getLastPoint());
	}

	/** The polyline moved against the vector. */
	public Polyline minus(Point vector) {
		return new Polyline(points.stream().map(p -> p.minus(vector)).toList());
	}

	/** This polyline followed by the other; a point shared by the two ends is kept once. */
	public Polyline add(Polyline other) {
		List<Point> result = new ArrayList<>(points);
		List<Point> next = other.points;
		if (!result.isEmpty() && !next.isEmpty() && result.get(result.size() - 1).equals(next.get(0))) {
			next = next.subList(1, next.size());
		}
		result.addAll(next);
		return new Polyline(result);
	}

	/** The polyline without repeated points and without inner points lying on a straight run. */
	public Polyline getSimplified() {
		List<Point> result = new ArrayList<>();
		for (Point p : points) {
			if (!result.isEmpty() && result.get(result.size() - 1).equals(p)) {
				continue;
			}
			if (result.size() >= 2) {
				Point a = result.get(result.size() - 2), b = result.get(result.size() - 1);
				double cross = (b.getX() - a.getX()) * (p.getY() - a.getY()) - (b.getY() - a.getY()) * (p.getX() - a.getX());
				double dot = (b.getX() - a.getX()) * (p.getX() - b.getX()) + (b.getY() - a.getY()) * (p.getY() - b.getY());
				if (Math.abs(cross) <= 1e-12 * Math.max(1, a.distanceTo(p) * a.distanceTo(p)) && dot >= 0) {
					result.set(result.size() - 1, p);
					continue;
				}
			}
			result.add(p);
		}
		return new Polyline(result);
	}

	public Polyline getReversed() {
		return new Polyline(points.reversed());
	}

	/** The index of the segment holding the offset (clamped to the polyline). */
	private int segmentIndexAt(double offset) {
		int i = 0;
		while (i + 2 < points.size() && cumulative[i + 1] <= offset) {
			i++;
		}
		return i;
	}

	/** The point at the offset (clamped to the polyline) and the index of the segment it lies on. */
	public Pair<Point, Integer> getPointAndSegmentIndexByAbsoluteOffset(double offset) {
		if (points.size() < 2) {
			return Pair.of(points.get(0), 0);
		}
		double clamped = Math.max(0, Math.min(getLength(), offset));
		int i = segmentIndexAt(clamped);
		Segment segment = new Segment(points.get(i), points.get(i + 1));
		return Pair.of(segment.getPointOnLineByAbsoluteOffset(clamped - cumulative[i]), i);
	}

	public Point getPointByAbsoluteOffset(double offset) {
		return getPointAndSegmentIndexByAbsoluteOffset(offset).first;
	}

	/** The part between the two offsets, reversed when the first is the larger. */
	public Polyline getSubPolylineByAbsoluteOffsets(double from, double to) {
		if (from > to) {
			return getSubPolylineByAbsoluteOffsets(to, from).getReversed();
		}
		double a = Math.max(0, Math.min(getLength(), from));
		double b = Math.max(0, Math.min(getLength(), to));
		List<Point> result = new ArrayList<>();
		result.add(getPointByAbsoluteOffset(a));
		for (int i = 1; i + 1 < points.size(); i++) {
			if (cumulative[i] > a && cumulative[i] < b) {
				result.add(points.get(i));
			}
		}
		result.add(getPointByAbsoluteOffset(b));
		return new Polyline(result);
	}

	public Polyline getSubPolylineByRelativeOffsets(double from, double to) {
		return getSubPolylineByAbsoluteOffsets(from * getLength(), to * getLength());
	}

	/** The offset of the polyline point nearest to the given point. */
	public double getClosestPointAbsOffset(Point p) {
		if (points.size() < 2) {
			return 0;
		}
		double bestDistance = Double.POSITIVE_INFINITY, bestOffset = 0;
		for (int i = 0; i + 1 < points.size(); i++) {
			Segment segment = new Segment(points.get(i), points.get(i + 1));
			double t = segment.closestFraction(p);
			double distance = segment.getPointOnLineByRelativeOffset(t).distanceTo(p);
			if (distance < bestDistance) {
				bestDistance = distance;
				bestOffset = cumulative[i] + t * segment.getLength();
			}
		}
		return bestOffset;
	}

	public Point getClosestPointTo(Point p) {
		return getPointByAbsoluteOffset(getClosestPointAbsOffset(p));
	}

	/** Where the point lies on the polyline (within a small tolerance), or null when it is off it. */
	public IntersectionDescriptor getIntersection(Point p) {
		double offset = getClosestPointAbsOffset(p);
		Point onLine = getPointByAbsoluteOffset(offset);
		double tolerance = 1e-9 * Math.max(1, Math.max(Math.abs(p.getX()), Math.abs(p.getY())));
		if (onLine.distanceTo(p) > tolerance) {
			return null;
		}
		if (points.size() < 2) {
			return new IntersectionDescriptor(onLine, 0, 0);
		}
		int i = segmentIndexAt(offset);
		double segmentLength = cumulative[i + 1] - cumulative[i];
		return new IntersectionDescriptor(onLine, offset, i + (segmentLength == 0 ? 0 : (offset - cumulative[i]) / segmentLength));
	}

	/** The crossings with the other polyline, in order along this one. */
	public List<IntersectionDescriptor> getIntersections(Polyline other) {
		List<IntersectionDescriptor> result = new ArrayList<>();
		List<Segment> mine = getSegments();
		List<Segment> theirs = other.getSegments();
		for (int i = 0; i < mine.size(); i++) {
			for (Segment s : theirs) {
				double t = mine.get(i).intersectionFraction(s);
				if (!Double.isNaN(t)) {
					double offset = cumulative[i] + t * mine.get(i).getLength();
					result.add(new IntersectionDescriptor(mine.get(i).getPointOnLineByRelativeOffset(t), offset, i + t));
				}
			}
		}
		result.sort((x, y) -> Double.compare(x.getFirstOperandAbsoluteOffset(), y.getFirstOperandAbsoluteOffset()));
		return result;
	}

	public boolean intersectsWith(Polyline other) {
		return !getIntersections(other).isEmpty();
	}

	/** Whether the polyline crosses the polygon's border or lies inside it. */
	public boolean intersectsWith(Polygon polygon) {
		if (!points.isEmpty() && polygon.isPointInside(points.get(0))) {
			return true;
		}
		for (Segment edge : polygon.edges()) {
			if (intersectsWith(new Polyline(List.of(edge.getBeginPoint(), edge.getEndPoint())))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The polyline moved sideways by the distance, positive to the left of its direction; inner
	 * points move along the bisector of their two segments.
	 */
	public Polyline getParallelPolyline(double distance) {
		List<Segment> segments = getSegments();
		if (segments.isEmpty()) {
			return this;
		}
		List<Point> result = new ArrayList<>();
		result.add(segments.get(0).getParallelSegment(distance).getBeginPoint());
		for (int i = 0; i + 1 < segments.size(); i++) {
			Segment a = segments.get(i).getParallelSegment(distance);
			Segment b = segments.get(i + 1).getParallelSegment(distance);
			double t = lineIntersection(a, b);
			result.add(Double.isNaN(t) ? a.getEndPoint() : a.getPointOnLineByRelativeOffset(t));
		}
		result.add(segments.get(segments.size() - 1).getParallelSegment(distance).getEndPoint());
		return new Polyline(result);
	}

	/** The fraction along a's line where it meets b's line, or NaN when they are parallel. */
	private static double lineIntersection(Segment a, Segment b) {
		double rx = a.getDX(), ry = a.getDY(), sx = b.getDX(), sy = b.getDY();
		double denominator = rx * sy - ry * sx;
		if (Math.abs(denominator) < 1e-12) {
			return Double.NaN;
		}
		double qpx = b.getBeginPoint().getX() - a.getBeginPoint().getX();
		double qpy = b.getBeginPoint().getY() - a.getBeginPoint().getY();
		return (qpx * sy - qpy * sx) / denominator;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Polyline p && p.points.equals(points);
	}

	@Override
	public int hashCode() {
		return points.hashCode();
	}

	@Override
	public String toString() {
		return "Polyline" + points;
	}
}
