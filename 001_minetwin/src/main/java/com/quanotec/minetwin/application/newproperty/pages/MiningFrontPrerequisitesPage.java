/*
 * Shows and edits the prerequisite mining fronts of a mining front as a table with an identifier
 * column and an arrow-button column that announces the row's front on the event broker.
 * Prerequisites can be chosen from a list of all mining fronts or by picking mine arcs in the
 * graphical view. For graphical picks, filterMineArc and action run the same segment search, so
 * only arcs that lead to another front can be picked. The chosen front is added through the
 * editing domain's command stack.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.newproperty.PagesUtil;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.emf.edit.command.AddCommand;

public class MiningFrontPrerequisitesPage extends EmfPage<MiningFront> {

	@PageServiceInject
	private DataBindings dataBindings;
	@PageServiceInject
	private PagesUtil pagesUtil;

	public MiningFrontPrerequisitesPage() {
		super(MiningFront.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_PREREQUISITES;
	}

	@Override
	protected void configureInternal(IPageConfiguration<MiningFront> pageConfiguration) {
		// The priority is the same constant for every front; the lambda ignores its argument.
		pageConfiguration.tabPriority(front -> 3.0);
	}

	@Override
	protected void createContentsInternal() {
		emfTableEditor(MiningFront.class)
				.elementsFeature(DatamodelPackage.Literals.MINING_FRONT__PREREQUISITES)
				.columns(table -> {
					table.column(IdentifiedObject::getIdentifier)
							.name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)
							.width(200);
					// The column value is the row object itself and its format is empty, so the
					// cell shows only the icon button, and a click sends that row's front on the
					// event topic.
					table.column(front -> front)
							.name("")
							.width(30)
							.format("")
							.buttonOnTop()
							.handler(front -> eventBroker.send("PROPERTY_PERSPECTIVE_CHANGED", front))
							.icon(PlatformImages.getImage("icons/arrowRight.png", this.getClass()))
							.build();
				})
				.observableFeatures(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
				.toolbar()
				.selectElementsFromGefToolItem(ToolItems.selectElementsFromGef()
						.filter(this::filterMineArc)
						.action(this::action))
				.selectElementsFromTableToolItem(ToolItems.selectElementsFromTable()
						.allElements(dataBindings.miningFrontsObservable)
						.columns(t -> t.column(IdentifiedObject::getIdentifier)
								.name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)
								.width(200)))
				.defaultRemoveElementAction()
				.end()
				.create();
	}

	/**
	 * Accepts a picked value only if it is a MineArc with at least one segment assigned to a
	 * mining front other than the one being edited. Non-arcs, arcs without segments, and arcs
	 * whose segments have no front or only this front all return false.
	 */
	private boolean filterMineArc(Object value) {
		if (value instanceof MineArc) {
			MineArc mineArc = (MineArc) value;
			MiningFront miningFront = observable.getValue();
			MiningFront selectedMiningFront = mineArc.getMineSegments().stream()
					.filter(ms -> ms.getMiningFront() != null && ms.getMiningFront() != miningFront)
					.map(ms -> ms.getMiningFront())
					.findFirst()
					.orElse(null);
			if (selectedMiningFront != null)
				return true;
		}
		return false;
	}

	private void action(MineArc mineArc) {
		MiningFront miningFront = observable.getValue();
		// This search matches the filter's, so the front added is the first non-null segment front
		// that differs from the edited one. For segments on [none, A, B, C] with A being edited, B
		// is added and C is ignored, so each picked arc adds at most one front.
		MiningFront selectedMiningFront = mineArc.getMineSegments().stream()
				.filter(ms -> ms.getMiningFront() != null && ms.getMiningFront() != miningFront)
				.map(ms -> ms.getMiningFront())
				.findFirst()
				.orElse(null);
		// If no other front is found, nothing is executed and the model is left unchanged.
		if (selectedMiningFront != null) {
			CommandsManager.getEditingDomain().getCommandStack().execute(
					AddCommand.create(CommandsManager.getEditingDomain(), miningFront,
							DatamodelPackage.Literals.MINING_FRONT__PREREQUISITES, selectedMiningFront));
		}
	}

}
