/*
 * Task that assigns one Dozer to level one DumpArea.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.Task;

public interface LevelingDozingTask extends Task {


    Dozer getDozer();


    void setDozer(Dozer value);


    DumpArea getDumpArea();


    void setDumpArea(DumpArea value);


} // LevelingDozingTask
