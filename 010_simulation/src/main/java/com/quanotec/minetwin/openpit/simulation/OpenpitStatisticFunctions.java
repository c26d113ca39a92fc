/*
 * Binds the generic statistic functions to the open-pit stage enum: a block's cycle counts as
 * finished when it returns to AVAILABLE_FOR_DRILLING, and material counts as extracted at MINED.
 */
package com.quanotec.minetwin.openpit.simulation;

import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.StatisticFunctions;

public class OpenpitStatisticFunctions<M extends Model> extends StatisticFunctions<M, StageStats.Stage> {


    public OpenpitStatisticFunctions(M model) {
        super(model);
    }

    @Override
    protected StageStats.Stage getCycleFinishStage() {
        return StageStats.Stage.AVAILABLE_FOR_DRILLING;
    }

    /**
     * Reads the per-stage mass statistics for one mining type from the open-pit model.
     */
    protected com.quanotec.minetwin.core.StageStats<StageStats.Stage> getMassStats(MiningType type) {
        return ((Model) model).getMassStats(type);
    }

    @Override
    protected StageStats.Stage getMinedStage() {
        return StageStats.Stage.MINED;
    }
}
