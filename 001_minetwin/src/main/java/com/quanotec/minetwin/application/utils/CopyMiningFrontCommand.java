/*
 * Replaces one mining front in the model with a fresh copy of another, as an undoable command
 * bound to the shared editing domain. On execute, the source is deep-copied without its identifier
 * and mine-segment reference, and the copy takes the old target's identifier. Every setting that
 * the shared cross-reference adapter records as pointing at the old target is then redirected to
 * the copy. Undo and redo swap those settings back and forth and move the adapter onto whichever
 * object is currently in the model.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningFront;

import java.util.function.Consumer;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.AbstractOverrideableCommand;

public class CopyMiningFrontCommand<MF extends MiningFront> extends AbstractOverrideableCommand {
    /**
     * The front whose contents are copied; it is read once in doExecute and never modified.
     */
    private MF source;
    /**
     * Created in doExecute and reused by undo and redo, so redo restores this same instance
     * instead of copying again.
     */
    private MF newTarget;
    private MF oldTarget;
    /**
     * Optional hook; it stays null when the two-argument constructor is used.
     */
    private Consumer<MF> additionalActions;

    public CopyMiningFrontCommand(MF source, MF target) {
        super(CommandsManager.getEditingDomain());
        this.source = source;
        this.oldTarget = target;
    }

    public CopyMiningFrontCommand(MF source, MF target, Consumer<MF> additionalActions) {
        this(source, target);
        this.additionalActions = additionalActions;
    }

    @Override
    public void doExecute() {
        // The copy keeps the displaced object's identifier, so the replacement is found under the
        // same identifier.
        newTarget = doCopyInternal(source, oldTarget.getIdentifier());
        for (EStructuralFeature.Setting setting : CommandFactory.crossReferenceAdapter.getInverseReferences(oldTarget)) {
            EcoreUtil.replace(setting, oldTarget, newTarget);
        }
        // Runs only on first execution, after references already point at the copy; redo does not
        // call it again.
        if (additionalActions != null)
            additionalActions.accept(newTarget);

        // Moving the adapter makes it index the copy's references, which doUndo needs when it asks
        // for the copy's inverse references.
        newTarget.eAdapters().add(CommandFactory.crossReferenceAdapter);
        oldTarget.eAdapters().remove(CommandFactory.crossReferenceAdapter);
    }

    @Override
    public void doUndo() {
        for (EStructuralFeature.Setting setting : CommandFactory.crossReferenceAdapter.getInverseReferences(newTarget)) {
            EcoreUtil.replace(setting, newTarget, oldTarget);
        }
        oldTarget.eAdapters().add(CommandFactory.crossReferenceAdapter);
        newTarget.eAdapters().remove(CommandFactory.crossReferenceAdapter);
    }

    @Override
    public void doRedo() {
        // Same steps as doExecute minus copying and the hook, reapplied to the newTarget kept from
        // the first run.
        for (EStructuralFeature.Setting setting : CommandFactory.crossReferenceAdapter.getInverseReferences(oldTarget)) {
            EcoreUtil.replace(setting, oldTarget, newTarget);
        }
        newTarget.eAdapters().add(CommandFactory.crossReferenceAdapter);
        oldTarget.eAdapters().remove(CommandFactory.crossReferenceAdapter);
    }

    @Override
    public boolean doCanExecute() {
        return true;
    }

    @Override
    public boolean doCanUndo() {
        return true;
    }

    private MF doCopyInternal(MF sourceMiningFront, String identifier) {
        EcoreUtil.Copier copier = new EcoreUtil.Copier() {
            static final long serialVersionUID = 1L;

            @Override
            protected void copyAttributeValue(EAttribute eAttribute, EObject eObject, Object value,
                                              EStructuralFeature.Setting setting) {
                // The identifier is skipped here because doCopyInternal sets it explicitly after
                // copying.
                if (eAttribute != DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER) {
                    super.copyAttributeValue(eAttribute, eObject, value, setting);
                }
            }

            @Override
            protected void copyReference(EReference eReference, EObject eObject, EObject copyEObject) {
                // The copy is left without the source's mine segment.
                if (eReference != DatamodelPackage.Literals.MINING_FRONT__MINE_SEGMENT)
                    super.copyReference(eReference, eObject, copyEObject);
            }
        };
        // Copier.copy returns an object of the source's own EClass, which is why the cast to MF
        // holds.
        MF copy = (MF) copier.copy(sourceMiningFront);
        // Must follow copy(): it fills the copy's non-containment references, which would
        // otherwise stay empty.
        copier.copyReferences();
        copy.setIdentifier(identifier);
        return copy;
    }
}
