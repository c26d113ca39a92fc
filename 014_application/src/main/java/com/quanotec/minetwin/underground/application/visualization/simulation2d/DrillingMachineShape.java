/*
 * Adds the drill-type-specific parts of a drilling machine on top of the shared
 * DrillingMachineShape, picking one of two layouts from the machine's drill type.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.underground.simulation.drilling.DrillType;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachine;

import java.util.function.Supplier;

public class DrillingMachineShape extends com.quanotec.minetwin.application.visualization.simulation2d.DrillingMachineShape<DrillingMachine> {
    public DrillingMachineShape(DrillingMachine drillingMachine, Supplier<Boolean> detailedAnimation) {
        super(drillingMachine, detailedAnimation);
    }

    @Override
    protected void fillDrillingMachineType(GroupShape internalGroupShape, Supplier<Boolean> detailedAnimation) {
        // Horizontal drills get two 6-wide rings at x 18 and 36, with 10-wide wheels at 7–17 and
        // 43–53. Every other drill type gets one 12-wide ring at 24–36, with 16-wide wheels at
        // 7–23 and 37–53. Both layouts are symmetric about x = 30. transportUnit, silver and
        // orange come from the superclass.
        if (transportUnit.getDrillType() == DrillType.HORIZONTAL){
            //two rings
            withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(18, 0), () -> 6.0, () -> 78.0, () -> silver);
            withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(36, 0), () -> 6.0, () -> 78.0, () -> silver);
            //wheels
            withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(7, 38), () -> 10.0, () -> 4.0, () -> orange);
            withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(43, 38), () -> 10.0, () -> 4.0, () -> orange);
        } else {
            withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(24, 0), () -> 12.0, () -> 78.0, () -> silver);
            //wheels
            withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(7, 38), () -> 16.0, () -> 4.0, () -> orange);
            withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(37, 38), () -> 16.0, () -> 4.0, () -> orange);
        }
    }
}
