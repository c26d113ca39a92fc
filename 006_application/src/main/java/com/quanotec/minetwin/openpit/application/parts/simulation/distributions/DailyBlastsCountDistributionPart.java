/*
 * Gives the base distribution part a daily blasts count histogram. The data comes from the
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

public class DailyBlastsCountDistributionPart extends AbstractDistributionPart<Model> {

    @Override
    public HistogramDataAggregator<?, ?> getHistogramDataAggregator(Model model) {
        // Fetches the aggregator from the Model passed in on each call; this part holds no state
        // of its own.
        return model.getDistributionsStats().getDailyBlastsCount();
    }

    @Override
    public String getHistorgamName() {
        return OpenPitMessages.messages().DAILY_BLASTS_COUNT;
    }

    @Override
    public Color getHistogramColor() {
        return Colors.dodgerBlue;
    }

}
