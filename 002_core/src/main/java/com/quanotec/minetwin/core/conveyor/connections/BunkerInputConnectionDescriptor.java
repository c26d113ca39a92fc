/*
 * Feeds a conveyor from a bunker-backed container through a valve. Material leaves the container's
 * outbound element, passes the valve and enters the conveyor's internal flow at the offset nearest
 * the connection point. The constructor registers the descriptor with the conveyor and attaches
 * the valve to it. connect and disconnect only toggle the link from the container to the valve and
 * the empty-bunker notification. The valve rate follows two independent conditions: the blocked
 * flag and, when the container is a transportation location, its availability. The valve runs at
 * the max output performance only while unblocked and available; otherwise its rate is zero.
 */
package com.quanotec.minetwin.core.conveyor.connections;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.discreterate.FlowEnvironment;
import com.quanotec.discreterate.Valve;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.conveyor.ConveyorControlFeature;
import com.quanotec.minetwin.core.graph.TransportationLocation;
import com.quanotec.utils.Utils;

import java.util.function.Consumer;

public class BunkerInputConnectionDescriptor implements InputConnectionDescriptor {

    protected Valve<Material> connection;
    protected Point connectionPoint;
    protected Conveyor conveyor;
    protected SingleBunkerMaterialContainer connectedInput;
    protected boolean connected = false;
    /**
     * Runs when the connected bunker empties and passes the event to the conveyor's control
     * feature. The lambda reads the conveyor field only when it fires. The same instance is kept
     * so that disconnect removes exactly the handler that connect added.
     */
    protected Consumer<Bunker<Material>> inputBunkerEmptyHandler = b ->
            conveyor.getFeature(ConveyorControlFeature.class).onConnectedInputBunkerEmpty();
    protected boolean blockConveyorModificationIfNotEmpty = false;

    /**
     * The rate the valve returns to on unblock or on regained availability. The shorter
     * constructor passes Double.MAX_VALUE here.
     */
    protected double maxOutputPerformance;
    protected boolean blocked = false;

    public BunkerInputConnectionDescriptor(
            FlowEnvironment<Material> flowEnvironment,
            Point connectionPoint,
            SingleBunkerMaterialContainer connectedInput,
            Conveyor conveyor,
            Valve<Material> connection,
            boolean blockConveyorModificationIfNotEmpty
    ) {
        this(flowEnvironment, connectionPoint, connectedInput, conveyor, connection, Double.MAX_VALUE, blockConveyorModificationIfNotEmpty);
    }

    public BunkerInputConnectionDescriptor(
            FlowEnvironment<Material> flowEnvironment,
            Point connectionPoint,
            SingleBunkerMaterialContainer connectedInput,
            Conveyor conveyor,
            Valve<Material> connection,
            double maxOutputPerformance,
            boolean blockConveyorModificationIfNotEmpty
    ) {
        this.conveyor = conveyor;
        this.connectionPoint = connectionPoint;
        this.connectedInput = connectedInput;
        // Registration happens at construction, so the conveyor lists this descriptor whether or
        // not connect is ever called.
        this.conveyor.getInputConnectionDescriptors().add(this);
        this.connection = connection;
        this.maxOutputPerformance = maxOutputPerformance;
        this.blockConveyorModificationIfNotEmpty = blockConveyorModificationIfNotEmpty;

        if (connectedInput instanceof TransportationLocation) {
            TransportationLocation location = (TransportationLocation) connectedInput;
            // Losing availability always closes the valve. Regaining it reopens the valve only
            // when not blocked, so a block() issued in between is not overridden.
            location.addAvailabilityChangedHandler(() -> {
                if (!location.isAvailable()) {
                    connection.setMaxRate(0.0);
                } else if (!blocked) {
                    connection.setMaxRate(maxOutputPerformance);
                }
            });
        }
        // The valve is attached to the conveyor only here. The connection point's absolute offset
        // along the polyline and the polyline length are passed through Utils.zidz to give the
        // relative offset.
        conveyor.getInternalConveyor().connectInputFlowWithRelativeOffset(connection, Utils.zidz(conveyor.getPolyline().getClosestPointAbsOffset(connectionPoint), conveyor.getPolyline().getLength()));

    }

    public boolean isBlockConveyorModificationIfNotEmpty() {
        return blockConveyorModificationIfNotEmpty;
    }

    @Override
    public void block() {
        blocked = true;
        connection.setMaxRate(0.0);
    }

    @Override
    public void unblock() {
        blocked = false;
        // Mirrors the availability handler: reopens only if the container is not a location or the
        // location is currently available.
        if (!(connectedInput instanceof TransportationLocation) || ((TransportationLocation) connectedInput).isAvailable()) {
            connection.setMaxRate(maxOutputPerformance);
        }
    }

    @Override
    public void connect() {
        // The guard makes connect idempotent; a second call would otherwise connect the bunker
        // again and register the empty handler twice.
        if (!connected) {
            connected = true;
            connectedInput.getOutboundFlowElement().connectToElement(connection);
            connectedInput.getFlowElement().addEmptyHandler(inputBunkerEmptyHandler);
        }
    }

    @Override
    public void disconnect() {
        // Only undoes a link that connect made, so calling it twice or before connect does
        // nothing.
        if (connected) {
            connected = false;
            connectedInput.getOutboundFlowElement().disconnectFrom(connection);
            connectedInput.getFlowElement().removeEmptyHandler(inputBunkerEmptyHandler);
        }
    }

    public FlowElement<Material> getConnection() {
        return connection;
    }

    @Override
    public SingleBunkerMaterialContainer getConnectedInput() {
        return connectedInput;
    }

    @Override
    public Point getConnectionPoint() {
        return connectionPoint;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public Conveyor getConveyor() {
        return conveyor;
    }

}
