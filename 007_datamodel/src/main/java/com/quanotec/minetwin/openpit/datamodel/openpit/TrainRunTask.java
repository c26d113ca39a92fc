/*
 * Task that assigns a Train to run between a source DumpArea and a destination DumpArea.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.Train;

public interface TrainRunTask extends Task {

    Train getTrain();


    void setTrain(Train value);


    DumpArea getSourceDumpArea();


    void setSourceDumpArea(DumpArea value);


    DumpArea getDestDumpArea();


    void setDestDumpArea(DumpArea value);


}
