/*
 * Base for fixed-position equipment where mobile equipment replenishes energy. It records its
 * graph position, a display point and a height, and it carries an availability flag. At
 * construction it attaches idling, mine-area assignment, shift and equipment-control features. The
 * replenishment feature checks this mine-area assignment and the available flag when it decides
 * whether a vehicle may use the station.
 */
package com.quanotec.minetwin.core.energy.replenishment;

import com.quanotec.geometry.Point;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.ILocatableObject;

import java.util.List;

public abstract class AbstractEnergyReplenishmentStation extends Equipment implements ILocatableObject {
    protected Model model;
    protected GeometricGraphPosition<RoadNode, RoadGraphArc> position;
    protected Point point;
    protected double z;
    /**
     * Starts true; stations with this flag cleared are skipped when vehicles choose a station.
     */
    protected boolean available = true;

    public AbstractEnergyReplenishmentStation(Model model, String name, Point point, double z, EquipmentType type, GeometricGraphPosition<RoadNode, RoadGraphArc> position, List<MineArea> mineAreas) {
        // The base Equipment receives the graph position's point, while getPoint returns the
        // separately passed point until setPosition replaces it.
        super(model.engine(), name, type, position.getPoint());
        this.model = model;
        this.position = position;
        this.point = point;
        this.z = z;

        addFeature(new IdlingFeature(this));
        addFeature(new AssignmentFeature(this, position, mineAreas));
        addFeature(new ShiftsFeature(this, model.getShiftsEventContainer(), false));
        addFeature(new EquipmentControlFeature(this));
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Replaces the point given at construction with the new position's own point, so the two stay
     * consistent.
     */
    public void setPosition(GeometricGraphPosition<RoadNode, RoadGraphArc> position) {
        this.position = position;
        this.point = position.getPoint();
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getPosition() {
        return position;
    }

    public Model getModel() {
        return model;
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public Point getPoint() {
        return point;
    }

    @Override
    public double getZ() {
        return z;
    }

    @Override
    public String toString() {
        return getName();
    }

}
