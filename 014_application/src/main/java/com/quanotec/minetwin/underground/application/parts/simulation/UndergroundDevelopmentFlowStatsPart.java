/*
 * Builds three line charts that track development-mining mass through the underground stage
 * sequence. The stages run roof-bolting wait, drilling wait, drilled, charged, blasted, haulage
 * started, mined and haulage completed. Each chart is a LineChartViewRecord appended to the
 * inherited chartViewRecords list, with a callback that receives the model and the record. That
 * callback registers one visual set per series, and each series' value function reads
 * model.getMassStats(MiningType.DEVELOPMENT) at position x. The first chart plots cumulative mass
 * per stage against the development plan, the second the mass between each stage and the next, and
 * the third the lead time between the same pairs in days.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import com.quanotec.minetwin.application.parts.simulation.AbstractMultiChartStatsPart;
import com.quanotec.minetwin.application.parts.simulation.LineChartViewRecord;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.StageStats;
import com.quanotec.utils.Colors;

/**
 * Typed on the underground Model, so the callbacks receive it without a cast; the class keeps no
 * fields and only contributes views through initAdditionalViews.
 */
public class UndergroundDevelopmentFlowStatsPart extends AbstractMultiChartStatsPart<Model> {

	/**
	 * Appends the three records in the order cumulative, work in progress, lead time, which is
	 * their order in chartViewRecords. Nothing is cached here: every value function queries the
	 * model each time it is evaluated.
	 */
	protected void initAdditionalViews() {

		// Eight stage series plus the plan line. Only the plan series passes a colour as the third
		// argument, and the stage series pass null there. This chart passes true as its flag,
		// while the other two pass false.
		chartViewRecords.add(new LineChartViewRecord<>(
				UndergroundMessages.messages().UNDERGROUND_CHART_TITLE__DEVELOPMENT_CUMULATIVE_TOTAL,
				true, appState, viewUpdaterService, (model, r) -> {
					// Stage series follow the sequence order; each one reads the cumulative mass
					// recorded for its stage at x.doubleValue().
					r.addVisualSet(UndergroundMessages.messages().STATS_STARTED_WAITING_FOR_ROOF_BOLTING,
							ColorScheme.STARTED_WAITING_FOR_ROOF_BOLTING_COLOR, null, 1.0,
							x -> model.getMassStats(MiningType.DEVELOPMENT).getCumulativeMass(
									StageStats.Stage.STARTED_WAITING_FOR_ROOF_BOLTING, x.doubleValue()));
					r.addVisualSet(UndergroundMessages.messages().STATS_STARTED_WAITING_FOR_DRILLING,
							ColorScheme.STARTED_WAITING_FOR_DRILLING_TITLE_COLOR, null, 1.0,
							x -> model.getMassStats(MiningType.DEVELOPMENT).getCumulativeMass(
									StageStats.Stage.STARTED_WAITING_FOR_DRILLING, x.doubleValue()));
					r.addVisualSet(UndergroundMessages.messages().STATS_DRILLED, ColorScheme.DRILLED_COLOR, null, 1.0,
							x -> model.getMassStats(MiningType.DEVELOPMENT)
									.getCumulativeMass(StageStats.Stage.DRILLED, x.doubleValue()));
					r.addVisualSet(UndergroundMessages.messages().STATS_CHARGED, ColorScheme.CHARGED_COLOR, null, 1.0,
							x -> model.getMassStats(MiningType.DEVELOPMENT)
									.getCumulativeMass(StageStats.Stage.CHARGED, x.doubleValue()));
					r.addVisualSet(UndergroundMessages.messages().STATS_BLASTED, ColorScheme.BLASTED_COLOR, null, 1.0,
							x -> model.getMassStats(MiningType.DEVELOPMENT)
									.getCumulativeMass(StageStats.Stage.BLASTED, x.doubleValue()));
					r.addVisualSet(UndergroundMessages.messages().STATS_HAULAGE_STARTED,
							ColorScheme.HAULAGE_STARTED_COLOR, null, 1.0,
							x -> model.getMassStats(MiningType.DEVELOPMENT)
									.getCumulativeMass(StageStats.Stage.HAULAGE_STARTED, x.doubleValue()));
					r.addVisualSet(UndergroundMessages.messages().STATS_MINED, ColorScheme.MINED_COLOR, null, 1.0,
							x -> model.getMassStats(MiningType.DEVELOPMENT)
									.getCumulativeMass(StageStats.Stage.MINED, x.doubleValue()));
					r.addVisualSet(UndergroundMessages.messages().STATS_HAULAGE_COMPLETED,
							ColorScheme.HAULAGE_COMPLETED, null, 1.0,
							x -> model.getMassStats(MiningType.DEVELOPMENT)
									.getCumulativeMass(StageStats.Stage.HAULAGE_COMPLETED, x.doubleValue()));
					// The plan line reads the development plan's total mass with valueAt(x),
					// passing x unconverted, and fills with a brighter navy at transparency 0.8 so
					// the stage curves can be set against it.
					r.addVisualSet(UndergroundMessages.messages().STATS_PLAN, ColorScheme.PLAN_COLOR,
							Colors.addTransparency(Colors.navy.brighter(), 0.8), 1.0,
							x -> model.getDevelopmentPlan().getTotalMass().valueAt(x));
				}));
		// Each series gives the mass between a stage and the next one at x via getMassWIP(from,
		// to, x). There are seven series because HAULAGE_COMPLETED is the last stage and has no
		// successor. The first colour argument is null and the second is the stage colour with the
		// inherited defaultTransparency applied.
		chartViewRecords.add(
				new LineChartViewRecord<>(UndergroundMessages.messages().UNDERGROUND_CHART_TITLE__DEVELOPMENT_WIP_TOTAL,
						false, appState, viewUpdaterService, (model, r) -> {
							// Each series is labelled and coloured after its from-stage, so when a
							// pair changes, the label, colour and from-stage must change together.
							r.addVisualSet(UndergroundMessages.messages().STATS_STARTED_WAITING_FOR_ROOF_BOLTING, null,
									Colors.addTransparency(ColorScheme.STARTED_WAITING_FOR_ROOF_BOLTING_COLOR,
											defaultTransparency),
									1.0, x -> model.getMassStats(MiningType.DEVELOPMENT).getMassWIP(
											StageStats.Stage.STARTED_WAITING_FOR_ROOF_BOLTING,
											StageStats.Stage.STARTED_WAITING_FOR_DRILLING, x.doubleValue()));
							r.addVisualSet(UndergroundMessages.messages().STATS_STARTED_WAITING_FOR_DRILLING, null,
									Colors.addTransparency(ColorScheme.STARTED_WAITING_FOR_DRILLING_TITLE_COLOR,
											defaultTransparency),
									1.0,
									x -> model.getMassStats(MiningType.DEVELOPMENT)
											.getMassWIP(StageStats.Stage.STARTED_WAITING_FOR_DRILLING,
													StageStats.Stage.DRILLED, x.doubleValue()));
							r.addVisualSet(UndergroundMessages.messages().STATS_DRILLED, null,
									Colors.addTransparency(ColorScheme.DRILLED_COLOR, defaultTransparency), 1.0,
									x -> model.getMassStats(MiningType.DEVELOPMENT).getMassWIP(StageStats.Stage.DRILLED,
											StageStats.Stage.CHARGED, x.doubleValue()));
							r.addVisualSet(UndergroundMessages.messages().STATS_CHARGED, null,
									Colors.addTransparency(ColorScheme.CHARGED_COLOR, defaultTransparency), 1.0,
									x -> model.getMassStats(MiningType.DEVELOPMENT).getMassWIP(StageStats.Stage.CHARGED,
											StageStats.Stage.BLASTED, x.doubleValue()));
							r.addVisualSet(UndergroundMessages.messages().STATS_BLASTED, null,
									Colors.addTransparency(ColorScheme.BLASTED_COLOR, defaultTransparency), 1.0,
									x -> model.getMassStats(MiningType.DEVELOPMENT).getMassWIP(StageStats.Stage.BLASTED,
											StageStats.Stage.HAULAGE_STARTED, x.doubleValue()));
							r.addVisualSet(UndergroundMessages.messages().STATS_HAULAGE_STARTED, null,
									Colors.addTransparency(ColorScheme.HAULAGE_STARTED_COLOR, defaultTransparency), 1.0,
									x -> model.getMassStats(MiningType.DEVELOPMENT).getMassWIP(
											StageStats.Stage.HAULAGE_STARTED, StageStats.Stage.MINED, x.doubleValue()));
							// The final pair ends at HAULAGE_COMPLETED; a stage added after it
							// would need a new series here and in the lead-time chart.
							r.addVisualSet(UndergroundMessages.messages().STATS_MINED, null,
									Colors.addTransparency(ColorScheme.MINED_COLOR, defaultTransparency), 1.0,
									x -> model.getMassStats(MiningType.DEVELOPMENT).getMassWIP(StageStats.Stage.MINED,
											StageStats.Stage.HAULAGE_COMPLETED, x.doubleValue()));
						}));
		// Uses the same seven stage pairs as the work-in-progress chart, with
		// getMassLeadTime(from, to, x) divided by model.engine().day() to express the value in
		// days. For example, a lead time of 36 with day() returning 24 plots as 1.5. Labels use
		// the _TITLE message keys with SUFFIX_DAYS appended.
		chartViewRecords.add(new LineChartViewRecord<>(
				UndergroundMessages.messages().UNDERGROUND_CHART_TITLE__DEVELOPMENT_LEAD_TIME_TOTAL, false,
				appState, viewUpdaterService, (model, r) -> {
					// Here x is passed to getMassLeadTime as it is, not through doubleValue() as
					// in the other two charts.
					r.addVisualSet(UndergroundMessages.messages().STATS_STARTED_WAITING_FOR_ROOF_BOLTING_TITLE
							+ MineTwinMessages.messages().SUFFIX_DAYS, null,
							Colors.addTransparency(ColorScheme.STARTED_WAITING_FOR_ROOF_BOLTING_COLOR,
									defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.DEVELOPMENT).getMassLeadTime(
									StageStats.Stage.STARTED_WAITING_FOR_ROOF_BOLTING,
									StageStats.Stage.STARTED_WAITING_FOR_DRILLING, x)
									/ model.engine().day());
					r.addVisualSet(UndergroundMessages.messages().STATS_STARTED_WAITING_FOR_DRILLING_TITLE
							+ MineTwinMessages.messages().SUFFIX_DAYS, null,
							Colors.addTransparency(ColorScheme.STARTED_WAITING_FOR_DRILLING_TITLE_COLOR,
									defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.DEVELOPMENT).getMassLeadTime(
									StageStats.Stage.STARTED_WAITING_FOR_DRILLING, StageStats.Stage.DRILLED, x)
									/ model.engine().day());
					r.addVisualSet(UndergroundMessages.messages().STATS_DRILLED_TITLE
							+ MineTwinMessages.messages().SUFFIX_DAYS, null,
							Colors.addTransparency(ColorScheme.DRILLED_COLOR, defaultTransparency), 1.0,
							x -> model.getMassStats(MiningType.DEVELOPMENT)
									.getMassLeadTime(StageStats.Stage.DRILLED, StageStats.Stage.CHARGED, x)
									/ model.engine().day());
					r.addVisualSet(UndergroundMessages.messages().STATS_CHARGED_TITLE
							+ MineTwinMessages.messages().SUFFIX_DAYS, null,
							Colors.addTransparency(ColorScheme.CHARGED_COLOR, defaultTransparency), 1.0,
							x -> model.getMassStats(MiningType.DEVELOPMENT)
									.getMassLeadTime(StageStats.Stage.CHARGED, StageStats.Stage.BLASTED, x)
									/ model.engine().day());
					r.addVisualSet(UndergroundMessages.messages().STATS_BLASTED_TITLE
							+ MineTwinMessages.messages().SUFFIX_DAYS, null,
							Colors.addTransparency(ColorScheme.BLASTED_COLOR, defaultTransparency), 1.0,
							x -> model.getMassStats(MiningType.DEVELOPMENT).getMassLeadTime(StageStats.Stage.BLASTED,
									StageStats.Stage.HAULAGE_STARTED, x)
									/ model.engine().day());
					r.addVisualSet(UndergroundMessages.messages().STATS_HAULAGE_STARTED_TITLE
							+ MineTwinMessages.messages().SUFFIX_DAYS, null,
							Colors.addTransparency(ColorScheme.HAULAGE_STARTED_COLOR, defaultTransparency), 1.0,
							x -> model.getMassStats(MiningType.DEVELOPMENT).getMassLeadTime(
									StageStats.Stage.HAULAGE_STARTED, StageStats.Stage.MINED, x)
									/ model.engine().day());
					// The last lead-time pair runs from MINED to HAULAGE_COMPLETED, matching the
					// final work-in-progress series.
					r.addVisualSet(
							UndergroundMessages.messages().STATS_MINED_TITLE
									+ MineTwinMessages.messages().SUFFIX_DAYS,
							null, Colors.addTransparency(ColorScheme.MINED_COLOR, defaultTransparency), 1.0,
							x -> model.getMassStats(MiningType.DEVELOPMENT).getMassLeadTime(StageStats.Stage.MINED,
									StageStats.Stage.HAULAGE_COMPLETED, x)
									/ model.engine().day());
				}));
	}

}
