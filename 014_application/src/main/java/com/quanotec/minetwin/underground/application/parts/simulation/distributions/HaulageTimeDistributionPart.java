/*
 * Feeds the haulage time distribution of the underground Model into the shared histogram part,
 * along with its localized title and the common histogram colour. The class is stateless.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.distributions;

import com.quanotec.minetwin.application.parts.simulation.AbstractDistributionPart;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.utils.HistogramDataAggregator;

import java.awt.Color;

public class HaulageTimeDistributionPart extends AbstractDistributionPart<Model> {

	/**
	 * Takes the aggregator straight from the given model on each call, with no caching. A non-null
	 * model is required.
	 */
	@Override
	public HistogramDataAggregator<?, ?> getHistogramDataAggregator(Model model) {
		return model.getDistributionsStats().getHaulageTime();
	}

	@Override
	public String getHistorgamName() {
		return UndergroundMessages.messages().HAULAGE_TIME;
	}

	@Override
	public Color getHistogramColor() {
		return ColorScheme.HISTOGRAM_COLOR;
	}

}
