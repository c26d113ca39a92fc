/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.common.adapt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** An object that carries adapters, each under a type and a role. */
public interface IAdaptable {

	<T> T getAdapter(AdapterKey<T> key);

	/** The first adapter that is an instance of the type, whatever its role. */
	<T> T getAdapter(Class<T> type);

	/** Every adapter that is an instance of the type, by its key. */
	<T> Map<AdapterKey<? extends T>, T> getAdapters(Class<? super T> type);

	<T> void setAdapter(T adapter, String role);

	default <T> void setAdapter(T adapter) {
		setAdapter(adapter, AdapterKey.DEFAULT_ROLE);
	}

	/** An adapter that knows the adaptable it is bound to. */
	interface Bound<A extends IAdaptable> {

		A getAdaptable();

		void setAdaptable(A adaptable);

		abstract class Impl<A extends IAdaptable> implements Bound<A> {

			private A adaptable;

			@Override
			public A getAdaptable() {
				return adaptable;
			}

			@Override
			public void setAdaptable(A adaptable) {
				this.adaptable = adaptable;
			}
		}
	}

	/** An adaptable that keeps its adapters in the order they were set, each with its role. */
	abstract class Impl implements IAdaptable {

		private final List<Object> adapters = new ArrayList<>();
		private final List<String> roles = new ArrayList<>();

		@SuppressWarnings({"unchecked", "rawtypes"})
		@Override
		public <T> void setAdapter(T adapter, String role) {
			int i = adapters.indexOf(adapter);
			if (i >= 0) {
				roles.set(i, role);
				return;
			}
			adapters.add(adapter);
			roles.add(role);
			if (adapter instanceof Bound bound) {
				bound.setAdaptable(this);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T> T getAdapter(AdapterKey<T> key) {
			for (int i = 0; i < adapters.size(); i++) {
				if ((key.getKey() == null || key.getKey().isInstance(adapters.get(i))) && Objects.equals(key.getRole(), roles.get(i))) {
					return (T) adapters.get(i);
				}
			}
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T> T getAdapter(Class<T> type) {
			return (T) adapters.stream().filter(type::isInstance).findFirst().orElse(null);
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T> Map<AdapterKey<? extends T>, T> getAdapters(Class<? super T> type) {
			Map<AdapterKey<? extends T>, T> result = new LinkedHashMap<>();
			for (int i = 0; i < adapters.size(); i++) {
				Object a = adapters.get(i);
				if (type.isInstance(a)) {
					result.put(AdapterKey.get((Class<T>) a.getClass(), roles.get(i)), (T) a);
				}
			}
			return result;
		}
	}
}
