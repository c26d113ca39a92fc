/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.quanotec.desktop.ui.editor.builders.AbstractSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPropertyConfiguration;
import com.quanotec.desktop.ui.editor.common.LabelWidthPolicy;
import com.quanotec.utils.Pair;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

/**
 * The property view: for the object sent with "PROPERTY_SELECTION_CHANGED" it shows every page
 * of {@link #getPages()} that accepts the object, grouped in tabs by the pages' tab titles. A
 * subclass registers the services of its pages in {@link #configureInternal}.
 */
public abstract class PropertyPart {
	public static final String TAB_CHANGED = "MINETWIN_PROPERTY_TAB_CHANGED";

	@Inject
	protected IEventBroker eventBroker;

	private final PropertyContext context = PropertyContext.partContext = new PropertyContext();
	private final Configuration configuration = new Configuration();
	private final Map<String, Composite> tabContents = new HashMap<>();
	private final Map<Page<?>, Composite> pageContents = new HashMap<>();
	private List<Page<?>> pages;
	private Composite root;
	private Label header;
	private CTabFolder folder;
	private Object shown;
	/** Re-reads the header when a feature that a shown page names in features(..) changes. */
	private final org.eclipse.emf.common.notify.Adapter headerAdapter = new org.eclipse.emf.common.notify.impl.AdapterImpl() {
		@Override
		public void notifyChanged(org.eclipse.emf.common.notify.Notification msg) {
			if (shown == msg.getNotifier() && headerFeatures().contains(msg.getFeature()) && !header.isDisposed()) header.setText(headerText(shown));
		}
	};
	private String selectedTab;
	private boolean rebuilding;

	protected abstract List<Class<? extends Page<?>>> getPages();

	protected abstract void configureInternal(PropertyContext context, IPropertyConfiguration propertyConfiguration);

	@PostConstruct
	public void createComposite(Composite parent) {
		configureInternal(context, configuration);
		pages = new ArrayList<>();
		for (Class<? extends Page<?>> pageClass : getPages()) {
			Page<?> page = Page.instantiate(pageClass, context, eventBroker);
			pages.add(page);
		}
		root = new Composite(parent, SWT.NONE);
		root.setLayout(new GridLayout(1, false));
		header = new Label(root, SWT.NONE);
		header.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		folder = new CTabFolder(root, SWT.TOP | SWT.FLAT);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		folder.addListener(SWT.Selection, e -> {
			if (rebuilding) return;
			selectedTab = folder.getSelection() == null ? null : folder.getSelection().getText();
			if (eventBroker != null) eventBroker.post(TAB_CHANGED, new Pair<>(shown, selectedTab));
		});
		if (eventBroker != null) {
			eventBroker.subscribe("PROPERTY_SELECTION_CHANGED", e -> show(e.getProperty(IEventBroker.DATA)));
			eventBroker.subscribe("PROPERTY_PERSPECTIVE_CHANGED", e -> eventBroker.send("PROPERTY_SELECTION_CHANGED", e.getProperty(IEventBroker.DATA)));
			eventBroker.subscribe("PROPERTY_TAB_CHANGED", e -> selectTab(Objects.toString(e.getProperty(IEventBroker.DATA), null)));
		}
	}

	/** Shows the pages for the object. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void show(Object object) {
		if (root == null || root.isDisposed()) return;
		if (shown instanceof org.eclipse.emf.ecore.EObject old) old.eAdapters().remove(headerAdapter);
		shown = object;
		if (object instanceof org.eclipse.emf.ecore.EObject now) now.eAdapters().add(headerAdapter);
		boolean visible = object != null && configuration.visiblePart.test(object);
		Map<String, List<Page<?>>> byTab = new LinkedHashMap<>();
		for (Page<?> page : pages) {
			boolean accepted = visible && page.accepts(object);
			page.setValueRaw(accepted ? object : null);
			if (!accepted) continue;
			String override = configuration.overrideTab.apply(object, page.getClass());
			byTab.computeIfAbsent(override != null ? override : page.tab(object), t -> new ArrayList<>()).add(page);
		}
		Map<String, Double> defaults = new HashMap<>();
		if (visible) configuration.defaultTabPriority.accept(object, defaults);
		List<String> tabs = new ArrayList<>(byTab.keySet());
		tabs.sort(Comparator.comparingDouble(t -> tabPriority(t, byTab.get(t), defaults, object)));
		// Disposing the selected item selects another one: that is not the user's choice of tab.
		rebuilding = true;
		for (CTabItem item : folder.getItems()) item.dispose();
		rebuilding = false;
		for (Composite content : tabContents.values()) content.getParent().setVisible(false);
		for (String tab : tabs) {
			Composite content = tabContents.computeIfAbsent(tab, this::createTabContent);
			List<Page<?>> tabPages = byTab.get(tab);
			tabPages.sort(Comparator.comparingInt(p -> ((Page.Configuration) p.configuration).pagePriority.apply(object) instanceof Integer i ? i : 0));
			for (Control c : content.getChildren()) {
				c.setVisible(false);
				((GridData) c.getLayoutData()).exclude = true;
			}
			for (Page<?> page : tabPages) {
				Composite pageComposite = pageContents.computeIfAbsent(page, p -> {
					Composite created = p.createContents(content);
					created.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
					return created;
				});
				pageComposite.moveBelow(null);
				pageComposite.setVisible(true);
				((GridData) pageComposite.getLayoutData()).exclude = false;
				page.updatePage();
			}
			content.layout(true, true);
			ScrolledComposite scrolled = (ScrolledComposite) content.getParent();
			scrolled.setVisible(true);
			AbstractSectionBuilder.fitToWidth(scrolled);
			CTabItem item = new CTabItem(folder, SWT.NONE);
			item.setText(tab);
			item.setControl(scrolled);
		}
		header.setText(visible ? headerText(object) : "");
		selectTab(selectedTab);
		if (folder.getSelection() == null && folder.getItemCount() > 0) folder.setSelection(0);
		root.layout(true, true);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private double tabPriority(String tab, List<Page<?>> tabPages, Map<String, Double> defaults, Object object) {
		return tabPages.stream().map(p -> ((Page.Configuration) p.configuration).tabPriority).filter(Objects::nonNull)
				.mapToDouble(f -> ((Number) f.apply(object)).doubleValue()).min().orElse(defaults.getOrDefault(tab, Double.MAX_VALUE));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String headerText(Object object) {
		String type = null, description = null;
		for (Page<?> page : pages) {
			if (!page.accepts(object)) continue;
			Page.Configuration c = page.configuration;
			if (type == null && c.typeName != null) type = (String) c.typeName.apply(object);
			if (description == null && c.description != null) description = (String) c.description.apply(object);
		}
		return (type != null ? type + (description != null ? ": " : "") : "") + (description != null ? description : "");
	}

	@SuppressWarnings("rawtypes")
	private List<Object> headerFeatures() {
		List<Object> features = new ArrayList<>();
		for (Page<?> page : pages) if (page.accepts(shown)) features.addAll(List.of(((Page.Configuration) page.configuration).features));
		return features;
	}

	private Composite createTabContent(String tab) {
		ScrolledComposite scrolled = new ScrolledComposite(folder, SWT.V_SCROLL | SWT.H_SCROLL);
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		Composite content = new Composite(scrolled, SWT.NONE);
		content.setLayout(new GridLayout(1, false));
		scrolled.setContent(content);
		scrolled.addListener(SWT.Resize, e -> AbstractSectionBuilder.fitToWidth(scrolled));
		return content;
	}

	private void selectTab(String tab) {
		if (tab == null || folder == null || folder.isDisposed()) return;
		for (CTabItem item : folder.getItems()) if (item.getText().equals(tab)) folder.setSelection(item);
	}

	/** The part-wide settings given in configureInternal. */
	private static final class Configuration implements IPropertyConfiguration {
		LabelWidthPolicy labelWidthPolicy = LabelWidthPolicy.DYNAMIC_BY_PAGE;
		BiConsumer<Object, Map<String, Double>> defaultTabPriority = (o, m) -> {};
		Predicate<Object> visiblePart = o -> true;
		BiFunction<Object, Class<?>, String> overrideTab = (o, c) -> null;

		public IPropertyConfiguration labelWidthPolicy(LabelWidthPolicy policy) {
			labelWidthPolicy = policy;
			return this;
		}

		public IPropertyConfiguration defaultTabPriority(BiConsumer<Object, Map<String, Double>> priorities) {
			defaultTabPriority = defaultTabPriority.andThen(priorities);
			return this;
		}

		public IPropertyConfiguration visiblePart(Predicate<Object> visible) {
			visiblePart = visible;
			return this;
		}

		public IPropertyConfiguration ovverideTab(BiFunction<Object, Class<?>, String> tab) {
			overrideTab = tab;
			return this;
		}
	}
}
