/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.builders;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.quanotec.desktop.ui.editor.Page;
import com.quanotec.desktop.ui.editor.common.ISection;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.desktop.ui.editor.sections.descriptors.buttons.common.ImplEmfButtonProperties;
import com.quanotec.emf.commands.CommandsManager;

/**
 * A labelled row of a page: label, editor control, buttons. It follows the object of its container
 * observable: a change of the object, or of the edited or observed features of the object,
 * updates the value, label, visibility and enablement. T is the type of the container's object.
 */
public abstract class AbstractSectionBuilder<T, B extends AbstractSectionBuilder<T, B>> implements ISection {
	protected final Page<?> page;
	protected IObservableValue<T> container;
	protected Composite parent;
	protected Function<T, String> label;
	protected String tooltip;
	protected Predicate<? super T> visible = o -> true;
	protected Predicate<? super T> enabled = o -> true;
	protected EStructuralFeature feature;
	protected final List<EStructuralFeature> observedFeatures = new ArrayList<>();
	protected final List<ImplEmfButtonProperties<?, ?>> buttons = new ArrayList<>();
	protected TextProperties textProperties;
	protected LabelProperties<?> labelProperties;
	protected int index = -1;
	protected Composite row;
	protected Label labelWidget;
	protected Control control;
	/** Part of a custom row: no label of its own, updated by the row. */
	boolean inline;
	private ControlDecoration decoration;
	private EObject adapted;
	private final Adapter adapter = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification msg) {
			if (!msg.isTouch() && (msg.getFeature() == feature || observedFeatures.contains(msg.getFeature()))) updateSection();
		}
	};

	@SuppressWarnings("unchecked")
	protected AbstractSectionBuilder(Page<?> page) {
		this.page = page;
		this.container = page != null ? (IObservableValue<T>) page.getObservable()
				: (IObservableValue<T>) org.eclipse.core.databinding.observable.Observables.constantObservableValue(
						org.eclipse.jface.databinding.swt.DisplayRealm.getRealm(org.eclipse.swt.widgets.Display.getDefault()), Boolean.TRUE);
	}

	@SuppressWarnings("unchecked")
	protected B self() {
		return (B) this;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected <X> X withContainer(IObservableValue<?> container) {
		this.container = (IObservableValue) container;
		return (X) this;
	}

	public B parent(Composite parent) {
		this.parent = parent;
		return self();
	}

	public B feature(EStructuralFeature feature) {
		this.feature = feature;
		return self();
	}

	public B label(String label) {
		this.label = o -> label;
		return self();
	}

	public B label(Function<T, String> label) {
		this.label = label;
		return self();
	}

	public B tooltip(String tooltip) {
		this.tooltip = tooltip;
		return self();
	}

	public B visible(Predicate<? super T> visible) {
		this.visible = visible;
		return self();
	}

	public B visible(BooleanSupplier visible) {
		this.visible = o -> visible.getAsBoolean();
		return self();
	}

	public B enabled(Predicate<? super T> enabled) {
		this.enabled = enabled;
		return self();
	}

	public B enabled(BooleanSupplier enabled) {
		this.enabled = o -> enabled.getAsBoolean();
		return self();
	}

	/** Features of the object whose change updates this section as well. */
	public B observableFeatures(EStructuralFeature... features) {
		observedFeatures.addAll(List.of(features));
		return self();
	}

	public B addButton(ImplEmfButtonProperties<?, ?> button) {
		buttons.add(button);
		return self();
	}

	public B textProperties(TextProperties textProperties) {
		this.textProperties = textProperties;
		return self();
	}

	public B labelProperties(LabelProperties<?> labelProperties) {
		this.labelProperties = labelProperties;
		return self();
	}

	/** Position of the section among the sections already on the page. */
	public B index(int index) {
		this.index = index;
		return self();
	}

	/** Builds the row and binds it; the row follows the container from now on. */
	public ISection create() {
		Composite p = parent != null ? parent : page.getComposite();
		row = new Composite(p, SWT.NONE);
		GridLayout layout = new GridLayout(2 + buttons.size(), false);
		layout.marginHeight = layout.marginWidth = 0;
		row.setLayout(layout);
		row.setLayoutData(com.quanotec.desktop.ui.tables.Tables.gridParent(p) ? new GridData(SWT.FILL, SWT.TOP, true, false) : null);
		if (index >= 0 && index < p.getChildren().length - 1) row.moveAbove(p.getChildren()[index]);
		labelWidget = new Label(row, SWT.NONE);
		GridData labelData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		if (inline) {
			labelData.exclude = true;
			labelWidget.setVisible(false);
		} else if (labelProperties != null && labelProperties.getWidth() > 0) labelData.widthHint = labelProperties.getWidth();
		else if (page != null) page.registerLabel(labelWidget);
		labelWidget.setLayoutData(labelData);
		control = createControl(row);
		GridData controlData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		if (textProperties != null && textProperties.getWidth() > 0) controlData.widthHint = textProperties.getWidth();
		if (control.getLayoutData() == null) control.setLayoutData(controlData);
		// A narrow part scrolls rather than shrink the field out of sight.
		if (control.getLayoutData() instanceof GridData data && data.grabExcessHorizontalSpace) data.minimumWidth = 100;
		decoration = new ControlDecoration(control, SWT.LEFT | SWT.TOP);
		decoration.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		decoration.hide();
		for (ImplEmfButtonProperties<?, ?> button : buttons) button.create(row, this);
		IValueChangeListener<T> listener = e -> rebind();
		container.addValueChangeListener(listener);
		row.addDisposeListener(e -> {
			container.removeValueChangeListener(listener);
			if (adapted != null) adapted.eAdapters().remove(adapter);
		});
		if (page != null && !inline) page.addSection(this);
		rebind();
		return this;
	}

	private void rebind() {
		if (adapted != null) adapted.eAdapters().remove(adapter);
		adapted = container.getValue() instanceof EObject eObject ? eObject : null;
		if (adapted != null) adapted.eAdapters().add(adapter);
		updateSection();
	}

	protected abstract Control createControl(Composite row);

	/** Shows the current value of the object in the control. */
	protected abstract void refresh(T object);

	@Override
	public void updateSection() {
		if (row == null || row.isDisposed()) return;
		T object = getObject();
		boolean show = inline || visible.test(object);
		if (row.getLayoutData() instanceof GridData data) data.exclude = !show;
		row.setVisible(show);
		labelWidget.setText(label == null ? "" : Objects.toString(label.apply(object), ""));
		String tip = labelProperties != null && labelProperties.getTooltip() != null ? labelProperties.getTooltip() : tooltip;
		labelWidget.setToolTipText(tip);
		control.setToolTipText(tooltip);
		if (show) refresh(object);
		updateEnable();
		relayout(row);
	}

	/** Lays out the row's parent and lets a scrolled ancestor know the new size. */
	static void relayout(Composite row) {
		row.getParent().layout(true, true);
		for (Composite c = row.getParent(); c != null; c = c.getParent())
			if (c instanceof org.eclipse.swt.custom.ScrolledComposite s && s.getContent() != null) {
				fitToWidth(s);
				break;
			}
	}

	/**
	 * Gives the scrolled content the visible width (its fields shrink to it), or its narrowest width when that is more
	 * (the content then scrolls), and the height that it needs at that width.
	 */
	public static void fitToWidth(org.eclipse.swt.custom.ScrolledComposite scrolled) {
		int least = scrolled.getContent() instanceof Composite c && c.getLayout() instanceof GridLayout ? minimumWidth(c) : 0;
		int width = Math.max(scrolled.getClientArea().width, least);
		scrolled.setMinSize(scrolled.getContent().computeSize(width > 0 ? width : SWT.DEFAULT, SWT.DEFAULT));
	}

	/**
	 * The narrowest width of a composite laid out by a grid: a cell that grabs the space shrinks to its minimum width,
	 * or to the narrowest width of its own grid; the other cells keep their preferred width.
	 */
	static int minimumWidth(Composite composite) {
		GridLayout grid = (GridLayout) composite.getLayout();
		int[] columns = new int[grid.numColumns];
		int column = 0;
		for (Control child : composite.getChildren()) {
			GridData data = child.getLayoutData() instanceof GridData d ? d : new GridData();
			if (data.exclude) continue;
			int width = data.grabExcessHorizontalSpace && child instanceof Composite c && c.getLayout() instanceof GridLayout
					? Math.max(data.minimumWidth, minimumWidth(c))
					: data.grabExcessHorizontalSpace && data.minimumWidth != SWT.DEFAULT ? data.minimumWidth
					: child.computeSize(data.widthHint, SWT.DEFAULT).x;
			columns[column] = Math.max(columns[column], width + data.horizontalIndent);
			column = (column + 1) % columns.length;
		}
		int width = java.util.Arrays.stream(columns).sum() + grid.horizontalSpacing * (columns.length - 1) + 2 * grid.marginWidth + grid.marginLeft + grid.marginRight;
		return composite.computeTrim(0, 0, width, 0).width;
	}

	@Override
	public void updateEnable() {
		if (row == null || row.isDisposed()) return;
		T object = getObject();
		boolean enable = object != null && enabled.test(object) && (textProperties == null || textProperties.isEnabled());
		control.setEnabled(enable);
		for (Control c : row.getChildren())
			if (c != labelWidget && c != control) c.setEnabled(object != null || c.getData() instanceof ImplEmfButtonProperties<?, ?> b && !b.needsObject());
	}

	public T getObject() {
		return container == null ? null : container.getValue();
	}

	/** The value the section shows. */
	public Object currentValue() {
		return featureValue(getObject());
	}

	public EStructuralFeature getFeature() {
		return feature;
	}

	public Page<?> getPage() {
		return page;
	}

	/** Shows the message of a refused value beside the control, or hides it for null. */
	protected void showError(String message) {
		if (message == null) decoration.hide();
		else {
			decoration.setDescriptionText(message);
			decoration.show();
			decoration.showHoverText(message);
		}
		control.setData("error", message);
	}

	/** Sets the feature of the object through the command stack of the editing domain, so undo reverts it. */
	public void setValue(Object value) {
		if (getObject() instanceof EObject owner && !Objects.equals(owner.eGet(feature), value)) execute(owner, feature, value);
	}

	public static void execute(EObject owner, EStructuralFeature feature, Object value) {
		EditingDomain domain = CommandsManager.getEditingDomain();
		domain.getCommandStack().execute(SetCommand.create(domain, owner, feature, value));
	}

	protected Object featureValue(T object) {
		return object instanceof EObject o && feature != null ? o.eGet(feature) : null;
	}
}
