package com.sollatec.gamebox.DataMgrr.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiskLruCacheTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private List<String> journal(File dir) throws Exception {
		return Files.readAllLines(new File(dir, "journal").toPath(), StandardCharsets.UTF_8);
	}

	private void put(DiskLruCache cache, String key, String value) throws Exception {
		Editor editor = cache.edit(key);
		editor.set(0, value);
		editor.commit();
	}

	@Test
	public void committedValueIsJournaledCleanAndSurvivesReopen() throws Exception {
		File dir = tmp.newFolder();
		DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 1024);
		put(cache, "k1", "abc");
		List<String> lines = journal(dir);
		assertEquals(lines.subList(0, 5), java.util.Arrays.asList("libcore.io.DiskLruCache", "1", "1", "1", ""));
		assertEquals("DIRTY k1", lines.get(5));
		assertEquals("CLEAN k1 3", lines.get(6));
		cache.close();

		DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 1024);
		DiskCacheSnapshot snapshot = reopened.get("k1");
		assertEquals("abc", snapshot.getString(0));
		snapshot.close();
		reopened.close();
		assertEquals("READ k1", journal(dir).get(journal(dir).size() - 1));
	}

	@Test
	public void abortedOrUnfinishedEditsLeaveNoEntry() throws Exception {
		File dir = tmp.newFolder();
		DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 1024);
		Editor aborted = cache.edit("gone");
		aborted.set(0, "x");
		aborted.abort();
		assertNull(cache.get("gone"));
		assertEquals("REMOVE gone", journal(dir).get(journal(dir).size() - 1));

		// an edit left open (the process died) is dropped with its files when the cache opens again
		Editor open = cache.edit("open");
		open.set(0, "half");
		assertNull("a second edit of the same key is refused", cache.edit("open"));
		DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 1024);
		assertNull(reopened.get("open"));
		assertFalse(new File(dir, "open.0.tmp").exists());
	}

	@Test
	public void snapshotEditIsRefusedOnceTheEntryChanged() throws Exception {
		File dir = tmp.newFolder();
		DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 1024);
		put(cache, "k", "v1");
		DiskCacheSnapshot stale = cache.get("k");
		put(cache, "k", "v2");
		assertNull(stale.edit());
		DiskCacheSnapshot fresh = cache.get("k");
		assertEquals("v2", fresh.getString(0));
		Editor editor = fresh.edit();
		assertEquals("v2", editor.getString(0));
		editor.abort();
	}

	@Test
	public void trimDropsLeastRecentlyUsedEntriesAndRemoveDeletesFiles() throws Exception {
		File dir = tmp.newFolder();
		DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 10);
		put(cache, "a", "aaaa");
		put(cache, "b", "bbbb");
		cache.get("a").close(); // a is now used more recently than b
		put(cache, "c", "cccc");
		synchronized (cache) {
			cache.trimToSize();
		}
		assertNull(cache.get("b"));
		assertEquals("aaaa", cache.get("a").getString(0));
		assertEquals("cccc", cache.get("c").getString(0));

		assertTrue(cache.remove("a"));
		assertFalse(new File(dir, "a.0").exists());
		assertNull(cache.get("a"));
	}

	@Test
	public void rebuiltJournalKeepsOneLinePerEntry() throws Exception {
		File dir = tmp.newFolder();
		DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 1024);
		put(cache, "k", "1");
		put(cache, "k", "22");
		cache.rebuildJournal();
		List<String> lines = journal(dir);
		assertEquals(6, lines.size());
		assertEquals("CLEAN k 2", lines.get(5));
		assertEquals("22", DiskLruCache.open(dir, 1, 1, 1024).get("k").getString(0));
	}
}
