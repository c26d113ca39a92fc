/*
 * Validates each conveyor: its numeric settings, its reversion records and its arc path. The arcs
 * must all be conveyor arcs and form a chain in which each arc ends where the next begins. The
 * last node must not close back on the first. It also compares the storages fed at the last arc's
 * end node with other conveyors having an arc sourced at this conveyor's first node. Arc issues
 * carry the mine arcs tab.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.ConveyorReversionRecord;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.Literals;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ConveyorCheck extends MultiplyObjectsCheck<Conveyor> {
    public ConveyorCheck() {
        super(s -> s.getConveyors());
    }

    @Override
    protected List<Issue> validateOneObject(Conveyor object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.CONVEYOR__PERFORMANCE, object)
                .ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, DatamodelPackage.Literals.CONVEYOR__SPEED, object)
                .ifPresent(result::add);
        check(object.getMineArcs().isEmpty(), Issue.Type.ERROR, object, MineTwinMessages.messages().CONVEYOR_HAVE_NO_SEGMENTS)
                .ifPresent(iss -> {
                    result.add(iss);
                    iss.setTab(MineTwinMessages.messages().TAB_MINE_ARCS);
                });

        // An output bunker capacity below 1, such as 0, fails, while 1 passes. The field's literal
        // is appended in parentheses.
        check(object.getOutputBunkerCapacity() < 1, Issue.Type.ERROR, object, MineTwinMessages.messages().VALUE_SHOULD_BE_A_NUMBER_MORE_OR_EQUALS_1
                + " (" + Literals.literal(DatamodelPackage.Literals.CONVEYOR__OUTPUT_BUNKER_CAPACITY) + ")")
                .ifPresent(result::add);

        // Each reversion record is checked on its own, and its issues are raised on the record and
        // tagged with the reversion schedule tab.
        for (ConveyorReversionRecord reversionRecord : object.getReversionRecords()) {
            checkNotEmpty(Issue.Type.ERROR, reversionRecord, DatamodelPackage.Literals.CONVEYOR_REVERSION_RECORD__SCHEDULE)
                    .ifPresent(iss -> {
                        result.add(iss);
                        iss.setTab(MineTwinMessages.messages().TAB_CONVEYOR_REVERSION_SCHEDULE);
                    });
            checkNumberNonNegative(Issue.Type.ERROR, DatamodelPackage.Literals.CONVEYOR_REVERSION_RECORD__DURATION, reversionRecord)
                    .ifPresent(iss -> {
                        result.add(iss);
                        iss.setTab(MineTwinMessages.messages().TAB_CONVEYOR_REVERSION_SCHEDULE);
                    });
        }

        // Raises one issue per non-conveyor arc, naming that arc, so every offending arc is
        // listed.
        for (MineArc arc : object.getMineArcs()) {
            check(arc.getType() != ArcType.CONVEYOR, Issue.Type.ERROR, object,
                    MineTwinMessages.messages().INCONSISTENT_CONVEYOR_ARC + ": '" + arc.getIdentifier() + "'")
                    .ifPresent(iss -> {
                        result.add(iss);
                        iss.setTab(MineTwinMessages.messages().TAB_MINE_ARCS);
                    });
        }

        if (!object.getMineArcs().isEmpty()) {
            // Nodes are compared by identity. A single arc from node A back to A triggers this
            // warning.
            check(object.getMineArcs().get(0).getSourceNode() == object.getMineArcs()
                    .get(object.getMineArcs().size() - 1).getDestNode(), Issue.Type.WARNING, object,
                    MineTwinMessages.messages().CONVEYOR_BEGIN_NODE_CANNOT_BE_THE_SAME_AS_END_NODE)
                    .ifPresent(iss -> {
                        result.add(iss);
                        iss.setTab(MineTwinMessages.messages().TAB_MINE_ARCS);
                    });

            // the conveyor's MineArcs must form a consecutive chain
            for (int i = 1; i < object.getMineArcs().size(); i++) {
                MineArc currentArc = object.getMineArcs().get(i);
                MineArc previousArc = object.getMineArcs().get(i - 1);
                // Stops at the first gap, so several gaps yield one error. With arcs A→B then C→D,
                // index 1 sees B differ from C and reports.
                if (previousArc.getDestNode() != currentArc.getSourceNode()) {
                    check(true, Issue.Type.ERROR, object, MineTwinMessages.messages().CONVEYOR_MINE_ARCS_MUST_BE_A_CHAIN)
                            .ifPresent(result::add);
                    break;
                }
            }
        }

        if (!object.getMineArcs().isEmpty()) {
            MineNode sourceNode = object.getMineArcs().getFirst().getSourceNode();
            List<IdentifiedObject> outboundConnections = getOutboundConnectionsCount(object, context);
            List<IdentifiedObject> outboundConveyorConnections = new ArrayList<>();
            for (Conveyor otherConveyor : object.getScenario().getConveyors()) {
                if (otherConveyor == object)
                    continue;
                // Only source nodes count, so a conveyor that merely ends at this node is not
                // collected.
                Set<MineNode> otherConveyorNodes = otherConveyor.getMineArcs().stream().map(MineArc::getSourceNode).distinct().collect(Collectors.toSet());
                if (otherConveyorNodes.contains(sourceNode)) {
                    outboundConveyorConnections.add(otherConveyor);
                }
            }
            List<IdentifiedObject> combinedConnections = Combinatorics.union(new List[]{outboundConnections,
                    outboundConveyorConnections});
            // Errors when the conveyor feeds more than one storage, or exactly one storage while
            // some other conveyor has an arc sourced at its first node. No storages passes
            // regardless of conveyors. The message lists at most three identifiers from the union
            // and adds "..." beyond that.
            check((outboundConnections.size() > 1) ||
                            (outboundConnections.size() == 1 && outboundConveyorConnections.size() > 0), Issue.Type.ERROR, object,
                    MineTwinMessages.messages().INCONSISTENT_CONVEYOR_OUTBOUND_CONNECTIONS + " (" +
                            combinedConnections.stream().limit(3).map(c -> c.getIdentifier()).collect(Collectors.joining(", "))
                            + (combinedConnections.size() > 3 ? "..." : "") + ")").ifPresent(result::add);
        }

        return result;
    }

    /**
     * Collects storages whose inbound ore flow nodes include, by identity, the destination node of
     * the conveyor's last arc. With no arcs, the list is empty.
     */
    protected List<IdentifiedObject> getOutboundConnectionsCount(Conveyor object, ValidationContext context) {
        List<IdentifiedObject> outboundConnections = new ArrayList<>();
        if (!object.getMineArcs().isEmpty()) {
            MineNode destNode = object.getMineArcs().getLast().getDestNode();
            for(Storage storage : object.getScenario().getStorages())
                if(storage.getInboundOreFlowNodes().stream().anyMatch(ofn -> ofn == destNode))
                    outboundConnections.add(storage);
            return outboundConnections;
        } else
            return outboundConnections;
    }
}
