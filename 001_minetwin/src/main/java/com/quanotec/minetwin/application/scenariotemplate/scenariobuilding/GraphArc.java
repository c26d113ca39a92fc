/*
 * Pairs an id with a 3D polyline; splitting it at offsets yields pieces that all keep the parent's
 * id.
 */
package com.quanotec.minetwin.application.scenariotemplate.scenariobuilding;

import com.quanotec.geometry.geometry3d.PolylineWithZProfile;

import java.util.List;

public record GraphArc(
        String id,
        PolylineWithZProfile polyline
        
) {

    /**
     * Pieces share one id, so they differ only by their polylines.
     */
    public List<GraphArc> splitByAbsOffsets(List<Double> absOffsets) {
        List<PolylineWithZProfile> splittedPolylines = polyline.splitAtAbsOffsets(absOffsets);
        return splittedPolylines.stream().map(polyline -> new GraphArc(id, polyline)).toList();
    }
}
