/*
 * Gives the base distribution part a daily mined mass histogram. The aggregator comes from the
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

public class DailyMinedMassDistributionPart extends AbstractDistributionPart<Model> {

    @Override
    public HistogramDataAggregator<?, ?> getHistogramDataAggregator(Model model) {
        // Fetches the aggregator from the Model passed in on each call; nothing is cached in this
        // part.
        return model.getDistributionsStats().getDailyMinedMass();
    }

    @Override
    public String getHistorgamName() {
        return OpenPitMessages.messages().DAILY_MINED_MASS;
    }

    @Override
    public Color getHistogramColor() {
        return Colors.dodgerBlue;
    }

}
