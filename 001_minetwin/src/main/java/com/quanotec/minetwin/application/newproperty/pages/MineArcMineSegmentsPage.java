/*
 * Builds the Mine Segments tab for a MineArc as a table of the segments held in the arc's mine
 * segments feature, with columns for identifier, mine area and mining front plus a button column.
 * The button and a row double-click turn user actions into broker events that carry the chosen
 * segment, so other views can react to it. Once created, the table section is kept in the
 * protected tablesection field.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.ITableSection;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class MineArcMineSegmentsPage extends EmfPage<MineArc> {
    /**
     * Column widths are scaled through DisplayUtils.getRelativeSize once, when the class is
     * loaded, not each time a page is built.
     */
    protected static int IDENTIFIER_COLUMN_WIDTH = DisplayUtils.getRelativeSize(180);
    protected static int NAME_COLUMN_WIDTH = DisplayUtils.getRelativeSize(180);
    protected static int AREA_COLUMN_WIDTH = DisplayUtils.getRelativeSize(150);
    protected static int MINING_FRONT_COLUMN_WIDTH = DisplayUtils.getRelativeSize(200);

    @PageServiceInject
    private RedrawRestrictionManager redrawRestrictionManager;
    @PageServiceInject
    private DataBindings dataBindings;

    protected ITableSection<MineArc,MineSegment, EMFTable<MineSegment>> tablesection;

    public MineArcMineSegmentsPage() {
        super(MineArc.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_MINE_SEGMENTS;
    }
    
    @Override
    protected void configureInternal(IPageConfiguration<MineArc> pageConfiguration) {
        // Every arc gets the fixed priority 3 regardless of its state.
        pageConfiguration.tabPriority(obj -> 3d);
    }

    @Override
    protected void createContentsInternal() {
        // observableFeatures lists the same three features the columns display, so a row is
        // refreshed when a segment's identifier, mine area or mining front changes.
        tablesection = emfTableEditor(MineSegment.class)
                .elementsFeature(DatamodelPackage.Literals.MINE_ARC__MINE_SEGMENTS)
                .columns(tableView -> {
                    tableView.column(IdentifiedObject::getIdentifier)
                            .name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)
                            .width(IDENTIFIER_COLUMN_WIDTH);
                    // References are shown by identifier. A segment with no mine area, or below no
                    // mining front, shows an empty cell instead of failing on null.
                    tableView.column(MineSegment::getMineArea)
                            .name(MineTwinMessages.messages().MINE_SEGMENT__MINE_AREA)
                            .width(AREA_COLUMN_WIDTH)
                            .format(ma -> ma == null ? "" : ma.getIdentifier())
                            .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_SEGMENT__MINE_AREA);
                    tableView.column(MineSegment::getMiningFront)
                            .name(MineTwinMessages.messages().MINE_SEGMENT__MINING_FRONT)
                            .width(MINING_FRONT_COLUMN_WIDTH)
                            .format(mf -> mf == null ? "" : mf.getIdentifier())
                            .tooltip(MineTwinMessages.messages().MINE_SEGMENT__MINING_FRONT);
                    // The identity mapping hands the whole segment to the handler. The empty
                    // format and 30-pixel width leave only the arrow icon, and a click sends
                    // PROPERTY_PERSPECTIVE_CHANGED with that segment.
                    tableView.column(eq -> eq)
                            .name("")
                            .format("")
                            .width(30)
                            .buttonOnTop()
                            .handler(t -> eventBroker.send("PROPERTY_PERSPECTIVE_CHANGED", t))
                            .icon(PlatformImages.getImage("icons/arrowRight.png", this.getClass()))
                            .build();
                    // A double-click first switches the visibility group to mine segments. It then
                    // sends selection, property-selection and highlight events for the clicked
                    // segment, in that order.
                    tableView.addDoubleClickHandler((ms, event) -> {
                        eventBroker.send("CHANGE_VISIBILITY_GROUP", TreeElementType.MINE_SEGMENTS);
                        eventBroker.send("CHANGE_SELECTED_OBJECT", ms);
                        eventBroker.send("PROPERTY_SELECTION_CHANGED", ms);
                        eventBroker.send("HIGHLIGHT", ms);
                    });
                })
                .observableFeatures(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER,
                        DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA, DatamodelPackage.Literals.MINE_SEGMENT__MINING_FRONT)
                .create();
    }
}
