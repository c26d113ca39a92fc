/*
 * Registers five extra line charts for production mining by appending chart records to the
 * inherited chartViewRecords list. Each record gets a title, a boolean flag, the shared appState
 * and viewUpdaterService, and a callback that, given a Model and a chart record r, adds one series
 * per stage through r.addVisualSet. Every series is a function of x that queries
 * model.getMassStats(MiningType.PRODUCTION) in one of three ways: cumulative mass for one stage,
 * mass in work between two consecutive stages, or lead time between them converted to days. Two
 * charts restrict the figures to Material.Type.SUBSTANCE and the rest use total mass. The two
 * cumulative charts also plot the production plan.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import com.quanotec.minetwin.application.parts.simulation.AbstractMultiChartStatsPart;
import com.quanotec.minetwin.application.parts.simulation.LineChartViewRecord;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.StageStats;
import com.quanotec.utils.Colors;

/**
 * Only initAdditionalViews is overridden. The type argument Model fixes what each (model, r)
 * callback receives, so the callbacks can call getMassStats, getProductionPlan and engine() on it
 * directly.
 */
public class UndergroundProductionFlowStatsPart extends AbstractMultiChartStatsPart<Model> {

	/**
	 * Records are added in a fixed order: cumulative total, cumulative substance, WIP total, WIP
	 * substance, lead time total. Moving an add call changes that chart's position in
	 * chartViewRecords.
	 */
	@Override
	protected void initAdditionalViews() {
		// The flag is true for both cumulative charts and false for the WIP and lead-time charts.
		// Series in the cumulative charts pass a line color and a null fill, except the plan
		// series, which has both.
		chartViewRecords.add(new LineChartViewRecord<>(
				UndergroundMessages.messages().CHART_TITLE__PRODUCTION_CUMULATIVE_TOTAL, true,
				appState, viewUpdaterService,
				(model, r) -> {
					// The stage series follow one sequence, from STARTED_WAITING_FOR_ROOF_BOLTING
					// to HAULAGE_COMPLETED. Each series plots getCumulativeMass(stage, time) at
					// the x value converted to double. The closure captures the model handed to
					// this callback, so it reads that model each time the chart evaluates x.
					r.addVisualSet(
							UndergroundMessages.messages().STATS_STARTED_WAITING_FOR_ROOF_BOLTING,
							ColorScheme.STARTED_WAITING_FOR_ROOF_BOLTING_COLOR,
							null,
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									StageStats.Stage.STARTED_WAITING_FOR_ROOF_BOLTING,
									x.doubleValue())
							);
					// STARTED_WAITING_FOR_DRILLING_TITLE_COLOR is also used for the drilling-wait
					// series in the WIP and lead-time charts. In the same way, every stage keeps
					// one color constant across all five charts.
					r.addVisualSet(
							UndergroundMessages.messages().STATS_STARTED_WAITING_FOR_DRILLING,
							ColorScheme.STARTED_WAITING_FOR_DRILLING_TITLE_COLOR,
							null,
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									StageStats.Stage.STARTED_WAITING_FOR_DRILLING,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_DRILLED,
							ColorScheme.DRILLED_COLOR,
							null,
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									StageStats.Stage.DRILLED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_CHARGED,
							ColorScheme.CHARGED_COLOR,
							null,
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									StageStats.Stage.CHARGED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_BLASTED,
							ColorScheme.BLASTED_COLOR,
							null,
					        1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									StageStats.Stage.BLASTED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_HAULAGE_STARTED,
							ColorScheme.HAULAGE_STARTED_COLOR,
							null,
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									StageStats.Stage.HAULAGE_STARTED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_MINED,
							ColorScheme.MINED_COLOR,
							null,
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									StageStats.Stage.MINED,
									x.doubleValue())
							);
					// HAULAGE_COMPLETED is the last stage in the sequence. Its color constant,
					// ColorScheme.HAULAGE_COMPLETED, appears only in the two cumulative charts,
					// because the WIP and lead-time charts have no series starting at this stage.
					r.addVisualSet(
							UndergroundMessages.messages().STATS_HAULAGE_COMPLETED,
							ColorScheme.HAULAGE_COMPLETED,
							null,
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									StageStats.Stage.HAULAGE_COMPLETED,
									x.doubleValue())
							);
					// Unlike the stage series, the plan reads
					// model.getProductionPlan().getTotalMass().valueAt(x) and passes x
					// unconverted. It is the only kind of series here with both a line and a fill.
					// The fill is PLAN_COLOR passed through Colors.addTransparency with 0.8.
					r.addVisualSet(
							UndergroundMessages.messages().STATS_PLAN,
							ColorScheme.PLAN_COLOR,
							Colors.addTransparency(ColorScheme.PLAN_COLOR, 0.8),
							1.0,
							x -> model.getProductionPlan()
									.getTotalMass()
									.valueAt(x)
							);
				}
				));
		
		// Holds the same nine series as the total chart, but each stage query uses the
		// getCumulativeMass overload that takes Material.Type.SUBSTANCE first. The plan series
		// reads getSubstanceMass instead of getTotalMass. A stage added to one cumulative chart
		// must also be added to the other to keep the two charts matched series for series.
		chartViewRecords.add(new LineChartViewRecord<>(
				UndergroundMessages.messages().CHART_TITLE__PRODUCTION_CUMULATIVE_SUBSTANCE, true,
				appState, viewUpdaterService,
				(model, r) -> {
					// Passing Material.Type.SUBSTANCE selects a separate overload. The stage and
					// time arguments keep the same order as in the total chart.
					r.addVisualSet(
							UndergroundMessages.messages().STATS_STARTED_WAITING_FOR_ROOF_BOLTING,
							ColorScheme.STARTED_WAITING_FOR_ROOF_BOLTING_COLOR,
							null,
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									Material.Type.SUBSTANCE, 
									StageStats.Stage.STARTED_WAITING_FOR_ROOF_BOLTING,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_STARTED_WAITING_FOR_DRILLING,
							ColorScheme.STARTED_WAITING_FOR_DRILLING_TITLE_COLOR,
							null,
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									Material.Type.SUBSTANCE, 
									StageStats.Stage.STARTED_WAITING_FOR_DRILLING,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_DRILLED,
							ColorScheme.DRILLED_COLOR,
							null,
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									Material.Type.SUBSTANCE, 
									StageStats.Stage.DRILLED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_CHARGED,
							ColorScheme.CHARGED_COLOR,
							null,
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									Material.Type.SUBSTANCE, 
									StageStats.Stage.CHARGED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_BLASTED,
							ColorScheme.BLASTED_COLOR,
							null,
					        1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									Material.Type.SUBSTANCE, 
									StageStats.Stage.BLASTED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_HAULAGE_STARTED,
							ColorScheme.HAULAGE_STARTED_COLOR,
							null,
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									Material.Type.SUBSTANCE, 
									StageStats.Stage.HAULAGE_STARTED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_MINED,
							ColorScheme.MINED_COLOR,
							null,
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									Material.Type.SUBSTANCE,
									StageStats.Stage.MINED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_HAULAGE_COMPLETED,
							ColorScheme.HAULAGE_COMPLETED,
							null,
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getCumulativeMass(
									Material.Type.SUBSTANCE, 
									StageStats.Stage.HAULAGE_COMPLETED,
									x.doubleValue())
							);
					// Takes the substance plan from getSubstanceMass().valueAt(x) and styles it
					// exactly like the total plan, so the two cumulative charts read alike.
					r.addVisualSet(
							UndergroundMessages.messages().STATS_PLAN,
							ColorScheme.PLAN_COLOR,
							Colors.addTransparency(ColorScheme.PLAN_COLOR, 0.8),
							1.0,
							x -> model.getProductionPlan()
									.getSubstanceMass()
									.valueAt(x)
							);
				}
				));
		// The flag is false here. Each series passes a null line color and fills with its stage
		// color made transparent by the inherited defaultTransparency. There is no plan series and
		// no series starting at HAULAGE_COMPLETED, because each series spans a stage and its
		// successor and the last stage has none.
		chartViewRecords.add(new LineChartViewRecord<>(
				UndergroundMessages.messages().CHART_TITLE__PRODUCTION_WIP_TOTAL, 
				false,
				appState, viewUpdaterService,
				(model, r) -> {
					// getMassWIP(from, to, time) is called with a stage and the next stage in the
					// cumulative sequence. For example, this series spans
					// STARTED_WAITING_FOR_ROOF_BOLTING to STARTED_WAITING_FOR_DRILLING, and the
					// DRILLED series below spans DRILLED to CHARGED. Eight stages give seven pairs
					// and so seven series. The first two labels use READY_FOR_* message keys,
					// while the later ones reuse the cumulative chart's keys.
					r.addVisualSet(
							UndergroundMessages.messages().STATS_READY_FOR_BOLTING,
							null,
							Colors.addTransparency(ColorScheme.STARTED_WAITING_FOR_ROOF_BOLTING_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(
									StageStats.Stage.STARTED_WAITING_FOR_ROOF_BOLTING,
									StageStats.Stage.STARTED_WAITING_FOR_DRILLING,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_READY_FOR_DRILLING,
							null,
							Colors.addTransparency(ColorScheme.STARTED_WAITING_FOR_DRILLING_TITLE_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(
									StageStats.Stage.STARTED_WAITING_FOR_DRILLING,
									StageStats.Stage.DRILLED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_DRILLED,
							null,
							Colors.addTransparency(ColorScheme.DRILLED_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(
									StageStats.Stage.DRILLED,
									StageStats.Stage.CHARGED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_CHARGED,
							null,
							Colors.addTransparency(ColorScheme.CHARGED_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(
									StageStats.Stage.CHARGED,
									StageStats.Stage.BLASTED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_BLASTED,
							null,
							Colors.addTransparency(ColorScheme.BLASTED_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(
									StageStats.Stage.BLASTED,
									StageStats.Stage.HAULAGE_STARTED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_HAULAGE_STARTED,
							null,
							Colors.addTransparency(ColorScheme.HAULAGE_STARTED_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(
									StageStats.Stage.HAULAGE_STARTED,
									StageStats.Stage.MINED,
									x.doubleValue())
							);
					// The final pair is MINED to HAULAGE_COMPLETED. If the stage sequence changes,
					// update both ends of the neighboring pairs so that the intervals stay
					// contiguous, with each series ending where the next one starts.
					r.addVisualSet(
							UndergroundMessages.messages().STATS_MINED,
							null,
							Colors.addTransparency(ColorScheme.MINED_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(
									StageStats.Stage.MINED,
									StageStats.Stage.HAULAGE_COMPLETED,
									x.doubleValue())
							);
				}
				));
		// Mirrors the WIP total chart pair for pair, with the same labels and fills. It uses the
		// getMassWIP overload that takes Material.Type.SUBSTANCE before the two stages.
		chartViewRecords.add(new LineChartViewRecord<>(
				UndergroundMessages.messages().CHART_TITLE__PRODUCTION_WIP_SUBSTANCE, 
				false,
				appState, viewUpdaterService,
				(model, r) -> {
					// Arguments go in this order: material type, start stage, end stage, then
					// time. The stage pair keeps the same order as in the total WIP chart, so the
					// two charts cover identical intervals.
					r.addVisualSet(
							UndergroundMessages.messages().STATS_READY_FOR_BOLTING,
							null,
							Colors.addTransparency(ColorScheme.STARTED_WAITING_FOR_ROOF_BOLTING_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(
									Material.Type.SUBSTANCE, 
									StageStats.Stage.STARTED_WAITING_FOR_ROOF_BOLTING,
									StageStats.Stage.STARTED_WAITING_FOR_DRILLING,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_READY_FOR_DRILLING,
							null,
							Colors.addTransparency(ColorScheme.STARTED_WAITING_FOR_DRILLING_TITLE_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(
									Material.Type.SUBSTANCE, 
									StageStats.Stage.STARTED_WAITING_FOR_DRILLING,
									StageStats.Stage.DRILLED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_DRILLED,
							null,
							Colors.addTransparency(ColorScheme.DRILLED_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(
									Material.Type.SUBSTANCE, 
									StageStats.Stage.DRILLED,
									StageStats.Stage.CHARGED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_CHARGED,
							null,
							Colors.addTransparency(ColorScheme.CHARGED_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(
									Material.Type.SUBSTANCE, 
									StageStats.Stage.CHARGED,
									StageStats.Stage.BLASTED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_BLASTED,
							null,
							Colors.addTransparency(ColorScheme.BLASTED_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(
									Material.Type.SUBSTANCE, 
									StageStats.Stage.BLASTED,
									StageStats.Stage.HAULAGE_STARTED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_HAULAGE_STARTED,
							null,
							Colors.addTransparency(ColorScheme.HAULAGE_STARTED_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(
									Material.Type.SUBSTANCE, 
									StageStats.Stage.HAULAGE_STARTED,
									StageStats.Stage.MINED,
									x.doubleValue())
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_MINED,
							null,
							Colors.addTransparency(ColorScheme.MINED_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassWIP(
									Material.Type.SUBSTANCE, 
									StageStats.Stage.MINED,
									StageStats.Stage.HAULAGE_COMPLETED,
									x.doubleValue())
							);
				}
				));
		
		// Only a total-mass lead-time chart is registered. Labels use the *_TITLE message keys
		// with MineTwinMessages SUFFIX_DAYS appended by string concatenation, which matches the
		// conversion of every value to days.
		chartViewRecords.add(new LineChartViewRecord<>(
				UndergroundMessages.messages().CHART_TITLE__PRODUCTION_LEAD_TIME_TOTAL, 
				false,
				appState, viewUpdaterService,
				(model, r) -> {
					// getMassLeadTime receives x itself rather than x.doubleValue(). Its result is
					// divided by model.engine().day(), which is read again each time the function
					// is evaluated. For example, a lead time equal to three times day() plots as 3
					// under a label ending in the days suffix.
					r.addVisualSet(
							UndergroundMessages.messages().STATS_READY_FOR_BOLTING_TITLE + MineTwinMessages.messages().SUFFIX_DAYS,
							null,
							Colors.addTransparency(ColorScheme.STARTED_WAITING_FOR_ROOF_BOLTING_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassLeadTime(
									StageStats.Stage.STARTED_WAITING_FOR_ROOF_BOLTING,
									StageStats.Stage.STARTED_WAITING_FOR_DRILLING,
									x)
							/ model.engine().day()
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_READY_FOR_DRILLING_TITLE + MineTwinMessages.messages().SUFFIX_DAYS,
							null,
							Colors.addTransparency(ColorScheme.STARTED_WAITING_FOR_DRILLING_TITLE_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassLeadTime(
									StageStats.Stage.STARTED_WAITING_FOR_DRILLING,
									StageStats.Stage.DRILLED,
									x)
							/ model.engine().day()
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_DRILLED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS,
							null,
							Colors.addTransparency(ColorScheme.DRILLED_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassLeadTime(
									StageStats.Stage.DRILLED,
									StageStats.Stage.CHARGED,
									x)
							/ model.engine().day()
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_CHARGED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS,
							null,
							Colors.addTransparency(ColorScheme.CHARGED_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassLeadTime(
									StageStats.Stage.CHARGED,
									StageStats.Stage.BLASTED,
									x)
							/ model.engine().day()
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_BLASTED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS,
							null,
							Colors.addTransparency(ColorScheme.BLASTED_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassLeadTime(
									StageStats.Stage.BLASTED,
									StageStats.Stage.HAULAGE_STARTED,
									x)
							/model.engine().day()
							);
					r.addVisualSet(
							UndergroundMessages.messages().STATS_HAULAGE_STARTED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS,
							null,
							Colors.addTransparency(ColorScheme.HAULAGE_STARTED_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassLeadTime(
									StageStats.Stage.HAULAGE_STARTED,
									StageStats.Stage.MINED,
									x)
							/ model.engine().day()
							);
					// The last interval is MINED to HAULAGE_COMPLETED, matching the final WIP
					// series. The WIP and lead-time charts therefore cover the same seven
					// intervals with the same transparent stage colors.
					r.addVisualSet(
							UndergroundMessages.messages().STATS_MINED_TITLE + MineTwinMessages.messages().SUFFIX_DAYS,
							null,
							Colors.addTransparency(ColorScheme.MINED_COLOR, defaultTransparency),
							1.0,
							x -> model.getMassStats(MiningType.PRODUCTION).getMassLeadTime(
									StageStats.Stage.MINED,
									StageStats.Stage.HAULAGE_COMPLETED,
									x)
							/ model.engine().day()
							);
				}
				));
	}

}
