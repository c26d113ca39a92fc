/*
 * Task that assigns a Truck to carry material from a source to a destination over a number of
 * runs.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.Truck;

import org.eclipse.emf.common.util.EList;

public interface HaulageTask extends Task {

    Truck getTruck();


    void setTruck(Truck value);


    /**
     * Although named for a block, the type accepts any TransportationSource, so a DumpArea can be
     * the source.
     */
    TransportationSource getSourceBlock();


    void setSourceBlock(TransportationSource value);


    TransportationDestination getDestDumpArea();


    void setDestDumpArea(TransportationDestination value);


    /**
     * Has no setter; fallback destinations are added to the returned list.
     */
    EList<TransportationDestination> getAlternativeDestinations();


    double getRunsCount();


    void setRunsCount(double value);


} // HaulageTask
