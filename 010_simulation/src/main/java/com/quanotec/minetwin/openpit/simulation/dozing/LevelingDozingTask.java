/*
 * A leveling task tied to one dump area, with an infinite work amount and remaining work always
 * reported. It counts as done only when the dump area's leveling extension reports that no more
 * leveling is needed. The scheduled volume is only stored and read back.
 */
package com.quanotec.minetwin.openpit.simulation.dozing;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.openpit.simulation.DumpArea;

public class LevelingDozingTask extends EquipmentTask<Dozer> {

    protected DumpArea dumpArea;
    protected double schedulingLevelingVolume;

    public LevelingDozingTask(int id, double beginTime, double endTime, Dozer dozer, DumpArea dumpArea, double leveleingVolume) {
        // The work amount is infinite, so completion is decided by isPlannedWorkCompleted and not
        // by the work done.
        super(id, beginTime, endTime, Double.POSITIVE_INFINITY, dozer);
        this.dumpArea = dumpArea;
        this.schedulingLevelingVolume = leveleingVolume;
    }

    public DumpArea getDumpArea() {
        return dumpArea;
    }

    public double getSchedulingLevelingVolume() {
        return schedulingLevelingVolume;
    }
    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        return dumpArea.getInboundPosition();
    }

    public boolean hasRemainingWork() {
        // Always true; whether the task is done is decided through the dump area instead.
        return true;
    }

    @Override
    public boolean isPlannedWorkCompleted() {
        return !getDumpArea().getLevelingVolumeExtension().isLevelingRequired();
    }
}
