/*
 * Task that moves one Excavator to a destination Block.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.Task;

public interface ExcavatorRelocationTask extends Task {

    Excavator getExcavator();


    void setExcavator(Excavator value);


    Block getDestBlock();


    void setDestBlock(Block value);


} // ExcavatorRelocationTask
