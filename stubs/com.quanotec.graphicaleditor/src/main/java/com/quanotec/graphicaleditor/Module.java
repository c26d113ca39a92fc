/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor;

import com.google.inject.AbstractModule;
import com.google.inject.Binder;
import com.google.inject.Binding;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.MapBinder;
import com.google.inject.name.Names;
import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.graphicaleditor.factories.ContentPartFactory;
import com.quanotec.graphicaleditor.handlers.BendpointCtrlClickHandler;
import com.quanotec.graphicaleditor.handlers.CreateArcClickHandler;
import com.quanotec.graphicaleditor.handlers.CreateObjectClickHandler;
import com.quanotec.graphicaleditor.handlers.DeleteSelectedOnTypeHandler;
import com.quanotec.graphicaleditor.handlers.DistanceMeterHandler;
import com.quanotec.graphicaleditor.handlers.HoverOnHoverHandler;
import com.quanotec.graphicaleditor.handlers.PaletteNodeClickHandler;
import com.quanotec.graphicaleditor.handlers.RelocateOnDragHandler;
import com.quanotec.graphicaleditor.handlers.ZoomPanHandler;
import com.quanotec.graphicaleditor.parts.AbstractArcPart;
import com.quanotec.graphicaleditor.parts.AbstractConnectionLinkPart;
import com.quanotec.graphicaleditor.parts.AbstractContainerPart;
import com.quanotec.graphicaleditor.parts.AbstractNodePart;
import com.quanotec.graphicaleditor.parts.PaletteNodePart;
import com.quanotec.graphicaleditor.policies.BendArcPolicy;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.mvc.fx.policies.TransformPolicy;
import org.eclipse.gef.mvc.fx.providers.DefaultAnchorProvider;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/**
 * Guice configuration of an editor: the viewer, the content part factory, the handler types and,
 * per part type, the adapters (handlers, policies, providers) each part of that type gets. The
 * adapters of a type are bound in a map binder named after the type; a part gets those of its
 * class and of every superclass (see applyAdapters).
 */
public abstract class Module extends AbstractModule {

	private static final TypeLiteral<AdapterKey<?>> KEY_TYPE = new TypeLiteral<>() {
	};
	private static final TypeLiteral<Object> VALUE_TYPE = new TypeLiteral<>() {
	};
	private static final TypeLiteral<Map<AdapterKey<?>, Provider<Object>>> MAP_TYPE = new TypeLiteral<>() {
	};
	/** The key of the editor's redraw restriction manager, which the editor sets. */
	public static final Key<AtomicReference<RedrawRestrictionManager>> REDRAW_RESTRICTION_MANAGER = Key
			.get(new TypeLiteral<AtomicReference<RedrawRestrictionManager>>() {
			});

	public static MapBinder<AdapterKey<?>, Object> getAdapterMapBinder(Binder binder, Class<?> type) {
		return MapBinder.newMapBinder(binder, KEY_TYPE, VALUE_TYPE, Names.named(type.getName()));
	}

	/** Gives the target the adapters bound for its type and the type's superclasses. */
	public static void applyAdapters(Injector injector, IAdaptable target, Class<?> type) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			Binding<Map<AdapterKey<?>, Provider<Object>>> binding = injector
					.getExistingBinding(Key.get(MAP_TYPE, Names.named(c.getName())));
			if (binding != null) {
				binding.getProvider().get().forEach((key, provider) -> target.setAdapter(provider.get(), key.getRole()));
			}
		}
	}

	@Override
	protected void configure() {
		bindIViewer();
		AtomicReference<RedrawRestrictionManager> redrawRestrictionManager = new AtomicReference<>(new RedrawRestrictionManager());
		bind(REDRAW_RESTRICTION_MANAGER).toInstance(redrawRestrictionManager);
		bind(RedrawRestrictionManager.class).toProvider((Provider<RedrawRestrictionManager>) redrawRestrictionManager::get);
		bind(ContentPartFactory.class).to(getContentPartFactoryType());
		MapBinder<AdapterKey<?>, Object> viewerAdapters = getAdapterMapBinder(binder(), InfiniteCanvasViewer.class);
		bindSelectionHandlePartFactoryAsContentViewerAdapter(viewerAdapters);
		MapBinder<AdapterKey<?>, Object> containerAdapters = getAdapterMapBinder(binder(), AbstractContainerPart.class);
		containerAdapters.addBinding(AdapterKey.defaultRole()).to(CreateObjectClickHandler.class);
		containerAdapters.addBinding(AdapterKey.defaultRole()).to(DistanceMeterHandler.class);
		containerAdapters.addBinding(AdapterKey.defaultRole()).to(DeleteSelectedOnTypeHandler.class);
		containerAdapters.addBinding(AdapterKey.defaultRole()).to(ZoomPanHandler.class);
		getAdapterMapBinder(binder(), PaletteNodePart.class).addBinding(AdapterKey.defaultRole()).to(PaletteNodeClickHandler.class);
		for (Class<? extends AbstractNodePart<?, ?>> type : nonNull(getNodePartTypes())) {
			bindNodePartAdapters(getAdapterMapBinder(binder(), type), type);
		}
		for (Class<? extends AbstractArcPart<?, ?, ?, ?>> type : nonNull(getArcPartTypes())) {
			bindArcPartAdapters(getAdapterMapBinder(binder(), type), type);
		}
		for (Class<? extends org.eclipse.gef.mvc.fx.parts.AbstractContentPart<?>> type : nonNull(getAbstractPartTypes())) {
			bindAbstractPartAdapters(getAdapterMapBinder(binder(), type), type);
		}
		for (Class<? extends AbstractConnectionLinkPart<?, ?, ?, ?>> type : nonNull(getConnectionLinkPartTypes())) {
			bindArcPartAdapters(getAdapterMapBinder(binder(), type), type);
		}
		configureInternal();
	}

	@SuppressWarnings("unchecked")
	private static <T> T[] nonNull(T[] types) {
		return types == null ? (T[]) new Class<?>[0] : types;
	}

	protected void bindIViewer() {
		binder().bind(IViewer.class).to(InfiniteCanvasViewer.class);
	}

	protected abstract Class<? extends ContentPartFactory> getContentPartFactoryType();

	protected void bindSelectionHandlePartFactoryAsContentViewerAdapter(MapBinder<AdapterKey<?>, Object> adapterMapBinder) {
	}

	protected Class<? extends AbstractNodePart<?, ?>>[] getNodePartTypes() {
		return null;
	}

	protected Class<? extends AbstractArcPart<?, ?, ?, ?>>[] getArcPartTypes() {
		return null;
	}

	protected Class<? extends org.eclipse.gef.mvc.fx.parts.AbstractContentPart<?>>[] getAbstractPartTypes() {
		return null;
	}

	protected Class<? extends AbstractConnectionLinkPart<?, ?, ?, ?>>[] getConnectionLinkPartTypes() {
		return null;
	}

	/** Nodes are dragged, hovered, anchor arcs, start arcs and end distance measures. */
	protected void bindNodePartAdapters(MapBinder<AdapterKey<?>, Object> adapterMapBinder,
			Class<? extends AbstractNodePart<?, ?>> nodePartType) {
		adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(RelocateOnDragHandler.class);
		adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(TransformPolicy.class);
		adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(DefaultAnchorProvider.class);
		adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(HoverOnHoverHandler.class);
		adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(CreateArcClickHandler.class);
		adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(DistanceMeterHandler.class);
	}

	/** Arcs are bent (Ctrl-click on a bendpoint), hovered and transformed. */
	protected void bindArcPartAdapters(MapBinder<AdapterKey<?>, Object> adapterMapBinder,
			Class<? extends AbstractArcPart<?, ?, ?, ?>> arcPartType) {
		adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(TransformPolicy.class);
		adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(BendArcPolicy.class);
		adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(BendpointCtrlClickHandler.class);
		adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(HoverOnHoverHandler.class);
	}

	/** Other objects are dragged, hovered and anchor links. */
	protected void bindAbstractPartAdapters(MapBinder<AdapterKey<?>, Object> adapterMapBinder,
			Class<? extends org.eclipse.gef.mvc.fx.parts.AbstractContentPart<?>> partType) {
		adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(RelocateOnDragHandler.class);
		adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(TransformPolicy.class);
		adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(DefaultAnchorProvider.class);
		adapterMapBinder.addBinding(AdapterKey.defaultRole()).to(HoverOnHoverHandler.class);
	}

	/** Further bindings of a concrete editor. */
	protected void configureInternal() {
	}
}
