package com.quanotec.minetwin.application;

import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.CopyMiningFrontCommand;
import com.quanotec.minetwin.datamodel.MiningFront;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.emf.common.command.CompoundCommand;

/**
 * Holds one mining front as the current pattern and copies it onto other fronts. Each target other
 * than the pattern itself gets a CopyMiningFrontCommand that carries the subclass's additional
 * actions. All of these commands go into one compound command, executed on the shared editing
 * domain's command stack as a single entry.
 */
public abstract class MiningFrontPatternsManager<MF extends MiningFront> {
	protected boolean useStopePatterns = false;

	public abstract Consumer<MF> getAdditionalActions();

	protected MF currentPattern;

	public void setCurrentPattern(MF currentPattern) {
		this.currentPattern = currentPattern;
	}

	public void setUseStopePatterns(boolean useStopePatterns) {
		this.useStopePatterns = useStopePatterns;
	}

	public MF getCurrentPattern() {
		return this.currentPattern;
	}

	public boolean isUseStopePatterns() {
		return this.useStopePatterns;
	}

	public void applyCurrentPattern(MF stope) {
		applyCurrentPattern(stope, null);
	}

	public void applyCurrentPattern(MF stope, Runnable onFinishAction) {
		List<MF> stopes = new ArrayList<>();
		stopes.add(stope);

		applyCurrentPattern(stopes, onFinishAction);
	}

	public void applyCurrentPattern(List<? extends MF> stopes, Runnable onFinishAction) {
		// With no pattern set, nothing is executed and onFinishAction does not run.
		if (currentPattern == null) {
			return;
		}

		CompoundCommand cc = new CompoundCommand();
		for (MF mf : stopes) {
			if (mf != currentPattern)
				cc.append(new CopyMiningFrontCommand<>(currentPattern, mf, getAdditionalActions()));
		}

		// The finish action runs only if at least one target was not the pattern itself, that is,
		// only if something was executed.
		if (!cc.isEmpty()) {
			CommandsManager.getEditingDomain().getCommandStack().execute(cc);
			if (onFinishAction != null)
				onFinishAction.run();
		}
	}
}
