/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

import com.quanotec.desktop.ui.editor.builders.CustomSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EnumSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.ObjectTextSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.TextSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.TwoTablesSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.ISection;

/**
 * A page of a property part for objects of type T: the sections that createContentsInternal
 * declares, on the object in {@link #observable}. A page is shown under the tab that getTab names.
 */
public abstract class Page<T> {
	protected final IObservableValue<T> observable = new WritableValue<>(DisplayRealm.getRealm(Display.getDefault()));
	protected IEventBroker eventBroker;
	protected PropertyContext context;
	private final Class<?> type;
	private Composite composite;
	private final List<ISection> sections = new ArrayList<>();
	private final List<Label> labels = new ArrayList<>();
	final Configuration configuration = new Configuration();

	protected Page(Class<?> type) {
		this.type = type;
	}

	protected abstract String getTab();

	protected abstract void createContentsInternal();

	protected void configureInternal(IPageConfiguration<T> pageConfiguration) {
	}

	/** The tab title for the object; the page's own by default. */
	protected String getTab(T object) {
		return getTab();
	}

	/** Creates a page of the class with the services of the context. */
	static <P extends Page<?>> P instantiate(Class<P> pageClass, PropertyContext context, IEventBroker eventBroker) {
		try {
			java.lang.reflect.Constructor<P> constructor = pageClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			P page = constructor.newInstance();
			page.context = context;
			page.eventBroker = eventBroker;
			context.inject(page);
			page.configure();
			return page;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create the page " + pageClass.getName(), e);
		}
	}

	@SuppressWarnings("unchecked")
	void configure() {
		configureInternal((IPageConfiguration<T>) configuration);
	}

	/** Creates the page's composite and its sections. */
	public Composite createContents(Composite parent) {
		composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 3;
		composite.setLayout(layout);
		createContentsInternal();
		alignLabels();
		return composite;
	}

	/** Re-reads every section from the object. */
	public void updatePage() {
		new ArrayList<>(sections).forEach(ISection::updateSection);
		alignLabels();
	}

	/** Gives the labels of the page the width of the widest shown. */
	private void alignLabels() {
		if (composite == null || composite.isDisposed()) return;
		int width = labels.stream().filter(l -> !l.isDisposed() && l.getParent().getVisible()).mapToInt(l -> l.computeSize(SWT.DEFAULT, SWT.DEFAULT).x).max().orElse(0);
		labels.stream().filter(l -> !l.isDisposed()).forEach(l -> ((GridData) l.getLayoutData()).widthHint = width);
		composite.layout(true, true);
	}

	/** Whether the page is for the object. */
	@SuppressWarnings("unchecked")
	boolean accepts(Object object) {
		return type.isInstance(object) && (configuration.visible == null || configuration.visible.test((T) object));
	}

	@SuppressWarnings("unchecked")
	void setValueRaw(Object value) {
		observable.setValue((T) value);
	}

	@SuppressWarnings("unchecked")
	String tab(Object object) {
		return getTab((T) object);
	}

	public IObservableValue<T> getObservable() {
		return observable;
	}

	public Composite getComposite() {
		return composite;
	}

	public IEventBroker getEventBroker() {
		return eventBroker;
	}

	public void addSection(ISection section) {
		sections.add(section);
	}

	public void registerLabel(Label label) {
		labels.add(label);
	}

	/** A row of labels, buttons and small editors. */
	public CustomSectionBuilder.FinalBuilder<T> custom() {
		return new CustomSectionBuilder.FinalBuilder<>(this);
	}

	/** A horizontal line. */
	protected void separator() {
		Label line = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		line.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	/** A text field for a string that a value extractor takes from the object and a handler writes. */
	protected TextSectionBuilder<T, String> stringEditor() {
		return new TextSectionBuilder<>(this);
	}

	/** A read-only text showing an object taken from the page's object. */
	protected <V> ObjectTextSectionBuilder<T, V> objectEditor(Class<V> type) {
		return new ObjectTextSectionBuilder<>(this);
	}

	/** A drop-down list of elements of the type. */
	protected <E> EnumSectionBuilder<T, E> enumEditor(Class<E> type) {
		return new EnumSectionBuilder<>(this);
	}

	/** A main table of C and a second table of the children E of its selected row. */
	protected <C, E> TwoTablesSectionBuilder.TwoTablesBuilder<T, C, E> twoTablesEditor(Class<C> mainType, Class<E> secondType) {
		return new TwoTablesSectionBuilder.TwoTablesBuilder<>(this);
	}

	/** What the page's configureInternal declares. */
	final class Configuration implements IPageConfiguration<T> {
		Function<T, String> description;
		Function<T, String> typeName;
		EStructuralFeature[] features = {};
		Function<T, Double> tabPriority;
		Function<T, Integer> pagePriority = o -> 0;
		Predicate<T> visible;

		public IPageConfiguration<T> objectDescription(Function<T, String> description) {
			this.description = description;
			return this;
		}

		public IPageConfiguration<T> objectTypeName(Function<T, String> typeName) {
			this.typeName = typeName;
			return this;
		}

		public IPageConfiguration<T> features(EStructuralFeature... features) {
			this.features = features;
			return this;
		}

		public IPageConfiguration<T> tabPriority(Function<T, Double> priority) {
			this.tabPriority = priority;
			return this;
		}

		public IPageConfiguration<T> pagePriority(Function<T, Integer> priority) {
			this.pagePriority = priority;
			return this;
		}

		public IPageConfiguration<T> visible(Predicate<T> visible) {
			this.visible = visible;
			return this;
		}
	}
}
