/*
 * Builds the general property tab for a mine segment. It shows the segment's length as a read-only
 * field with a refresh button. It also offers two optional combo pickers, one for the owning mine
 * area and one for the mining front. Their choices come from the injected DataBindings
 * observables, listed by identifier.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import static com.quanotec.minetwin.datamodel.DatamodelPackage.Literals.*;
import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;

public class MineSegmentPage extends EmfPage<MineSegment> {

	@PageServiceInject
	private DataBindings dataBindings;

	public MineSegmentPage() {
		super(MineSegment.class);
	}

	@Override
	protected String getTab() {
		return messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {
		
		// Text input is disabled, so the length cannot be typed and only the refresh button acts
		// on this field. The doubleAny strategy places no range limit on the value.
		emfDoubleEditor()
		.feature(MINE_SEGMENT__LENGTH)
		.label(messages().MINE_SEGMENT__LENGTH)
		.validationStrategy(ValidationStrategies.doubleAny())
		.tooltip(messages().COLUMN_TOOLTIP_MINE_SEGMENT__LENGTH)
		.textProperties(TextProperties.newInstance().enable(false))
		.addButton(Buttons
				.refresh())
		.create();

		// canBeNull allows the segment to have no area selected.
		emfComboboxEditor(MineArea.class)
		.feature(MINE_SEGMENT__MINE_AREA)
		.label(messages().MINE_SEGMENT__MINE_AREA)
		.elements(dataBindings.mineAreasObservable)
		.format(IDENTIFIED_OBJECT__IDENTIFIER)
		.tooltip(messages().COLUMN_TOOLTIP_MINE_SEGMENT__MINE_AREA)
		.addButton(Buttons
				.showProperty())
		.canBeNull(() -> true)
		.create();
		
		// Like the area picker, this may be left empty.
		emfComboboxEditor(MiningFront.class)
		.feature(MINE_SEGMENT__MINING_FRONT)
		.label(messages().MINE_SEGMENT__MINING_FRONT)
		.elements(dataBindings.miningFrontsObservable)
		.format(IDENTIFIED_OBJECT__IDENTIFIER)
		.tooltip(messages().MINE_SEGMENT__MINING_FRONT)
		.addButton(Buttons
				.showProperty())
		.canBeNull(() -> true)
		.create();		
	
	}
	
	@Override
	protected void configureInternal(IPageConfiguration<MineSegment> pageConfiguration) {
		// The object type name is the same for every segment.
		pageConfiguration
		.objectTypeName(obj -> messages().OBJECT_MINE_SEGMENT);
	}
	
}
