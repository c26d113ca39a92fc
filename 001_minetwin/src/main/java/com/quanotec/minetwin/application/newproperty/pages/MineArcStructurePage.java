/*
 * Edits the geometry of a mine arc: which mine nodes it starts and ends at, those nodes' X, Y and
 * Z coordinates, and its ordered list of bendpoints. The coordinate editors are bound to detail
 * values that follow the arc's current source and destination nodes, so picking a different node
 * in an autocomplete field moves the editors to that node. Two toolbar actions act on the arc. One
 * sets each bendpoint's Z by interpolating between the end node heights along the arc's horizontal
 * path. The other swaps the end nodes and reverses the bendpoint order. Both build a single
 * compound command on the shared command stack, so each can be undone in one step.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.tables.Table;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.edit.command.MoveCommand;
import org.eclipse.emf.edit.command.SetCommand;

public class MineArcStructurePage extends EmfPage<MineArc> {

    /**
     * Follows the current arc's source node; the X, Y and Z editors below write into that node
     * object, not into the arc.
     */
    private IObservableValue<MineNode> sourceMineNode = //
            EMFProperties.value(DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE) //
                    .observeDetail(observable);

    /**
     * Same as the source node value, but for the arc's destination node, feeding the second group
     * of coordinate editors.
     */
    private IObservableValue<MineNode> destMineNode = //
            EMFProperties.value(DatamodelPackage.Literals.MINE_ARC__DEST_NODE) //
                    .observeDetail(observable);

    @PageServiceInject
    private DataBindings dataBindings;

    public MineArcStructurePage() {
        super(MineArc.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_STRUCTURE;
    }

    @Override
    protected void configureInternal(IPageConfiguration<MineArc> pageConfiguration) {
        // Priority 1.0, against 2.0 on the restrictions page, fixing the order of the two arc
        // tabs.
        pageConfiguration.tabPriority(eObject -> 1.0);
    }

    @Override
    protected void createContentsInternal() {
        // The source node is chosen from all mine nodes, shown by identifier; the picker button
        // only accepts MineNode selections.
        emfAutoCompleteEditor(MineNode.class) //
                .feature(DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE) //
                .label(MineTwinMessages.messages().MINE_ARC__SOURCE_NODE) //
                .elements(dataBindings.mineNodesObservable) //
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER) //
                .addButton(Buttons.showProperty()) //
                .addButton(Buttons.selectEmfElementFromGef().filter(o -> o instanceof MineNode)) //
                .addButton(Buttons.highlight()) //
                .create();

        // Accepts any double, including negative values, for the source node's X.
        emfDoubleEditor() //
                .container(sourceMineNode) //
                .feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__X) //
                .label(MineTwinMessages.messages().X) //
                .validationStrategy(ValidationStrategies.doubleAny()) //
                .create();

        emfDoubleEditor() //
                .container(sourceMineNode) //
                .feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y) //
                .label(MineTwinMessages.messages().Y) //
                .validationStrategy(ValidationStrategies.doubleAny()) //
                .create();

        emfDoubleEditor() //
                .container(sourceMineNode) //
                .feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z) //
                .label(MineTwinMessages.messages().Z) //
                .validationStrategy(ValidationStrategies.doubleAny()) //
                .create();

        // Separates the source node group from the destination node group.
        separator();

        emfAutoCompleteEditor(MineNode.class) //
                .feature(DatamodelPackage.Literals.MINE_ARC__DEST_NODE) //
                .label(MineTwinMessages.messages().MINE_ARC__DEST_NODE) //
                .elements(dataBindings.mineNodesObservable) //
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER) //
                .addButton(Buttons.showProperty()) //
                .addButton(Buttons.selectEmfElementFromGef().filter(o -> o instanceof MineNode)) //
                .addButton(Buttons.highlight()) //
                .create();

        emfDoubleEditor() //
                .container(destMineNode) //
                .feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__X) //
                .label(MineTwinMessages.messages().X) //
                .validationStrategy(ValidationStrategies.doubleAny()) //
                .create();

        emfDoubleEditor() //
                .container(destMineNode) //
                .feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y) //
                .label(MineTwinMessages.messages().Y) //
                .validationStrategy(ValidationStrategies.doubleAny()) //
                .create();

        emfDoubleEditor() //
                .container(destMineNode) //
                .feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z) //
                .label(MineTwinMessages.messages().Z) //
                .validationStrategy(ValidationStrategies.doubleAny()) //
                .create();

        separator();

        // Rows are the arc's own bendpoints in list order; cells show two decimals but the editors
        // accept and store any double.
        emfTableEditor(Bendpoint.class) //
                .elementsFeature(DatamodelPackage.Literals.MINE_ARC__BENDPOINTS) //
                .columns(table -> {
                    table.column(Bendpoint::getX) //
                            .name(MineTwinMessages.messages().BENDPOINT__X) //
                            .format((Function<Double, String>) Formats.getDefaultFormats()::twoDecimals) //
                            .emfTextEditor() //
                            .feature(DatamodelPackage.Literals.BENDPOINT__X) //
                            .strategy(ValidationStrategies.doubleAny()) //
                            .build();
                    table.column(Bendpoint::getY) //
                            .name(MineTwinMessages.messages().BENDPOINT__Y) //
                            .format((Function<Double, String>) Formats.getDefaultFormats()::twoDecimals) //
                            .emfTextEditor() //
                            .feature(DatamodelPackage.Literals.BENDPOINT__Y) //
                            .strategy(ValidationStrategies.doubleAny()) //
                            .build();
                    table.column(Bendpoint::getZ) //
                            .name(MineTwinMessages.messages().BENDPOINT__Z) //
                            .format((Function<Double, String>) Formats.getDefaultFormats()::twoDecimals) //
                            .emfTextEditor() //
                            .feature(DatamodelPackage.Literals.BENDPOINT__Z) //
                            .strategy(ValidationStrategies.doubleAny()) //
                            .build();
                }) //
                .toolbar() //
                .defaultRemoveElementAction() //
                .customToolItem(ToolItems.<Bendpoint>customToolItem() //
                        .icon(PlatformImages.getImage("icons/recalculateBendpointsZ.png", this)) //
                        .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_RECALCULATE_BENDPOINTS_Z) //
                        .handler((model, selection) -> {
                            // The model passed in is the bendpoint table, which the handler
                            // refreshes after the Z values change.
                            handleCorrectButton(model);
                        })) //
                .customToolItem(ToolItems.customToolItem() //
                        .icon(PlatformImages.getImage("icons/reverse.png", this)) //
                        .tooltip(MineTwinMessages.messages().TOOLTIP__REVERSE_ARCS) //
                        .handler((model, selection) -> handleReverseButton())) //
                .end() //
                .navigateOnDoubleClick() //
                .create();
    }

    /**
     * Runs only when an arc is shown and it has both end nodes, since the interpolation reads both
     * nodes' Z.
     */
    private void handleCorrectButton(Table<Bendpoint> table) {
        if (observable.getValue() != null && observable.getValue().getSourceNode() != null
                && observable.getValue().getDestNode() != null) {
            CompoundCommand cc = new CompoundCommand();
            for (Bendpoint bendpoint : observable.getValue().getBendpoints()) {
                double newZ = getBendpointZ(bendpoint);
                // Only bendpoints whose Z actually changes get a SetCommand, so unchanged points
                // add nothing to the undo step.
                if (newZ != bendpoint.getZ()) {
                    cc.append(new SetCommand(CommandsManager.getEditingDomain(), //
                            bendpoint, //
                            DatamodelPackage.Literals.BENDPOINT__Z, //
                            newZ));
                }
            }
            // All new Z values are applied as one command, so a single undo restores every old Z.
            CommandsManager.getEditingDomain().getCommandStack().execute(cc);
            table.refresh();

        }
    }

    /**
     * Precondition: the current arc and both its nodes are non-null. The result is the source Z
     * plus the Z difference times the bendpoint's relative offset along the arc, rounded up to a
     * whole number. Example: source Z 100, destination Z 110, arc length 50, and a horizontal path
     * distance of 17 to the bendpoint give an offset of 0.34, then 103.4, then 104.
     */
    public double getBendpointZ(Bendpoint bendpoint) {
        MineArc mineArc = observable.getValue();
        double beginZ = mineArc.getSourceNode().getZ();
        double endZ = mineArc.getDestNode().getZ();
        // Flat arc: the shared Z is returned as is, without the rounding applied below.
        if (beginZ == endZ) {
            return beginZ;
        }
        double bendpointRelativeOffset = 0;
        double length = mineArc.getLength();
        double beginX = mineArc.getSourceNode().getX();
        double beginY = mineArc.getSourceNode().getY();
        if (length == 0) {
            // With zero length, offsets are spread by list position. For example, the second of
            // four bendpoints has index 1 and gets 1/4, while the first always gets 0 and so takes
            // the source Z.
            bendpointRelativeOffset = (double) mineArc.getBendpoints().indexOf(bendpoint) / (double) mineArc.getBendpoints().size();
        } else {
            // For several bendpoints the offset is the path distance walked from the source node
            // through each earlier bendpoint up to this one.
            if (mineArc.getBendpoints().size() != 1) {
                double bendpointAbsoluteOffset = 0;
                double previousX = beginX;
                double previousY = beginY;
                for (Bendpoint bp : mineArc.getBendpoints()) {
                    // Only X and Y enter the distance, so the offset measures horizontal progress
                    // along the arc and ignores height changes.
                    bendpointAbsoluteOffset = bendpointAbsoluteOffset + Math.sqrt(Math.pow(bp.getX() - previousX, 2.0) + Math.pow(bp.getY() - previousY, 2.0));
                    // Stops once this bendpoint's segment is added. If the bendpoint is not in the
                    // list, the sum covers every segment.
                    if (bp == bendpoint) {
                        break;
                    }
                    previousX = bp.getX();
                    previousY = bp.getY();
                }
                bendpointRelativeOffset = bendpointAbsoluteOffset / length;
            } else {
                // A single bendpoint uses its straight horizontal distance from the source node,
                // which is the same as the one-segment path sum.
                bendpointRelativeOffset = Math.sqrt(Math.pow(bendpoint.getX() - beginX, 2.0) + Math.pow(bendpoint.getY() - beginY, 2.0)) / length;
            }
        }
        // Math.ceil rounds up first, so the int cast just drops the fraction. For example, 103.01
        // becomes 104.0.
        return (double) (int) Math.ceil(beginZ + (endZ - beginZ) * bendpointRelativeOffset);
    }

    private void handleReverseButton() {
        MineArc mineArc = observable.getValue();
        // Captured before the commands are built so the destination node can be set to the
        // original source.
        MineNode sourceNode = mineArc.getSourceNode();
        List<Bendpoint> reversedBendpoints = new ArrayList<>(mineArc.getBendpoints());
        Collections.reverse(reversedBendpoints);
        CompoundCommand cc = new CompoundCommand();
        cc.append(SetCommand.create(CommandsManager.getEditingDomain(), //
                mineArc, DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE, //
                mineArc.getDestNode()));
        cc.append(SetCommand.create(CommandsManager.getEditingDomain(), //
                mineArc, DatamodelPackage.Literals.MINE_ARC__DEST_NODE, //
                sourceNode));
        // Each move is built from the original order and sends element i to index n-1-i. When run
        // in turn on [A, B, C], A goes to 2 giving [B, C, A], then B goes to 1 giving [C, B, A],
        // then C is already at 0.
        for (int i = 0; i < mineArc.getBendpoints().size(); i++) {
            cc.append(MoveCommand.create(CommandsManager.getEditingDomain(), //
                    mineArc, DatamodelPackage.Literals.MINE_ARC__BENDPOINTS, //
                    mineArc.getBendpoints().get(i), mineArc.getBendpoints().size() - 1 - i));
        }
        // The node swap and all the moves run as one compound command, so a single undo restores
        // the original direction.
        CommandsManager.getEditingDomain().getCommandStack().execute(cc);
    }


}
