/*
 * Shows a display-only panel with the source node, destination node and path length of the current
 * distance measurement, plus a toolbar to start measuring, recompute and centre on the result.
 * postConstruct hands initToolBar and initContents to ToolBarComposite, hides the part and
 * subscribes to the "DISTANCE_METER" event. Each event replaces or clears
 * currentDistanceMeterDescriptor and refreshes the fields. recalculate reruns the shortest-path
 * search on the same graph and nodes and publishes a "HIGHLIGHT" event. updateUI reads only the
 * current descriptor and writes to the three text fields, so initContents must have created them
 * before any event or refresh arrives.
 */
package com.quanotec.minetwin.application.parts;

import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.application.utils.DistanceMeterDescriptor;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.ScenarioGraph;
import com.quanotec.utils.format.Formats;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;

public class DistanceMeterPart {

    /**
     * These widths are scaled for the display from base sizes of 100 and 150. addTextField applies
     * them to every label and text box.
     */
    protected static int LABEL_WIDTH = DisplayUtils.getRelativeSize(100);
    protected static int TEXT_WIDTH = DisplayUtils.getRelativeSize(150);

    @Inject
    protected IEventBroker eventBroker;
    @Inject
    protected EModelService modelService;
    @Inject
    private EPartService partService;
    @Inject
    protected MApplication application;
    @Inject
    protected IAppData appData;

    protected MPart mPart;
    protected String mPartID;

    /**
     * This is null whenever no measurement is set; each method that reads it checks for null
     * first.
     */
    protected DistanceMeterDescriptor currentDistanceMeterDescriptor;

    protected Text sourceNodeText;
    protected Text destNodeText;
    protected Text lengthText;

    @PostConstruct
    public void postConstruct(Composite parent, MPart mPart) {

        this.mPart = mPart;
        this.mPartID = mPart.getElementId();

        new ToolBarComposite(parent, this::initToolBar, this::initContents);

        // The part is hidden right after its contents are built.
        Utils.setMPartVisibility(application, modelService, partService, mPartID, false);

        eventBroker.subscribe("DISTANCE_METER", event -> {
            // The payload is read from the "org.eclipse.e4.data" event property. Anything that is
            // not a DistanceMeterDescriptor, including null, clears the measurement.
            Object data = event.getProperty("org.eclipse.e4.data");
            if (data instanceof DistanceMeterDescriptor) {
                currentDistanceMeterDescriptor = (DistanceMeterDescriptor) data;
            } else {
                currentDistanceMeterDescriptor = null;
            }
            updateUI();
        });
    }

    protected void initToolBar(Composite parent) {
        ToolBar toolBar = new ToolBar(parent, SWT.MODELESS | SWT.HORIZONTAL);

        // Sends "ACTIVATE_DISTANCE_METER" with no payload. This part's fields change only when a
        // "DISTANCE_METER" event arrives or a refresh runs.
        ToolbarUtils.addCommandItem(
                toolBar,
                PlatformImages.getImage("icons/distanceMeter.png", this),
                MineTwinMessages.messages().DISTANCE_METER,
                () -> eventBroker.send("ACTIVATE_DISTANCE_METER", null));

        ToolbarUtils.addSeparator(toolBar);

        ToolbarUtils.addCommandItem(
                toolBar,
                PlatformImages.getImage("/icons/refresh.png", this),
                MineTwinMessages.messages().COLUMN_TOOLTIP_REFRESH,
                () -> recalculate());

        ToolbarUtils.addCommandItem(
                toolBar,
                PlatformImages.getImage("icons/centering.png", this),
                MineTwinMessages.messages().COLUMN_TOOLTIP_CENTERING,
                () -> {
                    // Centering does nothing without a measurement. The true argument is the only
                    // difference from the highlight sent by recalculate, which passes false.
                    if (currentDistanceMeterDescriptor != null) {
                        eventBroker.send("HIGHLIGHT", currentDistanceMeterDescriptor.generateHighlightDescriptor(true));
                    }
                });
    }

    protected void initContents(Composite parent) {

        parent.setLayout(new FillLayout());
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setBackground(new Color(null, 255, 255, 255));
        composite.setLayout(new FormLayout());

        // Rows stack in call order, because addTextField anchors each new row below the previously
        // added label.
        sourceNodeText = addTextField(composite, MineTwinMessages.messages().DISTANCE_METER__SOURCE_NODE);
        destNodeText = addTextField(composite, MineTwinMessages.messages().DISTANCE_METER__SOURCE_NODE);
        lengthText = addTextField(composite, MineTwinMessages.messages().DISTANCE_METER__LENGTH_M);

        // Fills the new fields from the current descriptor, leaving them empty when it is null.
        updateUI();
    }

    /**
     * Holds the labels created so far, in order. addTextField uses an empty list to detect the
     * first row and the last label as the vertical anchor for the next row.
     */
    protected List<Label> labels = new ArrayList<>();

    protected Text addTextField(Composite composite, String labelText) {
        Label label = new Label(composite, SWT.NONE);
        label.setText(labelText);
        FormData labelFormData = new FormData();
        // The first row sits 8 pixels (label) and 5 pixels (text) from the top edge. Later rows
        // attach 8 and 5 pixels below the previous label, so the third label hangs 8 pixels under
        // the second label.
        labelFormData.top = labels.isEmpty() ? new FormAttachment(0, 8) : new FormAttachment(labels.get(labels.size() - 1), 8);
        labelFormData.left = new FormAttachment(0, 5);
        labelFormData.width = LABEL_WIDTH;
        label.setLayoutData(labelFormData);

        Text text = new Text(composite, SWT.BORDER);
        FormData textFormData = new FormData();
        textFormData.top = labels.isEmpty() ? new FormAttachment(0, 5) : new FormAttachment(labels.get(labels.size() - 1), 5);
        textFormData.left = new FormAttachment(label, 5);
        textFormData.width = TEXT_WIDTH;
        text.setLayoutData(textFormData);

        // The fields are display-only; only updateUI sets their values.
        text.setEnabled(false);

        labels.add(label);

        return text;
    }

    protected void recalculate() {
        if (currentDistanceMeterDescriptor != null) {
            ScenarioGraph graphManager = currentDistanceMeterDescriptor.getGraphManager();
            Scenario scenario = currentDistanceMeterDescriptor.getScenario();
            MineNode sourceMineNode = currentDistanceMeterDescriptor.getSourceNode();
            MineNode destMineNode = currentDistanceMeterDescriptor.getDestNode();
            // A new descriptor replaces the old one. It keeps the same graph, scenario and nodes
            // but carries a freshly computed shortest path from the source to a one-element
            // destination list.
            currentDistanceMeterDescriptor = new DistanceMeterDescriptor(
                    graphManager,
                    scenario,
                    sourceMineNode,
                    destMineNode,
                    graphManager.getShortestPath(sourceMineNode, Collections.singletonList(destMineNode), true));
            eventBroker.send("HIGHLIGHT", currentDistanceMeterDescriptor.generateHighlightDescriptor(false));
        }
        // Runs even without a descriptor, in which case the fields are emptied.
        updateUI();
    }

    protected void updateUI() {
        if (currentDistanceMeterDescriptor != null) {
            sourceNodeText.setText(currentDistanceMeterDescriptor.getSourceNode().getIdentifier());
            destNodeText.setText(currentDistanceMeterDescriptor.getDestNode().getIdentifier());
            // The length is shown without decimal places. When no path exists, a fixed message
            // replaces the number.
            lengthText.setText(
                    currentDistanceMeterDescriptor.isPathExists() ?
                            Formats.getDefaultFormats().noDecimals(currentDistanceMeterDescriptor.getPathLength()) :
                            "Shortest path is not found");
        } else {
            sourceNodeText.setText("");
            destNodeText.setText("");
            lengthText.setText("");
        }
    }

}
