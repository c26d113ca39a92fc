/*
 * Checks that each mine segment has a mine area, checks its arc list, and checks that its arcs
 * form a connected chain in list order.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class MineSegmentCheck extends MultiplyObjectsCheck<MineSegment>{

    public MineSegmentCheck() {
        super(s -> s.getMineSegments());
    }

    @Override
    protected List<Issue> validateOneObject(MineSegment object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        checkNotEmpty(Issue.Type.ERROR, object, DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA)
                .ifPresent(result::add);
        checkListIsEmpty(Issue.Type.ERROR, DatamodelPackage.Literals.MINE_SEGMENT__MINE_ARCS, object)
                .ifPresent(result::add);
        // The arcs are walked in order, and each arc's source node must be the very same object as
        // the previous arc's destination node. The first arc has no predecessor and is never
        // flagged. Example: arcs 1→2 then 3→4 report one error at the second arc, and each break
        // in the chain is reported separately.
        MineArc previousMineArc = null;
        for (MineArc mineArc : object.getMineArcs()) {
            check(previousMineArc != null && previousMineArc.getDestNode() != mineArc.getSourceNode(),
                    Issue.Type.ERROR, object,
                    MineTwinMessages.messages().MINE_SEGMENT__MUST_BE_A_CHAIN_OF_ARCS + " (" +
                    MineTwinMessages.messages().MINE_SEGMENT__MINE_ARCS + ")")
                    .ifPresent(iss -> {
                        result.add(iss);
                        // The tab is set after the issue is added, but the list holds the same
                        // object, so the stored issue carries the tab.
                        iss.setTab(MineTwinMessages.messages().TAB_MINE_ARCS);
                    });
            previousMineArc = mineArc;
        }
        return result;
    }
}
