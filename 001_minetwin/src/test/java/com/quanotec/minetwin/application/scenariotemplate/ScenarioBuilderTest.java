/*
 * Checks the template-to-scenario build on a small template: one main-data row, one shift, one
 * blast period, one plan row, a set of axis points and one charger. The Builder subclass supplies
 * an open-pit scenario and skips drills and trucks, so only the shared part of the build runs. The
 * test takes the result from the value's Optional and asserts on the identifier, the durations,
 * the road and rail graph, and the charger.
 */
package com.quanotec.minetwin.application.scenariotemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.minetwin.application.scenariotemplate.records.Axis;
import com.quanotec.minetwin.application.scenariotemplate.records.AxisType;
import com.quanotec.minetwin.application.scenariotemplate.records.BlastScheduleRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.Charger;
import com.quanotec.minetwin.application.scenariotemplate.records.OreOrWaste;
import com.quanotec.minetwin.application.scenariotemplate.records.PlanRecord;
import com.quanotec.minetwin.application.scenariotemplate.records.ScenarioMainData;
import com.quanotec.minetwin.application.scenariotemplate.records.ShiftScheduleRecord;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.ChargingDurationSetupMode;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.Optional;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.junit.jupiter.api.Test;

class ScenarioBuilderTest {

	/**
	 * createBaseScenario supplies the concrete scenario type, and the two empty overrides spare
	 * the template from describing drills and trucks.
	 */
	static class Builder extends ScenarioBuilder {
		Builder(ScenarioTemplate template) {
			super(template);
		}

		@Override
		protected Scenario createBaseScenario() {
			return OpenpitFactory.eINSTANCE.createOpenpitScenario();
		}

		@Override
		protected void addDrillsAndTypes() {
		}

		@Override
		protected void addTrucksAndTypes() {
		}
	}

	/**
	 * z is always 0, and Optional.ofNullable turns a null type into an axis point without a type;
	 * points that share an id form one axis, in the order listed.
	 */
	private static Axis axis(String id, double x, double y, AxisType type) {
		return new Axis(id, x, y, 0, Optional.ofNullable(type));
	}

	/**
	 * Road axes that cross are split into arcs meeting at one node, a rail axis makes a graph of
	 * its own, the schedules and plan are copied, and a charger is based at the nearest node.
	 */
	@Test
	void buildsAScenarioFromATemplate() {
		var template = new ScenarioTemplate(
				List.of(new ScenarioMainData(LocalDateTime.of(2024, 1, 1, 0, 0), LocalDateTime.of(2024, 1, 8, 0, 0),
						Optional.of("Pit"), Optional.empty())),
				List.of(new ShiftScheduleRecord(1, LocalTime.of(8, 0), LocalTime.of(15, 30))),
				List.of(new BlastScheduleRecord("Blast", LocalTime.of(22, 0), LocalTime.of(2, 0))),
				List.of(new PlanRecord(LocalDateTime.of(2024, 1, 1, 0, 0), LocalDateTime.of(2024, 1, 8, 0, 0),
						OreOrWaste.ORE, Optional.of(0.5), Optional.of(1000.0))),
				List.of(axis("A", 0, 0, null), axis("A", 10, 0, null), axis("A", 20, 0, null),
						axis("B", 10, -10, AxisType.ROAD), axis("B", 10, 10, AxisType.ROAD),
						axis("R", 100, 0, AxisType.RAIL), axis("R", 110, 0, AxisType.RAIL)),
				List.of(new Charger("C1", "Charger", 5, new ConstantRealDistribution(1), "per meter",
						new ConstantRealDistribution(2), Optional.empty(), Optional.empty(), Optional.of(19.0),
						Optional.of(1.0), Optional.empty())));

		// buildScenario returns an optional value; orElseThrow fails the test when no scenario was
		// built.
		Scenario scenario = new Builder(template).buildScenario().value().orElseThrow();

		assertEquals("Pit", scenario.getIdentifier());
		// 08:00 to 15:30 is 7.5 hours.
		assertEquals(7.5, scenario.getShifts().get(0).getDuration());
		// 22:00 to 02:00 crosses midnight, and the expected value of 240 is those 4 hours in
		// minutes.
		assertEquals(240, scenario.getBlastPeriods().get(0).getDuration());
		assertEquals(MiningType.PRODUCTION, scenario.getTargetPlanRecords().get(0).getMiningType());

		// A's three points, B's two ends (B crosses A at (10, 0), where A already has a point) and
		// R's two ends give 3 + 2 + 2 = 7 nodes.
		assertEquals(7, scenario.getMineNodes().size());
		List<MineArc> roads = scenario.getMineArcs().stream().filter(a -> a.getType() == ArcType.ROAD).toList();
		// A splits at (10, 0) into two arcs and B splits at the crossing into two, so the untyped
		// axis A is counted as road along with B.
		assertEquals(4, roads.size());
		// The crossing is whichever end of the first road arc lies at (10, 0).
		MineNode crossing = roads.get(0).getSourceNode().getX() == 10 && roads.get(0).getSourceNode().getY() == 0
				? roads.get(0).getSourceNode() : roads.get(0).getDestNode();
		assertTrue(roads.stream().allMatch(a -> a.getSourceNode() == crossing || a.getDestNode() == crossing));
		// The rail axis becomes one arc of its own.
		assertEquals(1, scenario.getMineArcs().stream().filter(a -> a.getType() == ArcType.RAIL).count());

		var charger = scenario.getChargers().get(0);
		// The charger's "per meter" setting maps to PER_WELL_DEPTH.
		assertEquals(ChargingDurationSetupMode.PER_WELL_DEPTH, charger.getChargerType().getChargingDurationSetupMode());
		// Taking the charger's 19.0 and 1.0 as its position, the nearest node is (20, 0), about
		// 1.41 away, against about 9.06 for (10, 0).
		assertEquals(List.of(20.0, 0.0), List.of(charger.getBaseNode().getX(), charger.getBaseNode().getY()));
	}
}
