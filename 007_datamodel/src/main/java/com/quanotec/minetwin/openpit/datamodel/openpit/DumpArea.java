/*
 * Open-pit stockpile or dump that belongs to an OpenpitScenario and holds stock limits, quality
 * bounds and leveling settings.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.Asset;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;

import org.eclipse.emf.common.util.EList;

/**
 * It extends both TransportationSource and TransportationDestination, so material can be hauled
 * into and out of the same area. For example, TrainRunTask uses a DumpArea at both ends, and
 * HaulageTask can take one as its source or destination.
 */
public interface DumpArea extends LocatableObject, TransportationSource, TransportationDestination, OreFlowDestination, MaterialMixContainer, OreFlowNode, LabelObject, Asset {

    OpenpitScenario getScenario();


    void setScenario(OpenpitScenario value);


    int getUnloadingPointsCount();


    void setUnloadingPointsCount(int value);


    double getMinQuality();


    void setMinQuality(double value);


    double getMaxQuality();


    void setMaxQuality(double value);


    double getInitialQuantity();


    void setInitialQuantity(double value);


    double getInitialStockDensity();


    void setInitialStockDensity(double value);


    double getCapacity();


    void setCapacity(double value);


    boolean isIncluded();


    void setIncluded(boolean value);


    /**
     * Has no setter, so the linked mine areas are changed through the returned list.
     */
    EList<MineArea> getMineAreas();


    /**
     * A relative stock limit for accepting trucks, as opposed to the absolute capacity above it.
     */
    double getMaxRelativeStockToAcceptTrucks();


    void setMaxRelativeStockToAcceptTrucks(double value);


    /**
     * Together with the leveling threshold, this flag controls leveling work on the area, which
     * LevelingDozingTask assigns to a Dozer.
     */
    boolean isShouldBeLeveling();


    void setShouldBeLeveling(boolean value);


    double getLevelingThreshold();


    void setLevelingThreshold(double value);


    boolean isMovementThroughWhileLeveling();


    void setMovementThroughWhileLeveling(boolean value);


} // DumpArea
