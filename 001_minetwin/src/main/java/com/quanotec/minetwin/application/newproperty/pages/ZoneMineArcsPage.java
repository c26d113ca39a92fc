/*
 * Builds the mine arcs tab of a Zone page as a table of the zone's ZONE__MINE_ARCS list. It shows
 * identifier, source node and destination node, and renders each node by its identifier. None of
 * the columns has an editor, so cells only display values. Arcs are added by picking them in the
 * graphical view, with the selection filtered to MineArc instances. Arcs can be removed from the
 * toolbar, and a double-click on a row navigates to that arc.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.Zone;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class ZoneMineArcsPage extends EmfPage<Zone> {

    public ZoneMineArcsPage() {
        super(Zone.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_MINE_ARCS;
    }

    @Override
    protected void createContentsInternal() {
        // observableFeatures lists the identifier and both endpoints, so a row redraws when any of
        // these changes on an arc. The GEF selection filter drops every picked element that is not
        // a MineArc.
        emfTableEditor(MineArc.class)
                .elementsFeature(DatamodelPackage.Literals.ZONE__MINE_ARCS)
                .columns(tableView -> {
                    tableView.column(IdentifiedObject::getIdentifier)
                            .name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)
                            .tooltip(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)
                            .width(200);
                    // format maps the node object to its identifier for display; the cell holds
                    // the node itself.
                    tableView.column(MineArc::getSourceNode)
                            .name(MineTwinMessages.messages().MINE_ARC__SOURCE_NODE)
                            .tooltip(MineTwinMessages.messages().MINE_ARC__SOURCE_NODE)
                            .width(200)
                            .format(IdentifiedObject::getIdentifier);
                    tableView.column(MineArc::getDestNode)
                            .name(MineTwinMessages.messages().MINE_ARC__DEST_NODE)
                            .tooltip(MineTwinMessages.messages().MINE_ARC__DEST_NODE)
                            .width(200)
                            .format(IdentifiedObject::getIdentifier);
                }).observableFeatures(
                        DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER,
                        DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE,
                        DatamodelPackage.Literals.MINE_ARC__DEST_NODE)
                .toolbar()
                .selectElementsFromGefToolItem(ToolItems.selectElementsFromGef().filter(o -> o instanceof MineArc))
                .defaultRemoveElementAction()
                .end()
                .navigateOnDoubleClick()
                .create();
    }
}
