/*
 * Builds the general property tab for a mine position. It has three editors: a numeric offset
 * along an arc, and two optional reference pickers, one for a mine arc and one for a mine node.
 * Candidate lists for the pickers come from observables on the injected DataBindings service, and
 * each element is shown by its identifier. Each picker also offers buttons to open the referenced
 * element's properties, pick it in the graphical view, clear it or highlight it.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import static com.quanotec.minetwin.datamodel.DatamodelPackage.Literals.*;
import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;

public class MinePositionPage extends EmfPage<MinePosition> {

	/**
	 * createContentsInternal reads its arc and node observables, so the injection must have
	 * happened before the page contents are built.
	 */
	@PageServiceInject
	private DataBindings dataBindings;

	public MinePositionPage() {
		super(MinePosition.class);
	}

	@Override
	protected String getTab() {
		return messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<MinePosition> pageConfiguration) {
		pageConfiguration
		.objectTypeName(obj -> messages().OBJECT_MINE_POSITION);
	}
	
	@Override
	protected void createContentsInternal() {

		// The offset uses the positive-or-zero double validation strategy, so non-negative values
		// pass and negative ones are rejected by the binding.
		emfDoubleEditor()
		.feature(MINE_POSITION__MINE_ARC_OFFSET)
		.label(messages().MINE_POSITION__MINE_ARC_OFFSET)
		.validationStrategy(ValidationStrategies.doublePositiveWithZero())
		.tooltip(messages().COLUMN_TOOLTIP_MINE_POSITION__MINE_ARC_OFFSET)
		.create();
		
		// When picking from the graphical view, the filter rejects anything but a MineArc.
		// canBeNull lets the reference be left empty, which is also what the clear button
		// produces.
		emfAutoCompleteEditor(MineArc.class)
		.feature(MINE_POSITION__MINE_ARC)
		.label(messages().MINE_POSITION__MINE_ARC)
		.elements(dataBindings.mineArcsObservable)
		.format(IDENTIFIED_OBJECT__IDENTIFIER)
		.addButton(Buttons
				.showProperty())
		.addButton(Buttons
				.selectEmfElementFromGef()
				.filter(o -> o instanceof MineArc))
		.addButton(Buttons
				.clear())
		.addButton(Buttons
				.highlight())
		.tooltip(messages().COLUMN_TOOLTIP_MINE_POSITION__MINE_ARC)
		.canBeNull(() -> true)
		.create();
		
		// Same setup as the arc picker, but restricted to MineNode. Nothing here ties the node to
		// the chosen arc, so both references are edited independently.
		emfAutoCompleteEditor(MineNode.class)
		.feature(MINE_POSITION__MINE_NODE)
		.label(messages().MINE_POSITION__MINE_NODE)
		.elements(dataBindings.mineNodesObservable)
		.format(IDENTIFIED_OBJECT__IDENTIFIER)
		.addButton(Buttons
				.showProperty())
		.addButton(Buttons
				.selectEmfElementFromGef()
				.filter(o -> o instanceof MineNode))
		.addButton(Buttons
				.clear())
		.addButton(Buttons
				.highlight()) 
		.canBeNull(() -> true)
		.tooltip(messages().COLUMN_TOOLTIP_MINE_POSITION__MINE_NODE)
		.create();
	}
}
