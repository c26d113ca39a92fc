// Stand-in for the com.quanotec.geometry library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.geometry;

/**
 * The straight segment from a begin to an end point. Headings are in radians, measured from the
 * +y axis toward the +x axis (0 points up, pi/2 points along +x).
 */
public class Segment {

	private final Point begin;
	private final Point end;

	public Segment(Point begin, Point end) {
		this.begin = begin;
		this.end = end;
	}

	public Segment(double x1, double y1, double x2, double y2) {
		this(new Point(x1, y1), new Point(x2, y2));
	}

	public Point getBeginPoint() {
		return begin;
	}

	public Point getEndPoint() {
		return end;
	}

	public double getDX() {
		return end.getX() - begin.getX();
	}

	public double getDY() {
		return end.getY() - begin.getY();
	}

	public double getLength() {
		return begin.distanceTo(end);
	}

	public double getHeading() {
		return Math.atan2(getDX(), getDY());
	}

	/** The segment moved by the vector. */
	public Segment plus(Point vector) {
		return new Segment(begin.plus(vector), end.plus(vector));
	}

	/** The segment moved against the vector. */
	public Segment minus(Point vector) {
		return new Segment(begin.minus(vector), end.minus(vector));
	}

	public Segment getReversed() {
		return new Segment(end, begin);
	}

	/** The point at the given distance from the begin point along the segment's line. */
	public Point getPointOnLineByAbsoluteOffset(double offset) {
		double length = getLength();
		return length == 0 ? begin : getPointOnLineByRelativeOffset(offset / length);
	}

	/** The point at the given fraction of the way from begin (0) to end (1), on the segment's line. */
	public Point getPointOnLineByRelativeOffset(double fraction) {
		return new Point(begin.getX() + getDX() * fraction, begin.getY() + getDY() * fraction);
	}

	/** The fraction (0 to 1) of the point of the segment nearest to the given point. */
	double closestFraction(Point p) {
		double dx = getDX(), dy = getDY();
		double lengthSquared = dx * dx + dy * dy;
		if (lengthSquared == 0) {
			return 0;
		}
		double t = ((p.getX() - begin.getX()) * dx + (p.getY() - begin.getY()) * dy) / lengthSquared;
		return Math.max(0, Math.min(1, t));
	}

	public Point getClosestPointTo(Point p) {
		return getPointOnLineByRelativeOffset(closestFraction(p));
	}

	public double distanceToPoint(Point p) {
		return getClosestPointTo(p).distanceTo(p);
	}

	/** The segment moved sideways by the distance, positive to the left of its direction. */
	public Segment getParallelSegment(double distance) {
		double length = getLength();
		if (length == 0) {
			return this;
		}
		double nx = -getDY() / length * distance, ny = getDX() / length * distance;
		return new Segment(begin.getX() + nx, begin.getY() + ny, end.getX() + nx, end.getY() + ny);
	}

	/** The segment turned about its begin point by the angle in radians, counterclockwise. */
	public Segment getRotated(double angle) {
		double cos = Math.cos(angle), sin = Math.sin(angle);
		double dx = getDX(), dy = getDY();
		return new Segment(begin, new Point(begin.getX() + dx * cos - dy * sin, begin.getY() + dx * sin + dy * cos));
	}

	/** The fraction along this segment where it crosses the other, or NaN when they do not meet. */
	double intersectionFraction(Segment other) {
		double rx = getDX(), ry = getDY();
		double sx = other.getDX(), sy = other.getDY();
		double denominator = rx * sy - ry * sx;
		if (denominator == 0) {
			return Double.NaN;
		}
		double qpx = other.begin.getX() - begin.getX(), qpy = other.begin.getY() - begin.getY();
		double t = (qpx * sy - qpy * sx) / denominator;
		double u = (qpx * ry - qpy * rx) / denominator;
		return t >= 0 && t <= 1 && u >= 0 && u <= 1 ? t : Double.NaN;
	}

	@Override
	public String toString() {
		return begin + "-" + end;
	}
}
