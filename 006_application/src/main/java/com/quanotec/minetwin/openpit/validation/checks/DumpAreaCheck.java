/*
 * Adds dump-area rules to the ore-flow node checks and gathers them into the parent's list. The
 * rules cover node connections, a positive unloading point count and capacity, and the initial
 * stock against that capacity and material mix. They also cap outbound conveyors and check the
 * unavailability record. The scenario passed in must be an open-pit one, since the constructor
 * casts it to read the dump areas.
 */
package com.quanotec.minetwin.openpit.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.OreFlowNodeCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

/**
 * Dump areas: trucks must reach them (an inbound connection), they need unloading points and a
 * capacity that holds the initial stock, and their outflow may feed a single conveyor only.
 */
public class DumpAreaCheck extends OreFlowNodeCheck<DumpArea> {

	public DumpAreaCheck() {
		super(s -> ((OpenpitScenario) s).getDumpAreas());
	}

	@Override
	protected List<Issue> validateOneObject(DumpArea dumpArea, ValidationContext context) {
		List<Issue> result = super.validateOneObject(dumpArea, context);
		validateOreFlowNode(result, dumpArea, context, false, true);
		checkNumberPositive(Issue.Type.ERROR, OpenpitPackage.Literals.DUMP_AREA__UNLOADING_POINTS_COUNT, dumpArea).ifPresent(result::add);
		checkNumberPositive(Issue.Type.ERROR, OpenpitPackage.Literals.DUMP_AREA__CAPACITY, dumpArea).ifPresent(result::add);
		// Also passes the scenario, along with the area's own initial quantity, density, capacity
		// and material mix.
		validateInitialStock(result, dumpArea, context.getScenario(), dumpArea.getInitialQuantity(),
				dumpArea.getInitialStockDensity(), dumpArea.getCapacity(), dumpArea.getMaterialMix());
		// Only outbound nodes that are MineNodes of conveyor type are counted; road nodes and
		// other ore-flow nodes are ignored. Example: one conveyor and two roads count 1, which
		// passes; two conveyors count 2, which is an error.
		long outboundConveyorNodes = dumpArea.getOutboundOreFlowNodes().stream()
				.filter(n -> n instanceof MineNode node && node.getMineNodeType() == ArcType.CONVEYOR)
				.count();
		check(outboundConveyorNodes > 1, Issue.Type.ERROR, dumpArea,
				OpenPitMessages.messages().DUMP_AREA_OUTFLOW_CONVEYOR_CONNECTION_SHOULD_LEAD_ONLY_TO_ONE_CONVEYOR).ifPresent(result::add);
		// Runs last and adds its issues to the same list.
		validateUnavailabilityRecord(dumpArea, result);
		return result;
	}
}
