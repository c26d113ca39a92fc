// Stand-in for the com.quanotec.geometry library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.geometry.geometry3d;

import java.util.ArrayList;
import java.util.List;

import com.quanotec.core.intervals.Interval;
import com.quanotec.geometry.IntersectionDescriptor;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;

/**
 * A polyline in space seen as a plane polyline with a height along it: offsets and the length are
 * measured on the plane, the height is interpolated linearly between the points.
 */
public class PolylineWithZProfile {

	/** Heights closer than this count as equal where two polylines cross. */
	private static final double Z_TOLERANCE = 1e-3;

	private final List<Point3D> points;
	private final Polyline polyline2d;

	public PolylineWithZProfile(List<Point3D> points) {
		this.points = List.copyOf(points);
		this.polyline2d = new Polyline(this.points.stream().map(Point3D::getPoint2D).toList());
	}

	public List<Point3D> getPoints() {
		return points;
	}

	public Point3D getFirstPoint() {
		return points.get(0);
	}

	public Point3D getLastPoint() {
		return points.get(points.size() - 1);
	}

	/** The points between the first and the last. */
	public List<Point3D> getInnerPoints() {
		return points.size() <= 2 ? List.of() : points.subList(1, points.size() - 1);
	}

	public Polyline getPolyline2d() {
		return polyline2d;
	}

	public double getLength() {
		return polyline2d.getLength();
	}

	/** The lowest and the highest point's heights. */
	public Interval getZRange() {
		double min = points.stream().mapToDouble(Point3D::getZ).min().orElse(Double.POSITIVE_INFINITY);
		double max = points.stream().mapToDouble(Point3D::getZ).max().orElse(Double.NEGATIVE_INFINITY);
		return Interval.of(min, max);
	}

	/** The height at the plane offset (clamped to the polyline). */
	public double getZAtAbsOffset(double offset) {
		if (points.size() == 1) {
			return points.get(0).getZ();
		}
		double start = 0;
		for (int i = 0; i + 1 < points.size(); i++) {
			double length = points.get(i).getPoint2D().distanceTo(points.get(i + 1).getPoint2D());
			if (offset <= start + length || i + 2 == points.size()) {
				double t = length == 0 ? 0 : Math.max(0, Math.min(1, (offset - start) / length));
				return points.get(i).getZ() + (points.get(i + 1).getZ() - points.get(i).getZ()) * t;
			}
			start += length;
		}
		return points.get(0).getZ();
	}

	/** The pieces between the (increasing) plane offsets. */
	public List<PolylineWithZProfile> splitAtAbsOffsets(List<Double> offsets) {
		List<PolylineWithZProfile> result = new ArrayList<>();
		double from = 0;
		List<Double> bounds = new ArrayList<>(offsets);
		bounds.add(getLength());
		for (double to : bounds) {
			if (to <= from) {
				continue;
			}
			Polyline piece = polyline2d.getSubPolylineByAbsoluteOffsets(from, to);
			List<Point3D> piecePoints = new ArrayList<>();
			for (Point p : piece.getPoints()) {
				piecePoints.add(new Point3D(p, getZAtAbsOffset(polyline2d.getClosestPointAbsOffset(p))));
			}
			piecePoints.set(0, new Point3D(piece.getFirstPoint(), getZAtAbsOffset(from)));
			piecePoints.set(piecePoints.size() - 1, new Point3D(piece.getLastPoint(), getZAtAbsOffset(to)));
			result.add(new PolylineWithZProfile(piecePoints));
			from = to;
		}
		return result;
	}

	/** The crossings with the other polyline where both have the same height, in order along this one. */
	public List<IntersectionDescriptor3D> getAllIntersections(PolylineWithZProfile other) {
		List<IntersectionDescriptor3D> result = new ArrayList<>();
		for (IntersectionDescriptor crossing : polyline2d.getIntersections(other.polyline2d)) {
			double z = getZAtAbsOffset(crossing.getFirstOperandAbsoluteOffset());
			double otherZ = other.getZAtAbsOffset(other.polyline2d.getClosestPointAbsOffset(crossing.getIntersectionPoint()));
			if (Math.abs(z - otherZ) <= Z_TOLERANCE) {
				result.add(new IntersectionDescriptor3D(new Point3D(crossing.getIntersectionPoint(), z),
						crossing.getFirstOperandAbsoluteOffset()));
			}
		}
		return result;
	}
}
