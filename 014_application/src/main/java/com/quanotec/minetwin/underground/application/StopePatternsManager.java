/*
 * Supplies the stope-specific extra step for the shared mining front pattern handling. The step is
 * a consumer that extends a stope to the full length of its segment and then caps the lengths in
 * its advancement type so that none is longer than the segment.
 */
package com.quanotec.minetwin.underground.application;

import com.quanotec.minetwin.application.MiningFrontPatternsManager;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;

import java.util.function.Consumer;

public class StopePatternsManager extends MiningFrontPatternsManager<Stope> {

    @Override
    public Consumer<Stope> getAdditionalActions() {
        // Stopes without a segment are left unchanged; the returned consumer holds no state, so it
        // can be reused.
        return stope -> {
            if (stope.getMineSegment() != null) {
                double segmentLength = stope.getMineSegment().getLength();
                // The end offset is set to the full segment length, so the stope reaches the end
                // of its segment.
                stope.setEndOffset(segmentLength);
                AdvancementType advancementType;
                if ((advancementType = stope.getAdvancementType()) instanceof ExcavationAdvancementType) {
                    ExcavationAdvancementType aet = (ExcavationAdvancementType) advancementType;
                    // Each length is capped at the segment length but never raised; with a segment
                    // of 40, an ore length of 55 becomes 40 and a bolted length of 12 stays 12.
                    aet.setLenghtWithOre(Math.min(aet.getLenghtWithOre(), segmentLength));
                    aet.setEmptyLength(Math.min(aet.getEmptyLength(), segmentLength));
                    aet.setBoltedLength(Math.min(aet.getBoltedLength(), segmentLength));
                    aet.setScaledLength(Math.min(aet.getScaledLength(), segmentLength));
                } else if ((advancementType = stope.getAdvancementType()) instanceof CleaningAdvancementType) {
                    CleaningAdvancementType clat = (CleaningAdvancementType) advancementType;
                    clat.setLenghtWithOre(Math.min(clat.getLenghtWithOre(), segmentLength));
                    clat.setCleanedLength(Math.min(clat.getCleanedLength(), segmentLength));
                } else if ((advancementType = stope.getAdvancementType()) instanceof ContinuousAdvancementType) {
                    ContinuousAdvancementType coat = (ContinuousAdvancementType) advancementType;
                    // For continuous advancement, only the empty length is capped.
                    coat.setEmptyLength(Math.min(coat.getEmptyLength(), segmentLength));
                }
            }
        };
    }
}
