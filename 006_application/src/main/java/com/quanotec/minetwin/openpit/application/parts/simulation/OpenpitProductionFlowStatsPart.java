/*
 * Builds five line charts that follow production-type mass through a fixed sequence of seven
 * stages, from AVAILABLE_FOR_DRILLING to HAULAGE_COMPLETED. The charts show cumulative total mass,
 * cumulative substance mass, work in progress for total and for substance, and lead time in days.
 * Each chart is a LineChartViewRecord added to the inherited chartViewRecords list, together with
 * the shared appState and viewUpdaterService. Each record receives a lambda that fills a record r
 * with series through addVisualSet. Every series is a function of x that reads
 * model.getMassStats(MiningType.PRODUCTION) again on each call, so the plotted values always come
 * from the model that is passed in. The two cumulative charts also draw a plan line taken from the
 * model's production plan.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation;

import com.quanotec.minetwin.application.parts.simulation.AbstractMultiChartStatsPart;
import com.quanotec.minetwin.application.parts.simulation.LineChartViewRecord;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.scheduling.IPlan;
import com.quanotec.minetwin.core.scheduling.MiningFrontsPlan;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.StageStats;
import com.quanotec.utils.Colors;

/**
 * Only the chart set is specific to this part; it is supplied through the initAdditionalViews hook
 * and parameterised by the simulation Model.
 */
public class OpenpitProductionFlowStatsPart extends AbstractMultiChartStatsPart<Model> {

    /**
     * Adds one record per chart and no series directly. The series are declared inside each
     * record's lambda, which runs with a model and a record r. The first and second charts pass
     * true as the boolean argument; the third, fourth and fifth pass false.
     */
    @Override
    protected void initAdditionalViews() {
        // Cumulative total mass: one series for each of the seven stages in flow order, followed
        // by a plan series. For every stage series the stage colour goes in the first colour slot
        // and null in the second.
        chartViewRecords.add(new LineChartViewRecord<>(OpenPitMessages.messages().CHART_TITLE__PRODUCTION_CUMULATIVE_TOTAL, true, appState, viewUpdaterService,
                (model,r) -> {
                    // Each stage series calls getCumulativeMass with only a stage and x, so it
                    // covers all material types. The substance chart below uses the overload that
                    // also takes Material.Type.
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_REACHED, ColorScheme.REACHED_COLOR, null, 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(StageStats.Stage.AVAILABLE_FOR_DRILLING, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_DRILLED, ColorScheme.DRILLED_COLOR, null, 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(StageStats.Stage.DRILLED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_CHARGED, ColorScheme.CHARGED_COLOR, null, 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(StageStats.Stage.CHARGED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_BLASTED, ColorScheme.BLASTED_COLOR, null, 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(StageStats.Stage.BLASTED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_HAULAGE_STARTED, ColorScheme.HAULAGE_STARTED_COLOR, null, 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(StageStats.Stage.HAULAGE_STARTED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_MINED, ColorScheme.MINED_COLOR, null, 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(StageStats.Stage.MINED, x));
                    // HAULAGE_COMPLETED is the last stage and appears only in the cumulative
                    // charts. The WIP and lead-time charts build one series per adjacent pair of
                    // stages, so HAULAGE_COMPLETED has no series of its own there.
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_HAULAGE_COMPLETED, ColorScheme.HAULAGE_COMPLETED, null, 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(StageStats.Stage.HAULAGE_COMPLETED, x));

                    // Only the plan series fills both colour slots. The second slot holds
                    // PLAN_COLOR with transparency 0.8 applied.
                    r.addVisualSet(OpenPitMessages.messages().STATS_PLAN, ColorScheme.PLAN_COLOR, Colors.addTransparency(ColorScheme.PLAN_COLOR, 0.8), 1.0,
                            x -> {
                                // With no production plan the series is a flat line at 0.0 instead
                                // of failing. The check runs on every evaluation of x, so the
                                // result follows whatever the model returns at that moment.
                                if (model.getProductionPlan() == null) return 0.0;

                                IPlan productionPlan = model.getProductionPlan();
                                // A MiningFrontsPlan is read through
                                // getMass(MiningType.PRODUCTION), so only production mass is
                                // plotted against production stats. Any other IPlan falls through
                                // to getTotalMass.
                                if (productionPlan instanceof MiningFrontsPlan) {
                                    MiningFrontsPlan mfp = (MiningFrontsPlan) productionPlan;
                                    return mfp.getMass(MiningType.PRODUCTION).valueAt(x);
                                } else {
                                    // Non-front plans give no per-type breakdown here, so the line
                                    // shows the plan's whole total mass.
                                    return model.getProductionPlan().getTotalMass().valueAt(x);
                                }
                            }
                    );
                }));

        // Same stage sequence, colours and plan series as the total chart, but every value is
        // limited to Material.Type.SUBSTANCE.
        chartViewRecords.add(new LineChartViewRecord<>(OpenPitMessages.messages().CHART_TITLE__PRODUCTION_CUMULATIVE_SUBSTANCE, true, appState, viewUpdaterService,
                (model,r) -> {
                    // The cumulative overload takes the material type before the stage, and x
                    // comes last in both overloads.
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_REACHED, ColorScheme.REACHED_COLOR, null, 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
                                    Material.Type.SUBSTANCE, StageStats.Stage.AVAILABLE_FOR_DRILLING, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_DRILLED, ColorScheme.DRILLED_COLOR, null, 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
                                    Material.Type.SUBSTANCE, StageStats.Stage.DRILLED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_CHARGED, ColorScheme.CHARGED_COLOR, null, 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
                                    Material.Type.SUBSTANCE, StageStats.Stage.CHARGED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_BLASTED, ColorScheme.BLASTED_COLOR, null, 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
                                    Material.Type.SUBSTANCE, StageStats.Stage.BLASTED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_HAULAGE_STARTED, ColorScheme.HAULAGE_STARTED_COLOR, null, 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
                                    Material.Type.SUBSTANCE, StageStats.Stage.HAULAGE_STARTED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_MINED, ColorScheme.MINED_COLOR, null, 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
                                    Material.Type.SUBSTANCE, StageStats.Stage.MINED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_HAULAGE_COMPLETED, ColorScheme.HAULAGE_COMPLETED, null, 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
                                    Material.Type.SUBSTANCE, StageStats.Stage.HAULAGE_COMPLETED, x));

                    // The substance plan makes no MiningFrontsPlan distinction: getSubstanceMass
                    // is read from any plan type, and a null plan again gives 0.0. Its second
                    // colour is a brightened navy with transparency 0.8, not PLAN_COLOR.
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_PLAN, ColorScheme.PLAN_COLOR, Colors.addTransparency(Colors.navy.brighter(), 0.8), 1.0,
                            x -> model.getProductionPlan() == null ? 0.0 : model.getProductionPlan().getSubstanceMass().valueAt(x));
                }));

        // Work-in-progress total mass: six series, one for each adjacent stage pair. With seven
        // stages, pairs run from (AVAILABLE_FOR_DRILLING, DRILLED) through (MINED,
        // HAULAGE_COMPLETED). Adding a stage means splitting a pair here and in the other
        // pair-based charts. None of the pair-based charts has a plan series.
        chartViewRecords.add(new LineChartViewRecord<>(OpenPitMessages.messages().CHART_TITLE__PRODUCTION_WIP_TOTAL, false, appState, viewUpdaterService,
                (model,r) -> {
                    // The colour slots are swapped compared with the cumulative charts. The first
                    // is null and the second holds the stage colour with defaultTransparency, an
                    // inherited value. Each series is labelled by its earlier stage and calls
                    // getMassWIP(from, to, x).
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_REACHED,null,
                            Colors.addTransparency(ColorScheme.REACHED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(
                                    StageStats.Stage.AVAILABLE_FOR_DRILLING, StageStats.Stage.DRILLED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_DRILLED,null,
                            Colors.addTransparency(ColorScheme.DRILLED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(StageStats.Stage.DRILLED, StageStats.Stage.CHARGED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_CHARGED,null,
                            Colors.addTransparency(ColorScheme.CHARGED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(StageStats.Stage.CHARGED, StageStats.Stage.BLASTED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_BLASTED,null,
                            Colors.addTransparency(ColorScheme.BLASTED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(StageStats.Stage.BLASTED, StageStats.Stage.HAULAGE_STARTED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_HAULAGE_STARTED,null,
                            Colors.addTransparency(ColorScheme.HAULAGE_STARTED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(StageStats.Stage.HAULAGE_STARTED, StageStats.Stage.MINED, x));
                    // The last pair ends at HAULAGE_COMPLETED, so mass that has completed haulage
                    // is counted in no WIP series.
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_MINED,null,
                            Colors.addTransparency(ColorScheme.MINED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(StageStats.Stage.MINED, StageStats.Stage.HAULAGE_COMPLETED, x));
                }));

        // Substance-only version of the WIP chart, with the same six pairs and colours.
        chartViewRecords.add(new LineChartViewRecord<>(OpenPitMessages.messages().CHART_TITLE__PRODUCTION_WIP_SUBSTANCE, false, appState, viewUpdaterService,
                (model,r) -> {
                    // The substance overload of getMassWIP puts Material.Type first, then the from
                    // and to stages, then x.
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_REACHED,null,
                            Colors.addTransparency(ColorScheme.REACHED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(Material.Type.SUBSTANCE, StageStats.Stage.AVAILABLE_FOR_DRILLING, StageStats.Stage.DRILLED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_DRILLED,null,
                            Colors.addTransparency(ColorScheme.DRILLED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(Material.Type.SUBSTANCE, StageStats.Stage.DRILLED, StageStats.Stage.CHARGED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_CHARGED,null,
                            Colors.addTransparency(ColorScheme.CHARGED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(Material.Type.SUBSTANCE, StageStats.Stage.CHARGED, StageStats.Stage.BLASTED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_BLASTED,null,
                            Colors.addTransparency(ColorScheme.BLASTED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(Material.Type.SUBSTANCE, StageStats.Stage.BLASTED, StageStats.Stage.HAULAGE_STARTED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_HAULAGE_STARTED,null,
                            Colors.addTransparency(ColorScheme.HAULAGE_STARTED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(Material.Type.SUBSTANCE, StageStats.Stage.HAULAGE_STARTED, StageStats.Stage.MINED, x));
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_MINED,null,
                            Colors.addTransparency(ColorScheme.MINED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(Material.Type.SUBSTANCE, StageStats.Stage.MINED, StageStats.Stage.HAULAGE_COMPLETED, x));
                }));

        // Lead time for total mass over the same six adjacent stage pairs and colours as the WIP
        // charts. Values are divided by model.engine().day() so they read in days. For example, if
        // day() returned 24 and a lead time were 36, the point would plot at 1.5.
        chartViewRecords.add(new LineChartViewRecord<>(OpenPitMessages.messages().CHART_TITLE__PRODUCTION_LEAD_TIME_TOTAL, false, appState, viewUpdaterService,
                (model,r) -> {
                    // Labels come from the *_TITLE message keys with SUFFIX_DAYS appended, unlike
                    // the WIP labels, which use the plain stage keys.
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_REACHED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS,null,
                            Colors.addTransparency(ColorScheme.REACHED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassLeadTime(
                                    StageStats.Stage.AVAILABLE_FOR_DRILLING, StageStats.Stage.DRILLED, x) / model.engine().day());
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_DRILLED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS,null,
                            Colors.addTransparency(ColorScheme.DRILLED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassLeadTime(StageStats.Stage.DRILLED, StageStats.Stage.CHARGED, x) / model.engine().day());
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_CHARGED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS,null,
                            Colors.addTransparency(ColorScheme.CHARGED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassLeadTime(StageStats.Stage.CHARGED, StageStats.Stage.BLASTED, x) / model.engine().day());
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_BLASTED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS,null,
                            Colors.addTransparency(ColorScheme.BLASTED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassLeadTime(StageStats.Stage.BLASTED, StageStats.Stage.HAULAGE_STARTED, x) / model.engine().day());
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_HAULAGE_STARTED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS,null,
                            Colors.addTransparency(ColorScheme.HAULAGE_STARTED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassLeadTime(StageStats.Stage.HAULAGE_STARTED, StageStats.Stage.MINED, x) / model.engine().day());
                    // The division by day() is repeated in every series and is not applied inside
                    // getMassLeadTime. Any new lead-time series needs the same division to stay in
                    // days.
                    r.addVisualSet(
                            OpenPitMessages.messages().STATS_MINED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS,null,
                            Colors.addTransparency(ColorScheme.MINED_COLOR, defaultTransparency), 1.0,
                            x -> model.getMassStats(MiningType.PRODUCTION).getMassLeadTime(StageStats.Stage.MINED, StageStats.Stage.HAULAGE_COMPLETED, x) / model.engine().day());
                }));
    }
}
