/*
 * Reports an error for a mine node whose connected arcs are not all of one arc type. It uses the
 * map from node to arcs that the validation context holds.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class MineNodeCheck extends MultiplyObjectsCheck<MineNode>{

    public MineNodeCheck() {
        super(s -> s.getMineNodes());
    }

    @Override
    protected List<Issue> validateOneObject(MineNode object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        ArcType arcType = null;
        // A node with no entry in the map has no connected arcs and yields no issues.
        if (context.getConnectedArcs().get(object) == null) return result;
        for (MineArc mineArc : context.getConnectedArcs().get(object)) {
            // The first arc's type becomes the reference and each later arc is compared with it.
            // The first mismatch adds one error and stops, so a node gets at most one issue; for
            // example, types CONVEYOR, CONVEYOR, RAIL are reported at the third arc.
            if (arcType == null) arcType = mineArc.getType();
            else {
                check(arcType != mineArc.getType(),
                        Issue.Type.ERROR,
                        object,
                        MineTwinMessages.messages().INCONSISTENT_MINE_NODE_TYPE).ifPresent(result::add);
                if (arcType != mineArc.getType()) return result;
            }
        }
        return result;
    }
}
