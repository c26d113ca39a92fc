/*
 * Tracks what a mobile feeder is doing through a three-state machine and holds its position data.
 * checkWorkingState recomputes the state when the bunker empties, when its inflow rate changes,
 * and when a transfer descriptor is added or removed. The bunker handlers are registered in
 * initialize, so the state follows the bunker only after that runs. The feature also keeps the
 * inbound mine node used to build road positions and the outbound conveyor with an offset, which
 * the stats feature reads.
 */
package com.quanotec.minetwin.underground.simulation.mobilefeeder;

import com.quanotec.discreterate.Bunker;
import com.quanotec.engine.StateMachine;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.conveyor.connections.InputConnectionDescriptor;
import com.quanotec.minetwin.core.features.StatefulFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;

import java.util.ArrayList;
import java.util.List;

public class MobileFeedingFeature extends StatefulFeature<Object> {

    /**
     * Every pair of distinct states has a transition, so checkWorkingState can move from any state
     * to any other.
     */
    public enum State { WAITING, WORKING, TRANSFERING }
    /**
     * A non-empty list forces TRANSFERING. Duplicates are allowed, and one remove drops one entry.
     */
    protected List<InputConnectionDescriptor> currentActiveTransferDescriptors;
    protected RoadNode inboundMineNode;
    protected Conveyor outboundConveyor;
    protected double currentConveyorAbsoluteOffset;
    /**
     * Set only through setAvailable and not read by MobileFeeder.isAvailable.
     */
    protected boolean available;

    public MobileFeedingFeature(MobileFeeder container,
                                RoadNode inboundMineNode) {
        super(container);
        this.currentActiveTransferDescriptors = new ArrayList<>();
        this.available = true;
        this.inboundMineNode = inboundMineNode;
    }

    @Override
    public void initialize() {
        super.initialize();
        // Both handlers ignore the bunker argument and re-evaluate the whole state.
        container().getBunker().addEmptyHandler((b) -> checkWorkingState());
        container().getBunker().addInRateChangedHandler((b) -> checkWorkingState());
    }

    protected StateMachine<Object> createStateMachine() {
        // The machine starts in WAITING.
        return new StateMachine<Object>(
                State.values(),
                State.WAITING,
                engine())
                .addTransition(State.WAITING, State.WORKING)
                .addTransition(State.WAITING, State.TRANSFERING)

                .addTransition(State.WORKING, State.WAITING)
                .addTransition(State.WORKING, State.TRANSFERING)

                .addTransition(State.TRANSFERING, State.WAITING)
                .addTransition(State.TRANSFERING, State.WORKING);
    }

    public List<InputConnectionDescriptor> getCurrentActiveTransferDescriptors() {
        // Returns the live list, and changes made through it do not run checkWorkingState, so
        // state stays current only via the add and remove methods.
        return currentActiveTransferDescriptors;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Priority is any active transfer first, then inflow, then empty. With inflow 0 but material
     * still in the bunker, no message is sent unless the state is TRANSFERING, which then moves to
     * WORKING. For example, WORKING persists while the bunker
     * drains, until the empty handler fires.
     */
    protected void checkWorkingState() {
        Bunker<Material> b = container().getBunker();
        if (!currentActiveTransferDescriptors.isEmpty()) {
            // Messages are sent only on a real change, never to re-enter the current state.
            if (currentState() != State.TRANSFERING) {
                stateMachine().receiveMessage(State.TRANSFERING);
            }
        } else {
            // Example: inflow 0, bunker holding material, state TRANSFERING just after the last
            // descriptor was removed, so this moves to WORKING; the same bunker in WAITING sends
            // nothing.
            if ((b.getInflowRate() > 0 || (!b.isEmpty() && currentState() == State.TRANSFERING))
                    && (currentState() != State.WORKING)) {
                stateMachine().receiveMessage(State.WORKING);
            }
            // This and the check above cannot both fire, since the first needs inflow above 0 or a
            // non-empty bunker.
            if (b.getInflowRate() == 0 && b.isEmpty() && (currentState() != State.WAITING)) {
                stateMachine().receiveMessage(State.WAITING);
            }
        }
    }

    public boolean isInTransfer() {
        return !currentActiveTransferDescriptors.isEmpty();
    }

    public void addCurrentActiveTransferDescriptor(InputConnectionDescriptor descriptor) {
        currentActiveTransferDescriptors.add(descriptor);
        // Re-evaluated at once, so the first descriptor moves the state to TRANSFERING.
        checkWorkingState();
    }

    public void removeCurrentActiveTransferDescriptor(InputConnectionDescriptor descriptor) {
        currentActiveTransferDescriptors.remove(descriptor);
        // After the last descriptor goes, the state falls to WORKING or WAITING depending on the
        // bunker.
        checkWorkingState();
    }

    public void setInboundMineNode(RoadNode inboundMineNode) {
        // Changes what getPosition and getQueuePosition return from then on; no handler is
        // notified.
        this.inboundMineNode = inboundMineNode;
    }
    public RoadNode getInboundMineNode() {
        return inboundMineNode;
    }

    /**
     * Both values are set together, and the stats slots read them on the next state entry.
     */
    public void setOutboundConveyor(Conveyor outboundConveyor, double currentConveyorAbsoluteOffset) {
        this.outboundConveyor = outboundConveyor;
        this.currentConveyorAbsoluteOffset = currentConveyorAbsoluteOffset;
    }

    public double getCurrentConveyorAbsoluteOffset() {
        return currentConveyorAbsoluteOffset;
    }

    public Conveyor getOutboundConveyor() {
        return outboundConveyor;
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getPosition() {
        // Looks up the inbound node in the model's road graph and wraps it in a new position on
        // every call.
        return new GeometricGraphPosition<>(container()
                .getModel()
                .getRoadsEnvironment()
                .getGraph()
                .getNode(inboundMineNode));
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getQueuePosition() {
        // Built exactly like getPosition, so the queue position is the feeding node itself.
        return new GeometricGraphPosition<>(container()
                .getModel()
                .getRoadsEnvironment()
                .getGraph()
                .getNode(inboundMineNode));
    }

    @Override
    public MobileFeeder container() {
        return (MobileFeeder) super.container();
    }
}
