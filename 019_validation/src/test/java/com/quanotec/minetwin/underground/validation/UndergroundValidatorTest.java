package com.quanotec.minetwin.underground.validation;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.underground.datamodel.underground.HaulageTask;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.minetwin.validation.issues.ObjectIssue;

import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A skip hoist fed by an ore pass must find at least one full skip in it: a skip of 50 under an ore
 * pass of 49 is an error on the skip hoist, one of 50 is not.
 */
class UndergroundValidatorTest {

	@Test
	void anOrePassSmallerThanTheSkipItFeedsIsAnError() {
		assertEquals(1, capacityIssues(49).size());
		assertEquals(Issue.Type.ERROR, capacityIssues(49).getFirst().getType());
		assertEquals(List.of(), capacityIssues(50));
	}

	static List<ObjectIssue> capacityIssues(double orePassVolume) {
		UndergroundFactory factory = UndergroundFactory.eINSTANCE;
		UndergroundScenario scenario = factory.createUndergroundScenario();
		OrePass orePass = factory.createOrePass();
		orePass.setIdentifier("Ore pass");
		orePass.setVolume(orePassVolume);
		scenario.getOrePasses().add(orePass);
		SkipHoist skipHoist = factory.createSkipHoist();
		skipHoist.setIdentifier("Skip");
		skipHoist.setSkipCapacity(50);
		skipHoist.getInboundOreFlowNodes().add(orePass);
		scenario.getSkipHoists().add(skipHoist);

		// The product's activator puts the underground labels in place before any validation.
		UndergroundLiterals.literal(null);
		String message = UndergroundMessages.messages().SKIP_HOIST_INPUT_STORAGE_CAPACITY_MUST_NOT_BE_LESS_THAN_SKIP_CAPACITY;
		return new UndergroundValidator().validate(scenario).stream()
				.filter(i -> message.equals(i.getMessageError()) && i instanceof ObjectIssue o && o.getObject() == skipHoist)
				.map(ObjectIssue.class::cast).toList();
	}

	/**
	 * Stope A needs B and B needs A: the cycle is reported once, as "A - B - A", although B also
	 * needs a stope that opens a sequence of 40 levels of two stopes, each needing both of the next
	 * level, which the search leaves again without listing it in the cycle.
	 */
	@Test
	void aStopeCycleIsReportedWithoutTheDeadEndsSearchedBeforeIt() {
		UndergroundFactory factory = UndergroundFactory.eINSTANCE;
		UndergroundScenario scenario = factory.createUndergroundScenario();
		Stope a = stope(scenario, "A");
		Stope b = stope(scenario, "B");
		Stope entry = stope(scenario, "L");
		List<Stope> level = List.of(entry);
		for (int i = 0; i < 40; i++) {
			List<Stope> next = List.of(stope(scenario, "L" + i + "a"), stope(scenario, "L" + i + "b"));
			level.forEach(s -> s.getPrerequisites().addAll(next));
			level = next;
		}
		a.getPrerequisites().add(b);
		b.getPrerequisites().addAll(List.of(entry, a));

		UndergroundLiterals.literal(null);
		String prefix = String.format(messages().ERROR_MINING_FRONT_CYCLE, "");
		List<String> cycles = assertTimeoutPreemptively(Duration.ofSeconds(20), () -> new UndergroundValidator().validate(scenario))
				.stream().map(Issue::getMessageError).filter(m -> m.startsWith(prefix)).toList();
		assertEquals(List.of(String.format(messages().ERROR_MINING_FRONT_CYCLE, "A - B - A")), cycles);
	}

	/**
	 * A rail-veyor route loads at an ore pass whose out flow connector was cleared: validation
	 * reports that the route finds no path to it, and goes on.
	 */
	@Test
	void aRouteLoadingAtAnOrePassWithoutOutFlowFindsNoPath() {
		DatamodelFactory base = DatamodelFactory.eINSTANCE;
		UndergroundScenario scenario = UndergroundFactory.eINSTANCE.createUndergroundScenario();
		MineNode unloading = base.createMineNode();
		MineNode next = base.createMineNode();
		scenario.getMineNodes().addAll(List.of(unloading, next));
		MineArc arc = base.createMineArc();
		arc.setType(ArcType.RAIL_VEYOR);
		arc.setSourceNode(unloading);
		arc.setDestNode(next);
		scenario.getMineArcs().add(arc);
		Storage surface = base.createStorage();
		surface.getInboundOreFlowNodes().add(unloading);
		scenario.getStorages().add(surface);
		OrePass orePass = UndergroundFactory.eINSTANCE.createOrePass();
		scenario.getOrePasses().add(orePass);
		RailVeyorRoute route = base.createRailVeyorRoute();
		route.setOreFlowDestination(surface);
		route.getLoadingPlaces().add(orePass);
		scenario.getRailVeyorRoutes().add(route);

		UndergroundLiterals.literal(null);
		assertTrue(new UndergroundValidator().validate(scenario).stream().anyMatch(i -> i.getType() == Issue.Type.ERROR
				&& i instanceof ObjectIssue o && o.getObject() == route && i.getMessageError().startsWith(messages().NOT_FOUND_PATH_BETWEEN)));
	}

	/**
	 * The connectors page offers an ore pass neither the mine node that feeds it as an out flow
	 * connector nor the mine node it feeds as an in flow connector, so no two-node loop is made.
	 */
	@Test
	void anOrePassIsNotOfferedItsOwnNeighboursBackwards() {
		UndergroundScenario scenario = UndergroundFactory.eINSTANCE.createUndergroundScenario();
		MineNode feeder = DatamodelFactory.eINSTANCE.createMineNode();
		MineNode fed = DatamodelFactory.eINSTANCE.createMineNode();
		MineNode other = DatamodelFactory.eINSTANCE.createMineNode();
		scenario.getMineNodes().addAll(List.of(feeder, fed, other));
		OrePass orePass = UndergroundFactory.eINSTANCE.createOrePass();
		orePass.getInboundOreFlowNodes().add(feeder);
		orePass.getOutboundOreFlowNodes().add(fed);
		scenario.getOrePasses().add(orePass);

		UndergroundOreFlowConnectionRules rules = new UndergroundOreFlowConnectionRules(scenario);
		assertEquals(List.of(fed, other), List.copyOf(rules.getAllowedOutboundNodes(orePass)));
		assertEquals(List.of(feeder, other), List.copyOf(rules.getAllowedInboundNodes(orePass)));
	}

	/**
	 * A truck hauls only from an ore pass or a cross-dock point: a haulage task of a truck from a stope
	 * is an error on the task.
	 */
	@Test
	void aTruckHaulingFromAStopeIsAnError() {
		UndergroundScenario scenario = UndergroundFactory.eINSTANCE.createUndergroundScenario();
		HaulageTask task = UndergroundFactory.eINSTANCE.createHaulageTask();
		task.setLoader(DatamodelFactory.eINSTANCE.createTruck());
		task.setSourceStope(stope(scenario, "S"));
		scenario.getTasks().add(task);

		UndergroundLiterals.literal(null);
		String message = UndergroundMessages.messages().ONLY_ORE_PASS_OR_CDP_IS_SUITABLE_SOURCE_FOR_TRUCK_HAULAGE_TASK;
		assertTrue(new UndergroundValidator().validate(scenario).stream().anyMatch(i -> i.getType() == Issue.Type.ERROR
				&& i instanceof ObjectIssue o && o.getObject() == task && message.equals(i.getMessageError())));
	}

	private static Stope stope(UndergroundScenario scenario, String identifier) {
		Stope stope = UndergroundFactory.eINSTANCE.createStope();
		stope.setIdentifier(identifier);
		scenario.getStopes().add(stope);
		return stope;
	}
}
