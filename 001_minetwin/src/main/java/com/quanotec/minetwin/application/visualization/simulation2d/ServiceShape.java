/*
 * Draws a callout at a fixed point summing up a service's queue. It shows only while some unit is
 * being serviced or waiting. Over a half-transparent white panel, a blue dot marks service in
 * progress and up to five salmon dots count the waiting units.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.CircleShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes2d.RoundedRectangleShape;
import com.quanotec.animation.util.Callout;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.service.Service;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.function.Supplier;

public class ServiceShape extends Callout {
	public ServiceShape(Point point, Service<?> service) {
		super(() -> point);
		withVisibility(() -> !service.getServicedUnits().isEmpty() || !service.getWaitingUnits().isEmpty());

		this.withShape(new RoundedRectangleShape(
				() -> new Point(0, 0), () -> 50d, () -> 20d, () -> 2d)
				.withFillColor(Colors.addTransparency(Color.white, 0.5))
				.withLineColor(null));

		addShape(new PolylineShape((Supplier<Polyline>) () -> new Polyline(
					new Point(30, 13), new Point(10, 13),
					new Point(10, 7), new Point(30, 7)))
				.withLineColor(Colors.darkGray)
				.withLineWidth(0.5));

		addShape(new CircleShape(() -> new Point(7, 10), () -> 3d)
				.withFillColor(Colors.dodgerBlue)
				.withLineColor(() -> null)
				.withVisibility(() -> !service.getServicedUnits().isEmpty()));

		// There are only five waiting slots, so more than five waiting units still show five dots.
		// With 3 waiting, the dots at x 13, 19 and 25 appear.
		for (int i = 0; i < 5; i++) {
			// The lambdas need an effectively final copy of the loop counter.
			int i1 = i;
			addShape(new CircleShape(() -> new Point(13 + i1 * 6, 10), () -> 3d)
					.withFillColor(Colors.darkSalmon)
					.withLineColor(() -> null)
					.withVisibility(() -> i1 < service.getWaitingUnits().size()));
		}
	}
}
