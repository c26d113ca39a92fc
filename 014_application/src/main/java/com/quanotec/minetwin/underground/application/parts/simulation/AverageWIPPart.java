/*
 * Charts the average work-in-progress mass held between each category's start and end stage, from
 * time 0 to the model's current time. It reuses the base bar chart's toolbar and data flow. The
 * combined bar adds the production and development averages without weighting, and no unit
 * conversion is applied.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;

import jakarta.annotation.PostConstruct;

import org.eclipse.swt.widgets.Composite;

public class AverageWIPPart extends BarChartStatsPart {

    @Override
    protected String getChartTitle() {
        return UndergroundMessages.messages().AVERAGE_WIP;
    }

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
                // The combined bar is a plain sum: averages of 40 for production and 25 for
                // development show as 65.
                return  getValueInternal(model, MiningType.PRODUCTION, category)
                        + getValueInternal(model, MiningType.DEVELOPMENT, category);
        }
    }

    @Override
    protected double getValueInternal(Model model, MiningType miningType, Category category) {
        return model
                .getMassStats(miningType)
                .getAverageMassWIP(category.getFromStage(), category.getToStage(), 0, model.time());
    }
}
