/*
 * Contract for a material source feeding a conveyor at a point: wire and unwire it, pause and
 * resume its flow, and report the source, point and conveyor.
 */
package com.quanotec.minetwin.core.conveyor.connections;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.SingleFlowElementMaterialContainer;
import com.quanotec.minetwin.core.conveyor.Conveyor;

public interface InputConnectionDescriptor {

    void connect();

    void disconnect();

    void block();

    void unblock();

    boolean isConnected();

    SingleFlowElementMaterialContainer getConnectedInput();

    Point getConnectionPoint();

    Conveyor getConveyor();
}
