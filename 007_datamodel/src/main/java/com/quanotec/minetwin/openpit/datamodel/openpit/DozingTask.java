/*
 * Task that pairs one Dozer with the Block it works on.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.Task;

public interface DozingTask extends Task {
    Dozer getDozer();


    void setDozer(Dozer value);


    Block getBlock();


    void setBlock(Block value);

} // DozingTask
