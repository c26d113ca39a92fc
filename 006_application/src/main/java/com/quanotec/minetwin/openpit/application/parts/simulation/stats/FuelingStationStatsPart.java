/*
 * Reuses the shared fueling-station statistics part and only points its 2D view at the open-pit
 * map animation part.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

import com.quanotec.minetwin.openpit.application.parts.simulation.TwoDimensionalMapAnimationPart;

/**
 * Статистика по заправочным станциям
 */
public class FuelingStationStatsPart extends com.quanotec.minetwin.application.parts.simulation.FuelingStationStatsPart {

	@Override
	protected Class<?> getPart2DClass() {
		return TwoDimensionalMapAnimationPart.class;
	}

}
