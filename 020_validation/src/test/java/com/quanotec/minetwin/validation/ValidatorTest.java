/*
 * Tests of the base Validator on an open-pit scenario that the node and arc helpers fill, with
 * each created object added to the shared scenario field. Each test validates the whole scenario
 * and filters the issues by message, type, class or target object before asserting. The path tests
 * add a MiningFrontCheck whose front lives outside the scenario and keep only its
 * UnreachableDestinationPointIssue results.
 */
package com.quanotec.minetwin.validation;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.datamodel.impl.MiningFrontImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTruckType;
import com.quanotec.minetwin.validation.checks.MiningFrontCheck;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.minetwin.validation.issues.ObjectIssue;
import com.quanotec.minetwin.validation.issues.UnreachableDestinationPointIssue;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.junit.jupiter.api.Test;

class ValidatorTest {

	private static final DatamodelFactory FACTORY = DatamodelFactory.eINSTANCE;

	/**
	 * JUnit makes a new test instance for each test method by default, so each test starts from an
	 * empty scenario.
	 */
	private final Scenario scenario = OpenpitFactory.eINSTANCE.createOpenpitScenario();

	private MineNode node(String identifier, double x) {
		MineNode node = FACTORY.createMineNode();
		node.setIdentifier(identifier);
		node.setX(x);
		scenario.getMineNodes().add(node);
		return node;
	}

	private MineArc arc(String identifier, MineNode source, MineNode dest) {
		MineArc arc = FACTORY.createMineArc();
		arc.setIdentifier(identifier);
		arc.setSourceNode(source);
		arc.setDestNode(dest);
		scenario.getMineArcs().add(arc);
		return arc;
	}

	/**
	 * Both N1 nodes must carry the not-unique error, in insertion order; the message filter leaves
	 * N2 out, so N2 is not checked here.
	 */
	@Test
	void everyObjectSharingAnIdentifierIsReported() {
		MineNode first = node("N1", 0);
		MineNode second = node("N1", 10);
		node("N2", 20);

		List<Issue> issues = new Validator().validate(scenario);

		String message = String.format(messages().ERROR_NOT_UNIQ_IDENTIFIER, "N1");
		List<Issue> duplicates = issues.stream().filter(i -> message.equals(i.getMessageError())).toList();
		assertEquals(List.of(first, second), duplicates.stream().map(i -> ((ObjectIssue) i).getObject()).toList());
		assertTrue(duplicates.stream().allMatch(i -> i.getType() == Issue.Type.ERROR));
	}

	/** A mining front whose segment starts at "A" and must reach the dump node, as products check it. */
	private List<UnreachableDestinationPointIssue> validateFrontPathTo(MineNode dump) {
		// Uses the scenario's first arc, so a caller must add an arc first; in both path tests
		// that arc is A-B, so the front starts at A.
		MineSegment segment = FACTORY.createMineSegment();
		segment.getMineArcs().add(scenario.getMineArcs().getFirst());
		scenario.getMineSegments().add(segment);
		// The front is never added to the scenario; the check below is its only way into
		// validation.
		MiningFront front = new MiningFrontImpl() {
		};
		front.setMineSegment(segment);
		Validator validator = new Validator();
		// The supplier ignores the scenario and returns only this front, which is then checked for
		// a path to the dump under the given message.
		validator.addCheck(new MiningFrontCheck<MiningFront>(s -> List.of(front)) {
			@Override
			protected List<Issue> validateOneObject(MiningFront object, ValidationContext context) {
				List<Issue> result = new ArrayList<>();
				validateMiningFrontPaths(result, context, object, "no path to dump", List.of(dump));
				return result;
			}
		});
		return validator.validate(scenario).stream().filter(UnreachableDestinationPointIssue.class::isInstance)
				.map(UnreachableDestinationPointIssue.class::cast).toList();
	}

	/**
	 * A-B and C-DUMP share no node, so there are two fragments and DUMP cannot be reached from A:
	 * one error that names DUMP and both fragments.
	 */
	@Test
	void destinationInAnotherFragmentIsUnreachable() {
		MineNode a = node("A", 0);
		MineNode b = node("B", 10);
		arc("A-B", a, b);
		MineNode c = node("C", 20);
		MineNode dump = node("DUMP", 30);
		arc("C-DUMP", c, dump);

		List<UnreachableDestinationPointIssue> issues = validateFrontPathTo(dump);

		assertEquals(1, issues.size());
		assertEquals("no path to dump", issues.getFirst().getMessageError());
		assertEquals(Issue.Type.ERROR, issues.getFirst().getType());
		assertEquals(List.of(dump), issues.getFirst().getSuitableMineNodes());
		assertEquals(2, issues.getFirst().getGraphFragments().size());
	}

	/**
	 * B-DUMP links the front's arc to the dump, so no issue is expected even though C stays
	 * unconnected.
	 */
	@Test
	void connectedDestinationIsReachable() {
		MineNode a = node("A", 0);
		MineNode b = node("B", 10);
		arc("A-B", a, b);
		MineNode dump = node("DUMP", 30);
		arc("B-DUMP", b, dump);
		node("C", 20);

		assertTrue(validateFrontPathTo(dump).isEmpty());
	}

	/**
	 * A shift added in the tables has no schedule yet: validation reports that on the shift, both
	 * before the scenario has its dates and after, when the shifts are laid on its time axis.
	 */
	@Test
	void aShiftWithoutScheduleIsReportedOnIt() {
		// The expected list holds only the null-schedule message, so any other error on the shift
		// would fail the test too; the second check repeats it after a one-day date range is set.
		Shift shift = FACTORY.createShift();
		shift.setDuration(8);
		scenario.getShifts().add(shift);
		List<String> expected = List.of(messages().FIELD_IS_NULL + " (" + Literals.literal(DatamodelPackage.Literals.SHIFT__SCHEDULE) + ")");

		assertEquals(expected, shiftErrors(shift));
		scenario.setBeginDate(LocalDateTime.of(2026, 1, 1, 0, 0));
		scenario.setEndDate(LocalDateTime.of(2026, 1, 2, 0, 0));
		assertEquals(expected, shiftErrors(shift));
	}

	/**
	 * Messages of the ERROR issues whose object is this exact shift, in the order the validator
	 * returned them.
	 */
	private List<String> shiftErrors(Shift shift) {
		return new Validator().validate(scenario).stream()
				.filter(i -> i.getType() == Issue.Type.ERROR && i instanceof ObjectIssue o && o.getObject() == shift)
				.map(Issue::getMessageError).toList();
	}

	/** Without the angular setup the source's own rates are used, so a negative one is an error. */
	@Test
	void aNegativeFuelConsumptionRateIsReported() {
		FuelEnergySource fuel = FACTORY.createFuelEnergySource();
		fuel.setIdlingFuelConsumptionRate(-1);
		// Only the idling rate is negative; the assertion expects exactly one error on the fuel
		// source, naming that attribute.
		fuel.setFuelingPreparationDuration(new ConstantRealDistribution(5));
		OpenpitTruckType truckType = OpenpitFactory.eINSTANCE.createOpenpitTruckType();
		truckType.setEnergySource(fuel);
		scenario.getTruckTypes().add(truckType);

		List<String> errors = new Validator().validate(scenario).stream()
				.filter(i -> i.getType() == Issue.Type.ERROR && i instanceof ObjectIssue o && o.getObject() == fuel)
				.map(Issue::getMessageError).toList();

		assertEquals(List.of(messages().VALUE_SHOULD_BE_A_NON_NEGATIVE_NUMBER + " ("
				+ Literals.literal(DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__IDLING_FUEL_CONSUMPTION_RATE) + ")"), errors);
	}
}
