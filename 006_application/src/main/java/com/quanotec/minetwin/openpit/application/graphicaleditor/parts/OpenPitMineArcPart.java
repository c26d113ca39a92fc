/*
 * Builds the text label of a mine arc in open-pit scenarios: the arc identifier followed by the
 * blocks that sit on it.
 */
package com.quanotec.minetwin.openpit.application.graphicaleditor.parts;

import com.quanotec.minetwin.application.graphicaleditor.parts.MineArcPart;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;

import java.util.List;

public class OpenPitMineArcPart extends MineArcPart {

    public String getLabelText() {
        Scenario scenario = getContainer();

        if (scenario instanceof OpenpitScenario) {
            OpenpitScenario openpitScenario = (OpenpitScenario) scenario;
            MineArc mineArc = getContent();
            
            List<MineSegment> mineSegmentsOnMineArc = mineArc.getMineSegments();
            
            // A block counts as on this arc when its mine segment is one of the arc's segments.
            // Matching blocks keep the order of the scenario's block list. For arc A1 with blocks
            // B1 and B2 on its segments, the label is "A1 - B1 - B2". With no such blocks it is
            // just "A1".
            List<String> blocksNamesExistingOnArc = openpitScenario.getBlocks().stream()
            		.filter(b -> mineSegmentsOnMineArc.contains(b.getMineSegment()))
            		.toList()
            		.stream()
            		.map(s -> " - " + s.getIdentifier())
            		.toList();
            
            return mineArc.getIdentifier() + String.join("", blocksNamesExistingOnArc);
        }

        // Arcs whose container is not an open-pit scenario get an empty label.
        return "";
    }

}
