/*
 * Converts bendpoint coordinates to editor or simulation world points and lists a polyline's Z
 * values in bendpoint order.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.List;

/**
 * 3D coordinate helpers for layout polylines.
 * Only Z values and bendpoint world coordinates are exposed.
 */
public final class LayoutPolyline3DCoordinates {

	private LayoutPolyline3DCoordinates() {
	}

	/**
	 * Adds the scenario offset, or no offset without a scenario; a null bendpoint maps to the
	 * origin.
	 */
	public static Point editorWorldPoint(Bendpoint bendpoint, Scenario scenario) {
		if (bendpoint == null) {
			return new Point(0, 0);
		}
		double shiftX = scenario != null ? scenario.getX() : 0;
		double shiftY = scenario != null ? scenario.getY() : 0;
		return new Point(bendpoint.getX() + shiftX, bendpoint.getY() + shiftY);
	}

	/**
	 * Shifts X and Y but negates the shifted Y: bendpoint (10, 5) with shift (100, 200) gives
	 * (110, -205).
	 */
	public static Point simulationWorldPoint(Bendpoint bendpoint, double shiftX, double shiftY) {
		if (bendpoint == null) {
			return new Point(0, 0);
		}
		return new Point(bendpoint.getX() + shiftX, -bendpoint.getY() - shiftY);
	}

	public static List<Double> getZCoordinates(LayoutPolyline polyline) {
		if (polyline == null) {
			return List.of();
		}
		return polyline.getBendpoints().stream().map(Bendpoint::getZ).toList();
	}
}
