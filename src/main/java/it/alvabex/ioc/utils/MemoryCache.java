/*
 * Cache implementation backed by a HashMap of strings. The map is static, so all instances share
 * it, and each new instance replaces it with an empty map.
 */
package it.alvabex.ioc.utils;

import it.alvabex.ioc.interfaces.Cache;

import java.util.HashMap;

public class MemoryCache implements Cache {
	static HashMap<String, String> hashMap;

	public MemoryCache() {
		hashMap = new HashMap<String, String>();
	}

	@Override
	public void set(String id, String value) {
		hashMap.put(id, value);
	}

	@Override
	public String get(String id) {
		return hashMap.get(id);
	}

	@Override
	public void remove(String id) {
		hashMap.remove(id);
	}

	@Override
	public void clear() {
		hashMap.clear();
	}
}
