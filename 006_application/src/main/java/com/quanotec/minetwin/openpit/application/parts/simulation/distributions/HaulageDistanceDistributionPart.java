/*
 * Gives the base distribution part a haulage distance histogram. The aggregator comes from the
 * distribution stats of the Model passed in, with a localized label and a fixed dodger blue
 * colour.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.distributions;

import com.quanotec.minetwin.application.parts.simulation.AbstractDistributionPart;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.utils.Colors;
import com.quanotec.utils.HistogramDataAggregator;

import java.awt.Color;

public class HaulageDistanceDistributionPart extends AbstractDistributionPart<Model> {

    @Override
    public HistogramDataAggregator<?, ?> getHistogramDataAggregator(Model model) {
        // The summary table averages this same aggregator for its average haulage distance row.
        return model.getDistributionsStats().getHaulageDistance();
    }

    @Override
    public String getHistorgamName() {
        return OpenPitMessages.messages().HAULAGE_DISTANCE_M;
    }

    @Override
    public Color getHistogramColor() {
        return Colors.dodgerBlue;
    }

}
