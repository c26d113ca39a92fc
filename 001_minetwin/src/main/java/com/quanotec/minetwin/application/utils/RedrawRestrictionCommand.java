/*
 * Wraps a change of the redraw restriction in an undoable command on the shared editing domain, so
 * it can sit in the command stack beside model edits.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.CommandsManager;

import org.eclipse.emf.edit.command.AbstractOverrideableCommand;

public class RedrawRestrictionCommand extends AbstractOverrideableCommand {

	protected boolean restrictionState = false;
	protected RedrawRestrictionManager redrawRestrictionManager;

	public RedrawRestrictionCommand(RedrawRestrictionManager redrawRestrictionManager, boolean restrictionState) {
		super(CommandsManager.getEditingDomain());
		this.redrawRestrictionManager = redrawRestrictionManager;
		this.restrictionState = restrictionState;

	}

	@Override
	public void doExecute() {
		redrawRestrictionManager.setRedrawRestricted(restrictionState);
	}

	@Override
	public void doUndo() {
		// Undo applies the negated state; a command built with true restricts on execute and lifts
		// the restriction on undo.
		redrawRestrictionManager.setRedrawRestricted(!restrictionState);
	}

	@Override
	public void doRedo() {
		doExecute();
	}

	@Override
	public boolean doCanExecute() {
		return true;
	}

	@Override
	public boolean doCanUndo() {
		return true;
	}

}
