/*
 * Describes one conveyor feeding another at a point along the receiving conveyor, through a
 * connecting element that is either a bunker or a split. Blocking pauses the feed without unwiring
 * it. For a bunker it zeroes the max outflow rate. For a split it saves the fraction sent to the
 * receiving conveyor, sets it to zero and restores it on unblock. connect attaches the element to
 * the receiving conveyor at the relative offset nearest the point, and disconnect detaches it. The
 * constructor only registers the descriptor with the receiving conveyor and does no flow wiring.
 */
package com.quanotec.minetwin.core.conveyor.connections;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowConnection;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.discreterate.Split;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.utils.Utils;

public class ConveyorInputConnectionDescriptor implements InputConnectionDescriptor {

    protected Point connectionPoint;
    protected FlowElement<Material> connection;

    protected Conveyor inputConveyor;
    protected Conveyor outputConveyor;
    /**
     * isConnected reports true from construction until disconnect is called, even if connect has
     * never run.
     */
    protected boolean connected = true;
    protected boolean blocked = false;
    /**
     * Holds the split fraction saved by block so unblock can restore it. It is NaN until the first
     * block of a split.
     */
    protected double blockedFraction = Double.NaN;

    public ConveyorInputConnectionDescriptor(FlowEnvironment<Material> flowEnvironment, Point connectionPoint, Conveyor inputConveyor, Conveyor outputConveyor, FlowElement<Material> connection) {
        this.inputConveyor = inputConveyor;
        this.outputConveyor = outputConveyor;
        this.connection = connection;
        this.connectionPoint = connectionPoint;
        this.outputConveyor.getInputConnectionDescriptors().add(this);
    }

    @Override
    public void block() {
        // The guard stops a repeated block from overwriting the saved fraction with the zero it
        // just set.
        if (!blocked) {
            FlowElement element;
            if ((element = connection) instanceof Bunker) {
                Bunker<Material> b = (Bunker) element;
                b.setMaxOutflowRate(0.0);
            } else {
                // Only bunker and split elements are handled; any other element type throws.
                if (!((element = connection) instanceof Split))
                    throw new RuntimeException("Inconsistent state");

                Split<Material> s = (Split) element;

                // A split may feed several elements; the inflow connection whose previous element
                // is this split is the branch into the receiving conveyor.
                FlowConnection<Material> splitConnection = outputConveyor.getInflowConnections().stream().filter(ic -> ic.getPrevElement() == s)
                        .findFirst().orElse(null);
                blockedFraction = s.getOutflowRateFraction(splitConnection);
                s.setOutflowRateFraction(splitConnection, 0.0);
            }

            blocked = true;
        }
    }

    @Override
    public void unblock() {
        if (blocked) {
            FlowElement element;
            if ((element = connection) instanceof Bunker) {
                Bunker<Material> b = (Bunker)element;
                // Unblocking a bunker sets Double.MAX_VALUE rather than any limit it had before
                // block.
                b.setMaxOutflowRate(Double.MAX_VALUE);
            } else {
                if (!((element = connection) instanceof Split))
                    throw new RuntimeException("Inconsistent state");

                Split<Material> s = (Split)element;

                FlowConnection<Material> splitConnection = outputConveyor.getInflowConnections().stream().filter(ic -> ic.getPrevElement() == s)
                        .findFirst().orElse(null);
                s.setOutflowRateFraction(splitConnection, blockedFraction);
                blockedFraction = 0.0;
            }

            blocked = false;
        }
    }

    @Override
    public void connect() {
        connected = true;
        outputConveyor.getInternalConveyor().connectInputFlowWithRelativeOffset(connection, Utils.zidz(outputConveyor.getPolyline().getClosestPointAbsOffset(connectionPoint), outputConveyor.getPolyline().getLength()));
    }

    @Override
    public void disconnect() {
        connected = false;
        connection.disconnectFrom(outputConveyor.getFlowElement());
    }

    public FlowElement<Material> getConnection() {
        return connection;
    }

    @Override
    public Conveyor getConveyor() {
        return outputConveyor;
    }

    @Override
    public Conveyor getConnectedInput() {
        return inputConveyor;
    }

    @Override
    public Point getConnectionPoint() {
        return connectionPoint;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }
}
