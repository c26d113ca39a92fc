/*
 * Builds a dozer as mobile equipment on the model's road environment and attaches its behaviour as
 * features. These are a feature for leveling dump areas, a feature for dozing mining-front blocks,
 * an equipment-control feature and a statistics feature. The two work features are added with a
 * true flag, the control and stats features without it. The accessors and finishLeveling reach
 * into the leveling feature to read its performance distribution or to cut its current step short.
 */
package com.quanotec.minetwin.openpit.simulation.dozing;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.openpit.simulation.Model;

import java.util.List;

import org.apache.commons.math3.distribution.RealDistribution;

public class Dozer extends MobileEquipment {


    public Dozer(String name, EquipmentType type, boolean bypassRequired, double availability, Model model, GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition, ReturnToBasePolicy returnToBasePolicy,
                 double speedEmpty, List<MineArea> allowedAreas, double workHourCost, double costPerDistanceTraveled, double costPerActiveShift, double costPerMonth,
                 RealDistribution dozingPerformance,
                 RealDistribution dozingLevelingPerformance) {
        // The engine, the road environment and the statistics settings all come from the one model
        // passed in.
        super(model.engine(), name, type, basePosition, returnToBasePolicy, availability, model, model.getRoadsEnvironment(), speedEmpty, bypassRequired, workHourCost, costPerDistanceTraveled, costPerActiveShift, costPerMonth, allowedAreas);

        // The leveling distribution goes to LevelingDozingFeature and the dozing one to
        // DozingFeature, so swapping the last two constructor arguments swaps the two rates.
        addFeature(new LevelingDozingFeature(this, dozingLevelingPerformance), true);
        addFeature(new DozingFeature(this, dozingPerformance), true);

        addFeature(new EquipmentControlFeature(this));

        // Method references are passed, so the slot types are looked up on the model per class
        // when needed rather than fixed here.
        addFeature(new DozerStatsFeature(this, model.detailedStatisticsEnabled(), model::getUtilizationSlotType, model::getTimeUsageSlotTypeSlotType));
    }

    public double getDefaultSpeed() {
        return defaultSpeed;
    }

    public double getMeanLevelingPerformance() {
        // A sample of this distribution is multiplied by elapsed simulation time in
        // LevelingDozingFeature to give leveled mass, so this mean is a rate.
        return getFeature(LevelingDozingFeature.class).getDozingPerformance().getNumericalMean();
    }

    public void finishLeveling(){
        // The guard matters because interruptStep in state NONE throws IllegalStateException; only
        // RELOCATING or DOZING are actually interrupted.
        if (getFeature(LevelingDozingFeature.class).isInsideStep()) {
            getFeature(LevelingDozingFeature.class).interruptStep();
        }
    }

}
