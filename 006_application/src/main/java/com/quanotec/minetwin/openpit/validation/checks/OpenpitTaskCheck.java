/*
 * Takes the place of the base task check for open-pit scenarios and adds rules for haulage tasks
 * only. A haulage task is first checked for its required fields. Its source is then matched
 * against the scenario's load-out tasks, and a dump-area source is checked for an outbound road
 * node. Missing fields and load-out tasks are errors; a missing road node is only a warning.
 */
package com.quanotec.minetwin.openpit.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.LoadOutTask;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.HaulageTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.TaskCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

/**
 * Open-pit tasks: the common task checks, then a haulage task's required fields. Trucks load only
 * from the equipment that loads out at their source, so a haulage task needs a load-out task there,
 * of an excavator at a block; a dump area it loads from needs an outbound road node.
 */
public class OpenpitTaskCheck extends TaskCheck {

	@Override
	protected List<Issue> validateOneObject(Task task, ValidationContext context) {
		List<Issue> result = super.validateOneObject(task, context);
		// Other kinds of task get only the common checks.
		if (task instanceof HaulageTask haulageTask) {
			checkNotEmpty(Issue.Type.ERROR, task, OpenpitPackage.Literals.HAULAGE_TASK__TRUCK).ifPresent(result::add);
			checkNotEmpty(Issue.Type.ERROR, task, OpenpitPackage.Literals.HAULAGE_TASK__SOURCE_BLOCK).ifPresent(result::add);
			checkNotEmpty(Issue.Type.ERROR, task, OpenpitPackage.Literals.HAULAGE_TASK__DEST_DUMP_AREA).ifPresent(result::add);
			checkNumberPositive(Issue.Type.ERROR, OpenpitPackage.Literals.HAULAGE_TASK__RUNS_COUNT, task).ifPresent(result::add);
			// The source is typed as a transportation source, so it may be a block, a dump area or
			// another source. The rules below differ by kind.
			TransportationSource source = haulageTask.getSourceBlock();
			// A missing source has already been reported above, so the load-out lookup is skipped
			// rather than run against null.
			if (source != null) {
				// Matches by identity: a load-out task must have this very object as its location.
				// For a block its equipment must also be an Excavator; for any other source any
				// equipment counts. The message reads "not set", then the load-out task name, with
				// the excavator name added for a block, and the source's identifier inside the
				// brackets.
				check(context.getScenario().getTasks().stream().noneMatch(t -> t instanceof LoadOutTask loadOut
						&& loadOut.getLocation() == source && (!(source instanceof Block) || loadOut.getEquipment() instanceof Excavator)),
						Issue.Type.ERROR, task, MineTwinMessages.messages().NOT_SET + " (" + MineTwinMessages.messages().OBJECT_LOAD_OUT_TASK
								+ (source instanceof Block ? ": " + OpenPitMessages.messages().OBJECT_EXCAVATOR : "") + ", "
								+ source.getIdentifier() + ")").ifPresent(result::add);
			}
			// A dump area with no outbound MineNode of road type yields a warning, not an error,
			// so it does not count in a filter that keeps only errors.
			if (source instanceof DumpArea dumpArea) {
				check(dumpArea.getOutboundOreFlowNodes().stream().noneMatch(n -> n instanceof MineNode node
						&& node.getMineNodeType() == ArcType.ROAD), Issue.Type.WARNING, task,
						OpenPitMessages.messages().HAULAGE_TASK__SOURCE_DUMP_AREA_SHOULD_CONTAINS_OUTBOUND_ROAD_NODE).ifPresent(result::add);
			}
		}
		return result;
	}
}
