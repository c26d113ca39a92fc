/*
 * Mine arc for conveyors that requires its reverse arc to be a conveyor arc too, and keeps a typed
 * reference to it.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.geometry.Polyline;
import com.quanotec.graphagent.GeometricGraphArc;

@SuppressWarnings("checkstyle:VisibilityModifier")
public class ConveyorGraphArc extends AbstractMineGraphArc {

    private ConveyorGraphArc reverseConveyorGraphArc;

    public ConveyorGraphArc(Polyline polyline, boolean isForwardArc, double beginZ, double endZ, double scaledLength) {
        super(polyline, isForwardArc, beginZ, endZ, scaledLength);
    }

    public ConveyorGraphArc getReverseConveyorGraphArc() {
        return reverseConveyorGraphArc;
    }

    /**
     * The base class stores the reverse arc before the type check. A non-conveyor argument is
     * therefore still set there when the exception is thrown, while the typed field keeps its old
     * value.
     */
    @Override
    public void setReverseArc(GeometricGraphArc reverseArc) {
        super.setReverseArc(reverseArc);
        if (reverseArc instanceof ConveyorGraphArc) {
            this.reverseConveyorGraphArc = (ConveyorGraphArc) reverseArc;
        } else {
            throw new IllegalArgumentException(reverseArc + " must implement ConveyorGraphArc");
        }
    }
}
