/*
 * Draws a storage at its point in one of two forms, chosen by detailedAnimation. When the supplier
 * is false, it shows a small 10 by 10 icon with a fill gauge. When it is true, it shows a large
 * drawing of two banded bodies with grey tops and orange polygons between them. Both forms sit in
 * one inner group. By default the small form gets a fixed scale of 1, while the large form
 * multiplies the view scale by sizeScale. The gauge reads the bunker's capacity utilization factor
 * each time it is drawn.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolygonShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Storage;

import java.awt.Color;
import java.util.Arrays;
import java.util.function.Supplier;

public class StorageShape extends GroupShape implements IAdjustableShape {

	/**
	 * Shared by all storage shapes. The large drawing's offset and its scale converter read it on
	 * every call, so changing it rescales every instance.
	 */
	public static double sizeScale = 0.1;
	
	/**
	 * Colors are static and shared by all instances.
	 */
	private static Color smallShapeOrange = new Color(210, 145, 103);
	private static Color smallShapeDarkSilver = new Color(175, 171, 171);
	private static Color smallShapeSilver = new Color(231, 230, 230);
	private static Color orange = new Color(212, 144, 103);
	private static Color darkOrange = new Color(190, 123, 83);
	private static Color darkSilver = new Color(148, 158, 171);
	private static Color silver = new Color(170, 179, 191);
	private static Color grey = new Color(123, 134, 146);
	
	public StorageShape(Storage storage, Supplier<Boolean> detailedAnimation) {
		// Defaults to giving the small icon a fixed scale of 1.
		this(storage, detailedAnimation, true);
	}
	
	public StorageShape(Storage storage, Supplier<Boolean> detailedAnimation, boolean withFixedScale) {
		super(() -> storage.getPoint());
		
		GroupShape gr = new GroupShape(() -> new Point(0, 0));
		
		// The small icon gets the negated supplier, so the two forms show under opposite
		// conditions.
		GroupShape smallInternalGroupShape = getSmallGroupShape(storage, () -> !detailedAnimation.get());
		if (withFixedScale) {
			smallInternalGroupShape.withFixedScale(1.);
		}
		gr.withShape(smallInternalGroupShape);
		
		GroupShape internalGroupShape = getGroupShape(storage, detailedAnimation);
		gr.withShape(internalGroupShape);
		
		this.withShape(gr);
	}
	
	private GroupShape getSmallGroupShape(Storage storage, Supplier<Boolean> detailedAnimation) {
		// The offset of (-5, -5) is half of the icon's 10 by 10 drawing extent, so the icon sits
		// centered on the storage point.
		GroupShape internalGroupShape = new GroupShape(() -> new Point(-5, -5));
		internalGroupShape.withVisibility(detailedAnimation);

		internalGroupShape.addShape(new PolygonShape(detailedAnimation,
				() -> Arrays.asList(new Point(0., 8.), new Point(10., 8.), new Point(10., 4.), new Point(9., 2.),
						new Point(9., 1.), new Point(7., 0.), new Point(3., 0.), new Point(1., 1.), new Point(1., 2.),
						new Point(0, 4.)))
				.withFillColor(() -> smallShapeDarkSilver).withLineColor(() -> null));

		internalGroupShape.addShape(new RectangleShape(detailedAnimation, () -> new Point(0., 8.), () -> 10., () -> 2.,
				() -> 0., () -> null, () -> smallShapeOrange));

		internalGroupShape.addShape(new RectangleShape(detailedAnimation, () -> new Point(2., 3.), () -> 6., () -> 5.,
				() -> 0., () -> null, () -> smallShapeSilver));

		// The gauge grows upward from y 8 inside the silver window, which spans y 3 to 8. Factor
		// 0.6 gives top 5 and height 3, factor 1 fills the window, and factor 0 draws zero height.
		internalGroupShape.addShape(new RectangleShape(detailedAnimation,
				() -> new Point(2., 8. - 5. * storage.getBunker().getCapacityUtilizationFactor()), () -> 6.,
				() -> 5. * storage.getBunker().getCapacityUtilizationFactor(), () -> 0., () -> null, () -> ColorScheme.full_ore_pass));
		
		return internalGroupShape;
	}
	
	private GroupShape getGroupShape(Storage storage, Supplier<Boolean> detailedAnimation) {
		// The drawing spans x 2 to 171 and y 0 to 84. The offset (85, 42), near its middle, is
		// multiplied by sizeScale; at 0.1 it becomes (-8.5, -4.2).
		GroupShape internalGroupShape = new GroupShape(
				() -> new Point(-85 * sizeScale, -42 * sizeScale));
		
		internalGroupShape.withVisibility(detailedAnimation);

		// At the default sizeScale of 0.1, the large drawing gets a tenth of the view scale.
		internalGroupShape.withScaleConverter(scale -> scale * sizeScale);

		// Left body: dark silver, silver and dark silver bands, 16, 40 and 16 wide, from x 2 to 74
		// and y 12 to 84. The grey polygon below caps it.
		internalGroupShape.withShape(new RectangleShape(detailedAnimation, () -> new Point(2., 12.), () -> 16., () -> 72., () -> 1.,
				() -> darkSilver, () -> darkSilver));

		internalGroupShape.withShape(new RectangleShape(detailedAnimation, () -> new Point(18., 12.), () -> 40., () -> 72., () -> 1.,
				() -> silver, () -> silver));

		internalGroupShape.withShape(new RectangleShape(detailedAnimation, () -> new Point(58., 12.), () -> 16., () -> 72., () -> 1.,
				() -> darkSilver, () -> darkSilver));

		internalGroupShape
				.addShape(new PolygonShape(detailedAnimation,
						() -> Arrays.asList(new Point(2., 12.), new Point(7., 7.), new Point(15., 4.), new Point(23., 0.),
								new Point(53., 0.), new Point(61., 4.), new Point(69., 7.), new Point(74., 12.)))
										.withFillColor(() -> grey).withLineColor(() -> grey));

		// Orange polygon from y 84 up to a peak at (40, 45). It is continued by the dark orange
		// polygon from x 78 to 99.
		internalGroupShape
				.addShape(new PolygonShape(detailedAnimation,
						() -> Arrays.asList(new Point(2., 84.), new Point(2., 75.), new Point(6., 65.),
								new Point(18., 55.), new Point(20., 53.), new Point(25., 49.), new Point(40., 45.),
								new Point(55., 49.), new Point(60., 53.), new Point(62., 55.), new Point(74., 65.),
								new Point(78., 75.), new Point(78., 84.)))
										.withFillColor(() -> orange).withLineColor(() -> orange));

		internalGroupShape.addShape(new PolygonShape(detailedAnimation,
				() -> Arrays.asList(new Point(78., 84.), new Point(78., 75.), new Point(74., 65.),
						new Point(62., 55.), new Point(73., 50.), new Point(83., 46.), new Point(93., 45.),
						new Point(99., 46.), new Point(99., 84.))).withFillColor(() -> darkOrange)
								.withLineColor(() -> darkOrange));

		// Right body: the same three bands from x 99 to 171, but shorter, from y 30 to 84, with
		// its own grey top.
		internalGroupShape.withShape(new RectangleShape(detailedAnimation, () -> new Point(99., 30.), () -> 16., () -> 54., () -> 1.,
				() -> darkSilver, () -> darkSilver));

		internalGroupShape.withShape(new RectangleShape(detailedAnimation, () -> new Point(115., 30.), () -> 40., () -> 54., () -> 1.,
				() -> silver, () -> silver));

		internalGroupShape.withShape(new RectangleShape(detailedAnimation, () -> new Point(155., 30.), () -> 16., () -> 54., () -> 1.,
				() -> darkSilver, () -> darkSilver));

		internalGroupShape
				.addShape(new PolygonShape(detailedAnimation,
						() -> Arrays.asList(new Point(99., 30.), new Point(104., 25.), new Point(112., 22.),
								new Point(120., 18.), new Point(150., 18.), new Point(158., 22.), new Point(166., 25.),
								new Point(171., 30.)))
										.withFillColor(() -> grey).withLineColor(() -> grey));
		
		return internalGroupShape;
	}

	

}
