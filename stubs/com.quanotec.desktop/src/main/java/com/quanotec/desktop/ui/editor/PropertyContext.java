/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import com.quanotec.desktop.ui.editor.common.PageServiceInject;

/** Services of a set of pages, looked up by class key; fills the pages' @PageServiceInject fields. */
public class PropertyContext {
	private final Map<Class<?>, Object> services = new HashMap<>();

	public <S> void registerService(Class<S> key, S service) {
		services.put(key, service);
	}

	@SuppressWarnings("unchecked")
	public <S> S get(Class<S> key) {
		return (S) services.get(key);
	}

	/** Sets each @PageServiceInject field of the object to the service registered under its type. */
	public void inject(Object object) {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(PageServiceInject.class) && services.containsKey(field.getType())) {
					try {
						field.setAccessible(true);
						field.set(object, services.get(field.getType()));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
