/*
 * Groups road graph arcs under a name and aggregates per-arc figures into zone totals. Arcs are
 * added one at a time through addArc. Each getter then streams over the list to get the zone's
 * forward-arc length, its loaded and empty transporter speeds, and its haulage length-mass.
 */
package com.quanotec.minetwin.core;

import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Zone {
    private String name;
    private  List<RoadGraphArc> arcs = new ArrayList<>();

    public Zone(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Add an arc to the zone
     * @param arc arc to add
     */
    public void addArc(RoadGraphArc arc){
        arcs.add(arc);
    }

    /**
     * NaN marks the length as not yet computed. The first getTotalLength call stores the sum, so
     * later calls return the stored value and count only arcs added before that first call.
     */
    double totalLength = Double.NaN;

    public double getTotalLength() {
        if (Double.isNaN(totalLength)) {
            // Only arcs whose isForwardArc is true are summed; other arcs add nothing to the
            // length.
            totalLength = arcs.stream().filter(a -> a.isForwardArc())
                    .mapToDouble(a -> a.getLength()).sum();
        }
        return totalLength;
    }


    public double getAverageTransporterLoadedSpeed(){
        // Passes the summed loaded distance over all arcs and the summed loaded time over all arcs
        // to Utils.zidz, rather than averaging per-arc speeds.
        return Utils.zidz(arcs.stream().mapToDouble(RoadGraphArc::getTotalTransportersLoadedDistanceTraveled).sum(),
                arcs.stream().mapToDouble(RoadGraphArc::getTotalTransportersLoadedTimeSpent).sum());
    }

    public double getAverageTransporterEmptySpeed(){
        return Utils.zidz(arcs.stream().mapToDouble(RoadGraphArc::getTotalTransportersEmptyDistanceTraveled).sum(),
                arcs.stream().mapToDouble(RoadGraphArc::getTotalTransportersEmptyTimeSpent).sum());
    }

    public double getTotalHaulageLengthMass(){
        return arcs.stream().mapToDouble(RoadGraphArc::getTotalHaulageLengthMass).sum();
    }
}
