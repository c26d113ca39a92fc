package com.quanotec.minetwin.application.visualization.simulation2d.callouts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.util.CalloutsLayer;
import com.quanotec.animation.util.Frame;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.Material;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/** A callout on the map's callouts layer, drawn as the map view draws it. Needs a display. */
class CalloutShapeTest {

	/**
	 * Each of the header's icons, laid out 10 px apart from the right end of a callout 140 px
	 * wide, takes the click at its own centre: pin, logic, table and close, from left to right.
	 */
	@Test
	void eachHeaderIconTakesTheClickAtItsCentre() {
		List<String> clicked = new ArrayList<>();
		CalloutShape<Object> callout = new CalloutShape<>(new Object(), () -> new Point(0, 0), () -> true, () -> "Loader",
				null, () -> clicked.add("logic"), () -> clicked.add("table"), () -> clicked.add("close"),
				() -> clicked.add("pin"), null, 140, 92, null) {
			@Override
			protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
			}
		};
		CalloutsLayer layer = new CalloutsLayer();
		layer.withFixedScale(1.0);
		layer.addCallout(callout);
		callout.setPinnedPoint(new Point(0, 0));
		callout.setParkingState(CalloutShape.ParkingState.TO_CANVAS_POINT);
		Image canvas = new Image(Display.getDefault(), 200, 120);
		GC gc = new GC(canvas);
		layer.paint(gc, new Frame(0, 0, 1, 0, 1));
		gc.dispose();
		canvas.dispose();

		for (double x : new double[] { 104, 114, 124, 134 }) {
			AbstractShape<?> icon = layer.find(x, 5, shape -> shape.getClickHandler() != null);
			icon.getClickHandler().accept(null);
		}
		assertEquals(List.of("pin", "logic", "table", "close"), clicked);
	}
}
