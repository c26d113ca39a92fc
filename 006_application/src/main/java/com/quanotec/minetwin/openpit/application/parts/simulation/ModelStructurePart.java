package com.quanotec.minetwin.openpit.application.parts.simulation;

import com.quanotec.desktop.ui.views.ModelStructureView;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.viewupdater.service.IViewUpdaterService;
import com.quanotec.viewupdater.service.SimulationViewUpdater;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Shows the structure of the model being simulated: the one of the last "SHOW_MODEL" message, as
 * the other simulation parts take it.
 */
public class ModelStructurePart {
    @Inject
    EPartService partService;

    @PostConstruct
    public void postConstruct(Composite parent, MessageManager messageManager, IViewUpdaterService service) {
        messageManager.subscribe("SHOW_MODEL", (Model model) -> {
            if (parent.isDisposed()) return;
            // The view of a previous model goes; its updaters drop it once it is disposed.
            for (Control child : parent.getChildren()) child.dispose();
            if (model != null) postConstruct(parent, model, service);
            parent.layout();
        }, true);
    }

    public void postConstruct(Composite parent, Model model, IViewUpdaterService service) {
        ModelStructureView view = new ModelStructureView(parent, model, partService, null, null);
        // The view is added both to an updater created for this model's engine and to the
        // application's default updater.
        new SimulationViewUpdater(model.engine(), 20).addView(view);
        service.getDefaultUpdater().addView(view);
    }

}
