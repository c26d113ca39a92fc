package com.quanotec.minetwin.openpit.application.parts.simulation;

import com.quanotec.desktop.ui.views.ModelStructureView;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.viewupdater.service.IViewUpdaterService;
import com.quanotec.viewupdater.service.SimulationViewUpdater;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows the structure of the injected model.
 */
public class ModelStructurePart {
    @Inject
    EPartService partService;

    @PostConstruct
    public void postConstruct(Composite parent, Model model, IViewUpdaterService service) {
        ModelStructureView view = new ModelStructureView(parent, model, partService, null, null);
        // The view is added both to an updater created for this model's engine and to the
        // application's default updater.
        new SimulationViewUpdater(model.engine(), 20).addView(view);
        service.getDefaultUpdater().addView(view);
    }

}
