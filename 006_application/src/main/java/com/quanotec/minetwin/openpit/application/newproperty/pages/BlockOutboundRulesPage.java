/*
 * Hooks the generic outbound-rules page up to blocks by handing the Block class to its
 * constructor.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.minetwin.application.newproperty.pages.OutboundRulesPage;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;

public class BlockOutboundRulesPage extends OutboundRulesPage<Block> {

    public BlockOutboundRulesPage() {
        super(Block.class);
    }
}
