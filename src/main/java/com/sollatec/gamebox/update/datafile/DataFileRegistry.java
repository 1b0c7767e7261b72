/*
 * Lazily created registry that maps data file type names to handler classes in insertion order, so
 * getTypeNames returns pis, dual, switch, comm and so in that order.
 */
package com.sollatec.gamebox.update.datafile;

import android.support.annotation.NonNull;
import com.sollatec.gamebox.update.UpdateConstants;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Maps data file type names to the classes that handle them. */
public class DataFileRegistry {
	private static DataFileRegistry instance;
	private LinkedHashMap<String, Class<?>> typeClasses = new LinkedHashMap<>();

	public DataFileRegistry() {
		this.typeClasses.put(UpdateConstants.TYPE_PIS, PlainUpdateTask.class);
		this.typeClasses.put(UpdateConstants.TYPE_DUAL, ApkUpdateTask.class);
		this.typeClasses.put(UpdateConstants.TYPE_SWITCH, CheckedUpdateTask.class);
		this.typeClasses.put(UpdateConstants.TYPE_COMM, CommonDataFileCopier.class);
		this.typeClasses.put(UpdateConstants.TYPE_SO, SingleStepUpdateTask.class);
	}

	/**
	 * Synchronized so concurrent first calls share one instance; the public constructor still
	 * allows separate registries.
	 */
	public static final synchronized DataFileRegistry getInstance() {
		if (null == instance) {
			instance = new DataFileRegistry();
		}
		return instance;
	}
	
	/**
	 * Returns null for a name that is not registered.
	 */
	public final Class<?> getClassForType(String typeName) { return this.typeClasses.get(typeName); }
	
	@NonNull
	public String[] getTypeNames() {
		Iterator<Map.Entry<String, Class<?>>> iter = this.typeClasses.entrySet().iterator();
		int size = this.typeClasses.size();
		String[] names = new String[size];
		for (int i = 0; i < size && iter.hasNext(); ++i) {
			names[i] = iter.next().getKey();
		}
		return names;
	}
}
