/*
 * Puts the generic material-mix page to work for blocks. It passes the Block class to the
 * superclass and places the page on the material containment records tab.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.minetwin.application.newproperty.pages.MaterialMixPage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;

public class BlockMaterialMixPage extends MaterialMixPage<Block> {

    public BlockMaterialMixPage() {
        super(Block.class);
    }

    @Override
    protected String getTab() {
        // The tab label comes from the shared messages, not the open-pit ones.
        return MineTwinMessages.messages().TAB_MATERIAL_CONTAINMENT_RECORDS;
    }

}
