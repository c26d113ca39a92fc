/*
 * Charts the average time mass spends in each stage interval, in days, for development, production
 * and both together. The base bar chart asks getValue for each shown data type and category.
 * Development and production go straight to getValueInternal, which reads that mining type's mass
 * statistics from time 0 to the model's current time. The combined bar mixes the two types' values
 * using the mass each type has completed. Legend labels carry a days suffix.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.StageStats;
import com.quanotec.utils.Utils;

import jakarta.annotation.PostConstruct;

import org.eclipse.swt.widgets.Composite;

public class AverageLeadTimePart extends BarChartStatsPart {

    @Override
    protected String getChartTitle() {
        return UndergroundMessages.messages().AVERAGE_LEAD_TIME;
    }

    /**
     * Only delegates to the base setup, so the toolbar, chart and message subscriptions match
     * every other bar-chart stats part.
     */
    @PostConstruct
    @Override
    public void postConstruct(Composite parent) {
        super.postConstruct(parent);
    }

    @Override
    protected double getValue(Model model, DataType dataType, Category category) {
        switch (dataType) {
            case DEVELOPMENT:
                return getValueInternal(model, MiningType.DEVELOPMENT, category);
            case PRODUCTION:
                return getValueInternal(model, MiningType.PRODUCTION, category);
            case SUMM:
            default:
                // Each type's lead time is passed right after that type's mass that reached
                // HAULAGE_COMPLETED between time 0 and model.time(), handed to
                // Utils.weightedAverage as mass and value pairs.
                return Utils.weightedAverage(
                        model.getMassStats(MiningType.PRODUCTION).getMassBetween(StageStats.Stage.HAULAGE_COMPLETED, 0, model.time()),
                        getValueInternal(model, MiningType.PRODUCTION, category),
                        model.getMassStats(MiningType.DEVELOPMENT).getMassBetween(StageStats.Stage.HAULAGE_COMPLETED, 0, model.time()),
                        getValueInternal(model, MiningType.DEVELOPMENT, category));
        }
    }

    @Override
    protected double getValueInternal(Model model, MiningType miningType, Category category) {
        // Dividing by engine().day() expresses the statistic in days, matching the legend suffix;
        // with a day length of 86400 and an average of 129600, the bar reads 1.5.
        return model
                .getMassStats(miningType)
                .getAverageMassLeadTime(category.getFromStage(), category.getToStage(), 0, model.time()) / model.engine().day();
    }

    @Override
    protected String getLegendLabel(Category category) {
        // Each of the seven categories has a case; a new Category constant without one would get
        // an empty legend label.
        switch (category) {
            case READY_FOR_BOLTING:
                return UndergroundMessages.messages().STATS_READY_FOR_BOLTING_TITLE + MineTwinMessages.messages().SUFFIX_DAYS;
            case READY_FOR_DRILLING:
                return UndergroundMessages.messages().STATS_READY_FOR_DRILLING_TITLE + MineTwinMessages.messages().SUFFIX_DAYS;
            case DRILLED:
                return UndergroundMessages.messages().STATS_DRILLED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS;
            case CHARGED:
                return UndergroundMessages.messages().STATS_CHARGED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS;
            case BLASTED:
                return UndergroundMessages.messages().STATS_BLASTED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS;
            case HAULAGE_STARTED:
                return UndergroundMessages.messages().STATS_HAULAGE_STARTED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS;
            case MINED:
                return UndergroundMessages.messages().STATS_MINED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS;
            default:
                return "";
        }
    }
}
