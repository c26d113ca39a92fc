/*
 * Specialises idling for a train. Entering the idling state immediately asks equipment control to
 * dispatch the train again. The train counts as being at its idle node when its assigned base
 * position lies on its long agent's self path, or when it stands at that position in either
 * direction.
 */
package com.quanotec.minetwin.core.rail;

import com.quanotec.engine.StateMachine;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;

public class MineTrainIdlingFeature extends IdlingFeature {
    public MineTrainIdlingFeature(MineTrain container) {
        super(container);
    }

    @Override
    public MineTrain container() {
        // The constructor only accepts a MineTrain, so this cast holds.
        return (MineTrain) super.container();
    }

    @Override
    protected StateMachine<Object> createStateMachine() {
        // Keeps the base idling state machine and adds one entry action, so an idle train is
        // offered new work as soon as it starts idling.
        return super.createStateMachine()
                .addEnterAction(IdlingFeature.State.IDLING, e -> getFeatureOrThrow(EquipmentControlFeature.class).tryDispatch());
    }

    @Override
    protected boolean isInIdleNode() {
        if (hasFeature(AssignmentFeature.class)) {
            // If the feature is not present, it is as if there is no assignment.

            TrainFeature trainFeature = getFeatureOrThrow(TrainFeature.class);
            // Either test is enough. The first matches when the base position falls on the stretch
            // covered by the self path. The second matches when the agent stands at the position
            // or its reverse. TrainFeature must exist whenever an assignment does, or
            // getFeatureOrThrow fails.
            if (trainFeature.getGraphAgent().getSelfPath().containsPosition(getFeature(AssignmentFeature.class).getBasePosition())
                    || getFeature(GraphAgentFeature.class).isAtPositionOrReverse(getFeature(AssignmentFeature.class).getBasePosition()))
                return true;
        }
        return false;
    }
}
