package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.OperatingSystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Panel with control buttons placed on a map
 */
public class FloatingControlPanelSwt {

    private static final int BUTTON_SIZE = 30;

    private static final int MARGIN = 5;

    public enum ButtonType {
        ZOOM_IN,
        ZOOM_OUT,
        UP,
        LEFT,
        CENTER,
        RIGHT,
        DOWN
    }

    private final List<Button> buttons = new ArrayList<>();
    private final Point position = new Point(0, 0);
    /**
     * setPosition pairs buttons.get(i) with buttonOffsets[i], so this array must follow the same
     * order in which createButtons adds the buttons.
     */
    private final Point[] buttonOffsets;
    private final Runnable emptyRunnable = () -> {};

    /**
     * Create panel on map
     * @param parent parent map component
     * @param mapActions - custom actions for buttons
     */
    public FloatingControlPanelSwt(Composite parent, Map<ButtonType, Runnable> mapActions) {
        // Initialize buttons positions arrays
        int horizontalSpacing = BUTTON_SIZE + MARGIN;
        // With BUTTON_SIZE 30 and MARGIN 5, both spacings are 35. That gives a grid three columns
        // wide and five rows high; for example, RIGHT sits at (70, 105).
        int verticalSpacing = BUTTON_SIZE + MARGIN;

        // Initialize buttons positions
        buttonOffsets = new Point[]{
            // Zoom buttons
            new Point(horizontalSpacing, 0),                             // Zoom IN
            new Point(horizontalSpacing, verticalSpacing),               // Zoom OUT
            // Direction buttons
            new Point(horizontalSpacing, 2 * verticalSpacing),           // UP
            new Point(0, 3 * verticalSpacing),                           // LEFT
            new Point(horizontalSpacing, 3 * verticalSpacing),           // CENTER
            new Point(2 * horizontalSpacing, 3 * verticalSpacing),       // RIGHT
            new Point(horizontalSpacing, 4 * verticalSpacing),           // DOWN
        };

        // Create buttons
        createButtons(parent, mapActions);
    }
    /**
     * Create all panel buttons with icons
     */
    private void createButtons(Composite parent, Map<ButtonType, Runnable> mapActions) {
        // Zoom in
        createButton(parent, "icons/zoomIn.png", MineTwinMessages.messages().EDITOR_TOOLBAR__ZOOM_IN,
                mapActions.getOrDefault(ButtonType.ZOOM_IN, emptyRunnable), buttonOffsets[0].x, buttonOffsets[0].y);
        // Zoom out
        createButton(parent, "icons/zoomOut.png", MineTwinMessages.messages().EDITOR_TOOLBAR__ZOOM_OUT,
                mapActions.getOrDefault(ButtonType.ZOOM_OUT, emptyRunnable), buttonOffsets[1].x, buttonOffsets[1].y);


        // Up
        createButton(parent, "icons/up.png", MineTwinMessages.messages().EDITOR_TOOLBAR__MOVE_UP,
                mapActions.getOrDefault(ButtonType.UP, emptyRunnable), buttonOffsets[2].x, buttonOffsets[2].y);
        // Left
        createButton(parent, "icons/prev.png", MineTwinMessages.messages().EDITOR_TOOLBAR__MOVE_LEFT,
                mapActions.getOrDefault(ButtonType.LEFT, emptyRunnable), buttonOffsets[3].x, buttonOffsets[3].y);
        // Center
        createButton(parent, "icons/centering.png", MineTwinMessages.messages().EDITOR_TOOLBAR__RE_CENTER,
                mapActions.getOrDefault(ButtonType.CENTER, emptyRunnable), buttonOffsets[4].x, buttonOffsets[4].y);
        // Right
        createButton(parent, "icons/next.png", MineTwinMessages.messages().EDITOR_TOOLBAR__MOVE_RIGHT,
                mapActions.getOrDefault(ButtonType.RIGHT, emptyRunnable), buttonOffsets[5].x, buttonOffsets[5].y);
        // Down
        createButton(parent, "icons/down.png", MineTwinMessages.messages().EDITOR_TOOLBAR__MOVE_DOWN,
                mapActions.getOrDefault(ButtonType.DOWN, emptyRunnable), buttonOffsets[6].x, buttonOffsets[6].y);
    }

    /**
     * Create single button
     */
    private void createButton(Composite parent, String icon, String tooltip, Runnable action, int offsetX, int offsetY) {
        Button btn = new Button(parent, SWT.PUSH);
        // position is still (0, 0) while the constructor runs, so each button starts at its bare
        // offset until setPosition moves it.
        btn.setLocation(position.x + offsetX, position.y + offsetY);
        btn.setSize(BUTTON_SIZE, BUTTON_SIZE);
        btn.setToolTipText(tooltip);

        Image image = PlatformImages.getImage(icon, parent.getDisplay());
        if (image != null) {
            btn.setImage(image);
        } else {
            // A missing icon leaves a visible "?" button instead of a blank one.
            btn.setText("?");
        }

        // Types absent from mapActions get emptyRunnable, so their buttons still appear but do
        // nothing.
        btn.addListener(SWT.Selection, e -> action.run());

        // Create always on top
        btn.moveAbove(null);

        buttons.add(btn);
    }

    // Get Panel size
    public int getPanelWidth() {
        // 3 * 35 = 105 pixels, which is one margin past the right edge of the RIGHT button at 70 +
        // 30 = 100.
        return 3 * (BUTTON_SIZE + MARGIN);
    }
    public int getPanelHeight() {
        // 5 * 35 = 175 pixels, which is one margin past the bottom edge of the DOWN button at 140
        // + 30 = 170.
        return 5 * (BUTTON_SIZE + MARGIN);
    }

    /**
     * Set panel position on map
     * @param x - position X
     * @param y - position Y
     */
    public void setPosition(int x, int y) {
        this.position.x = x;
        this.position.y = y;

        // Once dispose() has cleared the list, this loop does nothing.
        for (int i = 0; i < buttons.size(); i++) {
            Button button = buttons.get(i);
            Point offset = buttonOffsets[i];
            button.setLocation(x + offset.x, y + offset.y);
            // Move button above other widget
            button.moveAbove(null);
        }
    }

    /**
     * Move all panel buttons above other widgets (skipped on Mac)
     */
    public void bringButtonsToFront() {
        // Guard condition for Mac system
        if (OperatingSystemUtils.isMac()) {
            // On Mac the buttons are not restacked here, but setPosition still restacks them on
            // every move.
            return;
        }

        for (Button button : buttons) {
            if (!button.isDisposed()) {
                button.moveAbove(null);
            }
        }
    }

    /**
     * Change panel visible
     * @param visible whether the buttons are shown
     */
    public void setVisible(boolean visible) {
        for (Button button : buttons) {
            if (!button.isDisposed()) {
                button.setVisible(visible);
            }
        }
    }

    /**
     * Clean panel resources
     */
    public void dispose() {
        for (Button button : buttons) {
            if (!button.isDisposed()) {
                button.dispose();
            }
        }
        // Buttons are never recreated, so after this call setPosition, setVisible and
        // bringButtonsToFront act on nothing.
        buttons.clear();
    }
}
