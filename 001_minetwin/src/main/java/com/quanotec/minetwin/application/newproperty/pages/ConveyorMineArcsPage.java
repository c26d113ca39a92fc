/*
 * Editor page for a Conveyor that lists its mine arcs in a table. Arcs are picked from the
 * graphical view and kept as a chain in which each arc's destination node is the next arc's source
 * node. The picker filter and addMineArc apply the same end-matching checks, so an arc is appended
 * after the last arc or prepended before the first. Removal is allowed only at either end, so this
 * page never opens a gap in the middle.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;

public class ConveyorMineArcsPage extends EmfPage<Conveyor> {

	public ConveyorMineArcsPage() {
		super(Conveyor.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_MINE_ARCS;
	}

	@Override
	protected void configureInternal(IPageConfiguration<Conveyor> pageConfiguration) {
		pageConfiguration.tabPriority(conveyor -> 1.0);
	}

	@Override
	protected void createContentsInternal() {
		// Rows refresh when an arc's identifier, source node or destination node changes. The
		// picker runs filter and then addMineArc, and removal acts only on the first selected arc.
		emfTableEditor(MineArc.class).elementsFeature(DatamodelPackage.Literals.CONVEYOR__MINE_ARCS)
				.columns(t -> {
					t.column(MineArc::getIdentifier).name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER).width(200);
					t.column(MineArc::getSourceNode).name(MineTwinMessages.messages().MINE_ARC__SOURCE_NODE).width(200)
							.format(IdentifiedObject::getIdentifier);
					t.column(MineArc::getDestNode).name(MineTwinMessages.messages().MINE_ARC__DEST_NODE).width(200)
							.format(IdentifiedObject::getIdentifier);
					t.column(MineArc::getType).name(MineTwinMessages.messages().MINE_ARC__TYPE).width(100)
							.format(arc -> Utils.getMineArcTypeName(arc))
							.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_ARC__TYPE);
				})
				.observableFeatures(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER,
						DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE, DatamodelPackage.Literals.MINE_ARC__DEST_NODE)
				.toolbar().selectElementsFromGefToolItem(
						ToolItems.selectElementsFromGef()
								.filter(this::filter)
								.action(this::addMineArc))
				.customRemoveElementAction((t, d) -> removeMineArc(d.getFirst())).end().navigateOnDoubleClick()
				.create();
	}

	/**
	 * Ignores arcs in the middle of the chain: with arcs [a1, a2, a3], removing a1 or a3 runs a
	 * remove command, while a2 stays.
	 */
	private void removeMineArc(MineArc mineArc) {
		Conveyor conveyor = observable.getValue();
		if (conveyor != null && mineArc != null && conveyor.getMineArcs().contains(mineArc) &&
				(conveyor.getMineArcs().indexOf(mineArc) == 0
						|| conveyor.getMineArcs().indexOf(mineArc) == conveyor.getMineArcs().size()
						- 1)) {
			CommandsManager.getEditingDomain().getCommandStack()
					.execute(RemoveCommand.create(CommandsManager.getEditingDomain(),
							conveyor, DatamodelPackage.Literals.CONVEYOR__MINE_ARCS,
							mineArc));
		}
	}

	private void addMineArc(MineArc mineArc) {
		// Only arcs of type CONVEYOR are taken; others are ignored without notice.
		if (mineArc.getType() == ArcType.CONVEYOR) {
			Conveyor conveyor = observable.getValue();
			// Nodes are compared by identity. For example, with the chain X to Y, a new arc Y to Z
			// is appended, while W to X is inserted at index 0.
			if (conveyor.getMineArcs().isEmpty() || conveyor.getMineArcs()
					.get(conveyor.getMineArcs().size() - 1).getDestNode()
					== mineArc.getSourceNode()) {
				CommandsManager.getEditingDomain().getCommandStack()
						.execute(AddCommand.create(CommandsManager.getEditingDomain(),
								conveyor, DatamodelPackage.Literals.CONVEYOR__MINE_ARCS,
								mineArc));
			} else if (!conveyor.getMineArcs().isEmpty() && conveyor.getMineArcs().get(0)
					.getSourceNode() == mineArc.getDestNode()) {
				// Inserting at index 0 keeps the list ordered from start to end. An arc that fits
				// neither end is not added, and only a console message is printed.
				CommandsManager.getEditingDomain().getCommandStack()
						.execute(AddCommand.create(CommandsManager.getEditingDomain(),
								conveyor, DatamodelPackage.Literals.CONVEYOR__MINE_ARCS,
								mineArc, 0));
			} else {
				// TODO добавить корректную обработку исключения
				System.out.println(
						"Exception during MineArc selection is not yet implemented; This Arc cannot be a correct part of current Segment.");
			}
		}
	}

	/**
	 * Accepts the same CONVEYOR-type arcs that addMineArc would attach at either end, so the
	 * picker offers only arcs that can join the chain; an empty chain accepts any such arc.
	 */
	private boolean filter(Object t) {
		if (t instanceof MineArc) {
			MineArc mineArc = (MineArc) t;
			if (mineArc.getType() == ArcType.CONVEYOR) {
				Conveyor conveyor = observable.getValue();
				if (conveyor.getMineArcs().isEmpty() || conveyor.getMineArcs()
						.get(conveyor.getMineArcs().size() - 1).getDestNode()
						== mineArc.getSourceNode()) {
					return true;
				} else if (conveyor.getMineArcs().isEmpty() || conveyor.getMineArcs()
						.get(0).getSourceNode()
						== mineArc.getDestNode()) {
					return true;
				}
			}
		}
		return false;
	}

}
