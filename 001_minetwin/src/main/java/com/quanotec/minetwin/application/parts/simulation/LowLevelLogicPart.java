/*
 * Shows a tree of method calls recorded by a logging agent, read by reflection from a static list
 * on the agent's logger class. The agent's two classes are looked up by name at startup. If either
 * is missing, the part still shows an empty tree but registers no refresh handlers. Each refresh
 * converts the raw records into Entry values, links parents and children by indent depth, and
 * shows only the roots. Refreshes come from engine state changes, the default view updater and the
 * Update button. Clear empties the logger and then refreshes.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.desktop.ui.tables.Tree;
import com.quanotec.desktop.ui.tables.Trees;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.engine.service.IEngineService;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class LowLevelLogicPart {

    private Class<?> loggerClass;
    private Class<?> entryClass;
    private Tree<Entry> tree;
    /**
     * Never reset, so every Entry ever built gets its own index, even across refreshes; equality
     * and hashing rely on this.
     */
    private int nextEntryIndex;
    @Inject
    IEngineService engineService;
    @Inject
    IViewUpdaterService viewUpdaterService;

    /**
     * The children list starts empty and fills as later records attach to this entry.
     */
    record Entry(int index, double time, long eventSequenceNumber, int indent, String threadName,
                 String instance, String methodName, String arguments, String returnedValue,
                 String stateBeforeEntered, String stateAfterExited, Optional<Entry> parent, List<Entry> children) {
        String title() {
            // For example, instance a, method f, arguments 1 and return 2 give "a.f(1)=2"; a blank
            // return drops the "=" part.
            return instance + "." + methodName + "(" + arguments + ")" + (returnedValue.isBlank() ? "" : "=" + returnedValue);
        }

        String state() {
            // An unchanged state shows once; a change shows as "before > after".
            return stateBeforeEntered.equals(stateAfterExited) ? stateBeforeEntered : stateBeforeEntered + " > " + stateAfterExited;
        }

        public String toString() {
            return title() + " @ " + time + ":" + eventSequenceNumber;
        }

        /**
         * Identity rests on index alone, so two entries with equal fields but different indices
         * are not equal.
         */
        public int hashCode() {
            return index;
        }

        public boolean equals(Object obj) {
            if (obj instanceof Entry entry && entry.index == index) {
                return true;
            }
            return false;
        }
    }

    @PostConstruct
    private void createComposite(Composite parent) {
        // Detection runs before the contents are built, because createContents registers refresh
        // handlers only if the agent was found.
        detectLogicAgent();
        new ToolBarComposite(parent, this::createToolBar, this::createContents);
    }

    private void onEngineStateChanged() {
        updateTree();
    }

    private void updateTree() {
        // The engine handler can still fire after the tree has been disposed, hence the check.
        if (!tree.isDisposed()) {
            tree.setData(entries());
        }
    }

    private void detectLogicAgent() {
        try {
            loggerClass = Class.forName("com.quanotec.logicagent.MethodLogger");
            // If this lookup fails, loggerClass stays set but entryClass stays null, and
            // logicAgentDetected reports false.
            entryClass = Class.forName("com.quanotec.logicagent.MethodLogger$Entry");
        } catch (ClassNotFoundException ex) {
            System.err.println(ex.getLocalizedMessage());
        }
    }

    private void createToolBar(Composite parent) {
        ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);
        ToolbarUtils.addCommandItem(toolBar, "Update", this::updateTree);
        ToolbarUtils.addCommandItem(toolBar, "Clear", this::clear);
    }

    private void clear() {
        if (logicAgentDetected()) {
            try {
                // A static method, so it is invoked with no receiver. A failure is printed and the
                // tree is refreshed anyway.
                loggerClass.getMethod("clear").invoke(null);
            } catch (Exception ex) {
                System.err.println(ex.getLocalizedMessage());
            }
            updateTree();
        }
    }

    private boolean logicAgentDetected() {
        if (loggerClass == null || entryClass == null) return false;
        else return true;
    }

    private List<Entry> entries() {
        if (!logicAgentDetected()) return Collections.emptyList();
        try {
            List<Entry> result = new ArrayList<>();
            Field callsField = loggerClass.getField("entries");
            // A static field, so it is read with a null receiver.
            List<?> entries = (List<?>) callsField.get(null);
            for (var loggerEntry : entries) {
                double time = entryClass.getField("time").getDouble(loggerEntry);
                long eventSequenceNumber = entryClass.getField("eventSequenceNumber").getLong(loggerEntry);
                int indent = entryClass.getField("indent").getInt(loggerEntry);
                String threadName = String.valueOf(entryClass.getField("threadName").get(loggerEntry));
                String instance = String.valueOf(entryClass.getField("instance").get(loggerEntry));
                String methodName = String.valueOf(entryClass.getField("methodName").get(loggerEntry));
                String arguments = String.valueOf(entryClass.getField("arguments").get(loggerEntry));
                String returnedValue = String.valueOf(entryClass.getField("returnedValue").get(loggerEntry));
                String stateBeforeEntered = String.valueOf(entryClass.getField("stateBeforeEntered").get(loggerEntry));
                String stateAfterExited = String.valueOf(entryClass.getField("stateAfterExited").get(loggerEntry));

                // Indents 0, 1, 2, 1 give: the second entry's parent is the first, and the third's
                // is the second. The fourth scans back for the latest entry with indent 1 (the
                // second) and takes its parent, the first. A jump of more than one level, or the
                // first record, leaves the parent empty, so that entry becomes a root.
                Optional<Entry> parent = Optional.empty();
                if (!result.isEmpty()) {
                    if (result.getLast().indent() == indent) {
                        parent = result.getLast().parent();
                    } else if (result.getLast().indent() == indent - 1) {
                        parent = Optional.of(result.getLast());
                    } else if (result.getLast().indent() == indent + 1) {
                        parent = result.reversed().stream().filter(e -> e.indent() == indent).findFirst().flatMap(Entry::parent);
                    }
                }
                Entry entry = new Entry(nextEntryIndex++, time, eventSequenceNumber, indent, threadName,
                        instance, methodName, arguments, returnedValue, stateBeforeEntered, stateAfterExited, parent, new ArrayList<>());
                // The parent always comes earlier in the list, so it already exists to receive
                // this child.
                parent.ifPresent(p -> p.children().add(entry));
                result.add(entry);
            }
            // Only roots are returned; the tree reaches descendants through the children
            // extractor.
            return result.stream()
                    .filter(e -> e.parent().isEmpty())
                    .toList();
        } catch (Exception ex) {
            // Any reflection failure drops the partly built list and yields an empty tree.
            System.err.println(ex.getLocalizedMessage());
            return Collections.emptyList();
        }
    }

    private void createContents(Composite parent) {
        tree = Trees.readonly(List.<Entry>of())
                .parent(parent)
                .childrenExtractor(e -> e.children())
                .create();
        tree.column(Entry::title).name("Call").width(400);
        tree.column(Entry::instance).name("Object").width(300);
        tree.column(Entry::state).name("State").width(300);
        tree.column(Entry::time).name("Time");
        // The cast fixes the formatter's function type to take the long sequence number.
        tree.column(Entry::eventSequenceNumber).format((Function<Long, String>) Formats.getDefaultFormats()::noDecimals).name("Executed event #");
        tree.column(Entry::threadName).name("Thread").width(120);

        // The view updater stops calling updateTree once the parent composite is disposed.
        if (logicAgentDetected()) {
            engineService.getEngine().addStateChangedHandler(this::onEngineStateChanged);
            viewUpdaterService.getDefaultUpdater().addView(this::updateTree, parent::isDisposed);
        }
    }
}
