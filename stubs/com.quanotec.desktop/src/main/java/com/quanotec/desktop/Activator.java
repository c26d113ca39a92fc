/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IExecutionListener;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.e4.core.contexts.ContextFunction;
import org.eclipse.e4.core.contexts.IContextFunction;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

import com.quanotec.desktop.ui.editor.builders.TextSectionBuilder;
import com.quanotec.desktop.utils.MessageManager;

/**
 * Registers the message bus that the parts inject, each part's context seeing it through its own
 * view; once the workbench runs, closed dialogs give the activation back to their windows and
 * commands take the text of the field in focus first.
 */
public class Activator implements BundleActivator {
	/** Where the workbench keeps a shell's window and the context of a dialog's shell. */
	private static final String MODEL_ELEMENT = "modelElement", SHELL_CONTEXT = "org.eclipse.e4.ui.shellContext";

	@Override
	public void start(BundleContext context) {
		MessageManager bus = new MessageManager(context);
		context.registerService(MessageManager.class, bus, null);
		context.registerService(IContextFunction.class, new ContextFunction() {
			@Override
			public Object compute(IEclipseContext eclipseContext, String contextKey) {
				return bus.forContext(eclipseContext);
			}
		}, new Hashtable<>(Map.of(IContextFunction.SERVICE_CONTEXT_KEY, MessageManager.class.getName())));
		context.registerService(EventHandler.class, e -> {
			if (e.getProperty(IEventBroker.DATA) instanceof MApplication application)
				application.getContext().get(UISynchronize.class).asyncExec(() -> {
					reactivateOwnerWindows(application);
					commitFieldBeforeCommands(application);
				});
		}, new Hashtable<>(Map.of(EventConstants.EVENT_TOPIC, UIEvents.UILifeCycle.APP_STARTUP_COMPLETE)));
	}

	/** A command finds the text typed in the field in focus in the model, as if the field had lost the focus first. */
	private static void commitFieldBeforeCommands(MApplication application) {
		application.getContext().get(CommandManager.class).addExecutionListener(new IExecutionListener() {
			@Override
			public void preExecute(String commandId, ExecutionEvent event) {
				Control focus = Display.getCurrent() == null ? null : Display.getCurrent().getFocusControl();
				if (focus != null && focus.getData(TextSectionBuilder.COMMIT) instanceof Runnable commit) commit.run();
			}

			@Override
			public void postExecuteSuccess(String commandId, Object returnValue) {
			}

			@Override
			public void postExecuteFailure(String commandId, ExecutionException exception) {
			}

			@Override
			public void notHandled(String commandId, NotHandledException exception) {
			}
		});
	}

	/**
	 * A closed dialog hands the activation back to the workbench window that owns it at once, as
	 * the window system does on some platforms (here it comes later), so that the code after the
	 * dialog finds the window's context active in the application's context.
	 */
	private static void reactivateOwnerWindows(MApplication application) {
		Display.getCurrent().addFilter(SWT.Dispose, e -> {
			if (!(e.widget instanceof Shell dialog) || dialog.getData(MODEL_ELEMENT) instanceof MWindow) return;
			IEclipseContext dialogContext = (IEclipseContext) dialog.getData(SHELL_CONTEXT);
			MWindow owner = dialog.getParent() != null && dialog.getParent().getShell().getData(MODEL_ELEMENT) instanceof MWindow w ? w
					: application.getSelectedElement();
			if (dialogContext != null && dialogContext == application.getContext().getActiveChild() && owner != null && owner.getContext() != null)
				owner.getContext().activateBranch();
		});
	}

	@Override
	public void stop(BundleContext context) {
	}
}
