/*
 * Reuses the shared RailVeyor statistics part and only points its 2D view at the open-pit map
 * animation part.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

import com.quanotec.minetwin.openpit.application.parts.simulation.TwoDimensionalMapAnimationPart;

/**
 * Статистика по RailVeyor
 */
public class RailVeyorsStatsPart extends com.quanotec.minetwin.application.parts.simulation.RailVeyorsStatsPart {

	@Override
	protected Class<?> getPart2DClass() {
		return TwoDimensionalMapAnimationPart.class;
	}

}
