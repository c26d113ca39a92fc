/*
 * Shows the ordered arc list of a mine segment as a table and edits it so the arcs stay chained
 * end to end. Arcs are added by picking them in the graphical view. filter only offers arcs that
 * attach to either end of the segment, and addMineArc then decides whether to append or prepend
 * each one. Removal is limited to the end arcs. Every change runs as an EMF command on the shared
 * editing domain's command stack, so it can be undone.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import static com.quanotec.minetwin.datamodel.DatamodelPackage.Literals.*;
import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineSegment;

import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;

public class MineSegmentMineArcsPage extends EmfPage<MineSegment> {

	@PageServiceInject
	private DataBindings dataBindings;

	public MineSegmentMineArcsPage() {
		super(MineSegment.class);
	}

	@Override
	protected String getTab() {
		return messages().TAB_MINE_ARCS;
	}

	@Override
	protected void createContentsInternal() {

		// Rows are the elements of the segment's arcs feature, in list order, which is also the
		// chain order.
		emfTableEditor(MineArc.class)
		.elementsFeature(DatamodelPackage.Literals.MINE_SEGMENT__MINE_ARCS)
		.columns(view -> {
			view
			.column(IdentifiedObject::getIdentifier)
			.name(messages().IDENTIFIED_OBJECT__IDENTIFIER)
			.width(200);
			
			// Node columns show the referenced node's identifier rather than the node object.
			view
			.column(MineArc::getSourceNode)
			.name(messages().MINE_ARC__SOURCE_NODE)
			.width(200)
			.format(IdentifiedObject::getIdentifier);

			view
			.column(MineArc::getDestNode)
			.name(messages().MINE_ARC__DEST_NODE)
			.width(200)
			.format(IdentifiedObject::getIdentifier);
		})
		.observableFeatures(IDENTIFIED_OBJECT__IDENTIFIER,
							MINE_ARC__SOURCE_NODE,
					        MINE_ARC__DEST_NODE)
		.toolbar()
		.selectElementsFromGefToolItem(ToolItems
										.selectElementsFromGef()
										.filter(this::filter)
										.action(this::addMineArc))
		.customRemoveElementAction((tableView, selection) ->  removeMineArc(selection.getFirst()))
		.end()
		.navigateOnDoubleClick()
		.create();
		
	}
	
	// Only the first or the last arc can be removed, so the segment stays continuous
	private void removeMineArc(MineArc mineArc)
	{
		// The segment is read on each call, so it is always the object currently shown on the
		// page.
		MineSegment mineSegment = observable.getValue();
		
		// With arcs [a, b, c], a (index 0) and c (index 2 = size - 1) can be removed, but b (index
		// 1) is ignored. A lone arc sits at index 0 = size - 1 and is removable.
		if(mineSegment != null 
		   && mineArc != null
		   && mineSegment.getMineArcs().contains(mineArc)
		   && (mineSegment.getMineArcs().indexOf(mineArc) == 0 || mineSegment.getMineArcs().indexOf(mineArc) == mineSegment.getMineArcs().size() -1))
		{
			CommandsManager
			.getEditingDomain()
			.getCommandStack()
			.execute(RemoveCommand
					.create(CommandsManager.getEditingDomain(), 
							mineSegment, 
							DatamodelPackage.Literals.MINE_SEGMENT__MINE_ARCS, 
							mineArc));
		}
	}
	
	// Appends the arc at the end or prepends it at the start, whichever keeps the segment connected
	private void addMineArc(MineArc mineArc)
	{
		MineSegment mineSegment = observable.getValue();
		
		// Node equality is by reference. Example: if the last arc runs X→Y and the new arc runs
		// Y→Z, it is appended. The append test runs first, so an arc that would fit both ends, or
		// any arc when the list is empty, goes to the end.
		if(mineSegment.getMineArcs().isEmpty() || mineSegment.getMineArcs().get(mineSegment.getMineArcs().size() - 1).getDestNode() == mineArc.getSourceNode())
		{	
			CommandsManager
			.getEditingDomain()
			.getCommandStack()
			.execute(AddCommand
					.create(CommandsManager.getEditingDomain(), 
							mineSegment, 
							DatamodelPackage.Literals.MINE_SEGMENT__MINE_ARCS, 
							mineArc));
		}
		
		else if (mineSegment.getMineArcs().isEmpty() || mineSegment.getMineArcs().get(0).getSourceNode() == mineArc.getDestNode()) 
		{
			// Inserting at index 0 puts the arc in front. Example: if the first arc runs Y→Z and
			// the new one X→Y, the chain becomes X→Y→Z.
			CommandsManager
			.getEditingDomain()
			.getCommandStack()
			.execute(AddCommand
					.create(CommandsManager.getEditingDomain(), 
							mineSegment, 
							DatamodelPackage.Literals.MINE_SEGMENT__MINE_ARCS, 
							mineArc,
							0));
		}
		
		else
		{
			// No command runs in this branch, so the segment is left unchanged.
			System.out.println("Exception during MineArc selection is not yet implemented; This Arc cannot be a correct part of current Segment.");
		}
	}
	
	// Accepts only arcs that connect to either end of the current segment
	private boolean filter(Object obj) {
		
		// Non-arc selections from the graphical view are never offered.
		if(!(obj instanceof MineArc)) return false;	
		
		MineSegment mineSegment = observable.getValue();
		
		MineArc mineArc = (MineArc) obj;	
		
		// These are the same two tests addMineArc uses, so every arc this accepts lands in one of
		// its two command branches.
		if(mineSegment.getMineArcs().isEmpty() || mineSegment.getMineArcs().get(mineSegment.getMineArcs().size() - 1).getDestNode() == mineArc.getSourceNode()) {
			return true;
		}
		else if (mineSegment.getMineArcs().isEmpty() || mineSegment.getMineArcs().get(0).getSourceNode() == mineArc.getDestNode()) {
			return true;
		}		
		else return false;
	}

}
