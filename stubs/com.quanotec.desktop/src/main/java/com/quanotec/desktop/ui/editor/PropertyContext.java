/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import com.quanotec.desktop.ui.editor.common.PageServiceInject;

/** Services of a set of pages, looked up by class key; fills the pages' @PageServiceInject fields. */
public class PropertyContext {
	/** The property part's context: pages shown outside the part (in a wizard) find its services too. */
	static PropertyContext partContext;

	private final Map<Class<?>, Object> services = new HashMap<>();
	private final PropertyContext parent;

	public PropertyContext() {
		this(null);
	}

	PropertyContext(PropertyContext parent) {
		this.parent = parent;
	}

	public <S> void registerService(Class<S> key, S service) {
		services.put(key, service);
	}

	@SuppressWarnings("unchecked")
	public <S> S get(Class<S> key) {
		return services.containsKey(key) || parent == null ? (S) services.get(key) : parent.get(key);
	}

	/** Sets each @PageServiceInject field of the object to the service registered under its type. */
	public void inject(Object object) {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(PageServiceInject.class) && get(field.getType()) != null) {
					try {
						field.setAccessible(true);
						field.set(object, get(field.getType()));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
