package com.zalraria.logging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Appender;

public class ObjectRegistry {
	
	/**
	 * Synchronized wrapper, so single get, put and remove calls can come from several threads.
	 */
	private static Map<String, Object> registry = Collections.synchronizedMap(new HashMap<String, Object>());
	
	public static Object lookup(String key) {
		return registry.get(key);
	}
	
	/**
	 * Returns a view backed by the map, so later register and unregister calls show through it.
	 */
	public static Set<String> keys() {
		return registry.keySet();
	}
	
	public static void register(String key, Object value) {
		registry.put(key, value);
	}
	
	/**
	 * The key must be present and map to an Appender. Otherwise an exception is thrown before the
	 * remove and the entry stays. close() is called before removal.
	 */
	public static Object unregister(String key) {
		((Appender)registry.get(key)).close();
		return registry.remove(key);
	}
	
	public static boolean contains(String key) {
		return registry.containsKey(key);
	}
}
