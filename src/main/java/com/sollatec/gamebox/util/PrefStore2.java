/*
 * Keeps string settings in one static ConcurrentHashMap shared by every caller. The map is filled
 * from a flat file of back-to-back key<value> pairs the first time getInstance runs, and save
 * writes it back whole. migrateFromSharedPrefs copies a fixed set of SharedPreferences values
 * once. markMigrated records that with a keyFirstBoot entry and saves at once.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefStore2 {     
	private static final String openDelimiter = "<", closeDelimiter = ">";
	/**
	 * ConcurrentHashMap rejects null keys and values, so put with either throws
	 * NullPointerException; get returns null for an absent key.
	 */
	@NonNull private static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<String, String>(128);
	@Nullable private static PrefStore2 instance = null;
	
	@Nullable 
    public synchronized static PrefStore2 getInstance() {
        if(instance == null) {
            instance = new PrefStore2();
            load();
        }

        return instance;
    }
	
	private static int load() {
		final File f = new File( "/data/data/com.sollatec.gamebox/files/pref.conf" );
    	final int l = (int)f.length();
    	final boolean ok = (l > 0);

    	int result = 0;
    	if (ok) {
    		byte[] buf = new byte[l];
    		FileInputStream fin = null;
    		
    		try {
    			fin = new FileInputStream(f);
    			int r = fin.read(buf);
    			
    			fin.close();
    			
        		int p = 0;
        		String key = null, value = null;
        		
        		// entries are stored as key<value>
        		for (int i=0; i < r; i++) {
        			// p marks where the current token starts: '<' ends a key and '>' ends its
        			// value, so "a<1>b<2>" stores a=1 and b=2. Bytes after the last '>' are
        			// ignored, and a key or value containing either delimiter would split there.
        			switch (buf[i]) {
	        			case '<': key = new String(buf, p, i-p); p = i+1; break;
	        			case '>': value = new String(buf, p, i-p); p = i+1;
	        					  cache.put(key, value);
	        					  break;
        			}
        		}
        		
        		result = 1;
    		} catch (Exception e) {
    			e.printStackTrace();
    			if (fin != null) {
    				try {
						fin.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
    			}
    		}
    	}
    	
    	return result;
	}
	
	public String get(String key) { return cache.get(key); }
    public void put(String key, String value) { cache.put(key, value); }
    
    /**
     * Copies legacy SharedPreferences values into the store. Does nothing and returns false once
     * keyFirstBoot is in the cache. Returns true, copying nothing, while the legacy boot flag is still
     * true.
     */
    public final boolean migrateFromSharedPrefs(@NonNull Context ctx) {
    	boolean b = false;
    	final String k = PrefStore.keyFirstBoot;
    	
    	if (cache.get(k) == null) {
    		final SharedPreferences sp = ctx.getSharedPreferences(PrefStore.prefsFileName, Context.MODE_PRIVATE);
    		
    		final boolean boot = sp.getBoolean(PrefStore.keyFirstBoot, true);
    		
    		if (boot) {
    			b = true;
    		} else {    		
	    		// Ints are stored as decimal strings and booleans as "1" or "0", so readers must
	    		// parse them back. Absent keys fall back to 0, to true for keyDailyTabShown and to
	    		// false for keyFlagN.
	    		final int modX = sp.getInt(PrefStore.keyIconX, 0);
	    		cache.put(PrefStore.keyIconX, String.valueOf(modX));
	    		
	    		final int modZ = sp.getInt(PrefStore.keyIconY, 0);
	    		cache.put(PrefStore.keyIconY, String.valueOf(modZ));
	    		
	    		final int modAB = sp.getInt(PrefStore.keyPanelX, 0);
	    		cache.put(PrefStore.keyPanelX, String.valueOf(modAB));    			
	    		
	    		final int modAD = sp.getInt(PrefStore.keyPanelY, 0);
	    		cache.put(PrefStore.keyPanelY, String.valueOf(modAD));    	
	    		
	    		final boolean J = sp.getBoolean(PrefStore.keyDailyTabShown, true);
	    		cache.put(PrefStore.keyDailyTabShown, J ? "1" : "0");
	    		
	    		String L = sp.getString(PrefStore.keyRaiderL, "0");
	    		// getString can yield null for a stored null, and the cache cannot hold null.
	    		if (L == null) {
	    			L = "";
	    		}
	    		cache.put(PrefStore.keyRaiderL, L);
	    		
	    		final boolean n = sp.getBoolean(PrefStore.keyFlagN, false);
	    		cache.put(PrefStore.keyFlagN, n ? "1" : "0");
	    		
	    		markMigrated();
    		}
    	}
    	
    	return b;
    }
    
    public int save() {
    	final StringBuilder sb = new StringBuilder(256);

    	// Entry order follows the map's iteration and is unspecified; load does not depend on it.
    	for (Map.Entry<String, String> e : cache.entrySet()) {
    		String k = e.getKey(), v = e.getValue();
    		
    		sb.append(k).append(openDelimiter).append(v).append(closeDelimiter);
    	}

    	final File f = new File( "/data/data/com.sollatec.gamebox/files/pref.conf" );
    	
    	// Parent directories are created first so the file can be made when the files directory is
    	// absent; a failure returns 0 without writing.
    	if (!f.exists()) {
    		try {
				f.getParentFile().mkdirs();
    			f.createNewFile();
    		} catch (IOException e) {
    			e.printStackTrace();
    			return 0;
    		}
    	}
    	
    	FileOutputStream fout = null;
    	try {
			// FileOutputStream truncates, so the file is replaced by the current cache contents,
			// in the platform default charset; any failure returns 0.
			fout = new FileOutputStream(f);
			fout.write(sb.toString().getBytes());
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
    	
    	if (fout != null) {
    		try {
    			fout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	
    	return 1;
    }
    
    
    /**
     * Setting keyFirstBoot makes later migrateFromSharedPrefs calls skip the copy; save persists it at
     * once.
     */
    public final void markMigrated() {
    	cache.put(PrefStore.keyFirstBoot, "0");
    	save();
    }
}
