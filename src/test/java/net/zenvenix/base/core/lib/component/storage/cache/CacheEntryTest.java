/*
 * Checks CacheEntry's rules: an entry is valid only with a non-empty key plus both cache and work
 * directories, and two entries are equal when their keys match or when they share a tag, but never
 * equal to null.
 */
package net.zenvenix.base.core.lib.component.storage.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;

public class CacheEntryTest {

    /**
     * Builds an entry that has both directories set, so only the key and the tag vary between
     * cases.
     */
    private static CacheEntry entry(String key, String tag) {
        CacheEntry entry = new CacheEntry(key, "1", 0, 0);
        entry.setTag(tag);
        entry.setCacheDir(new File("cache"));
        entry.setWorkDir(new File("cache/update.apk"));
        return entry;
    }

    @Test
    public void validOnlyWithAKeyAndBothDirectories() {
        assertTrue(entry("http://host/a.apk", null).isValid());
        assertFalse(entry(null, null).isValid());
        assertFalse(entry("", null).isValid());
        // The key and cache directory are set but the work directory is not, so isValid must fail
        // on that alone.
        CacheEntry noWorkDir = new CacheEntry("http://host/a.apk", "1", 0, 0);
        noWorkDir.setCacheDir(new File("cache"));
        assertFalse(noWorkDir.isValid());
    }

    @Test
    public void equalByKeyOrByTag() {
        assertEquals(entry("http://host/a.apk", null), entry("http://host/a.apk", null));
        assertNotEquals(entry("http://host/a.apk", null), entry("http://host/b.apk", null));
        // Different keys still compare equal here because both entries carry the tag "update".
        assertEquals(entry("http://host/a.apk", "update"), entry("http://host/b.apk", "update"));
        assertNotEquals(entry("http://host/a.apk", null), null);
    }
}
