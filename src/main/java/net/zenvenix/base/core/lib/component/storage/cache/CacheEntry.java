/*
 * Describes one cache entry: key, name, version, time-to-live, maximum size, optional tag, two
 * directories and optional sub-entries. Both equals and hashCode take identity from the tag when
 * it is set, and from the key otherwise. isValid requires a non-empty key, a non-zero hash, both
 * directories set, and every sub-entry valid.
 */
package net.zenvenix.base.core.lib.component.storage.cache;

import android.util.SparseArray;

import java.io.File;
import java.util.Objects;

import net.zenvenix.base.core.lib.utils.TextUtil;
import net.zenvenix.base.core.lib.codec.HashUtil;

public final class CacheEntry {
	/**
	 * -1 means no TTL; the constructor replaces it only with a positive ttl.
	 */
	private long expireTime = -1; //TTL

	private String key;
	private String name;
	private String version;

	/**
	 * The default of 1000 stays unless the constructor gets a positive maxSize.
	 */
	private int maxSize = 1000;
	
	private String tag = null;

	private File cacheDir;
	private File workDir;

	/**
	 * When null, isValid skips the sub-entry check.
	 */
	private SparseArray<SubEntry> children;

	public CacheEntry(String key, String version, long ttl, int maxSize) {
		this.key = key;
		this.name = key;
		this.version = version;

		if (ttl > 0)
			expireTime = ttl;

		if (maxSize > 0)
			this.maxSize = maxSize;
	}

	public String getTag() {
		return tag;
	}

	public void setWorkDir(File workDir) {
		this.workDir = workDir;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setCacheDir(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isValid() {
		boolean isValid = false;
		// hashCode() returns 0 when both the tag and the key give an empty hash, so such an entry
		// is invalid even with a non-empty key.
		if (!TextUtil.isEmpty(key) && hashCode() != 0 && cacheDir != null && workDir != null) {
			isValid = true;

			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					SubEntry entry = children.valueAt(i);
					if (!entry.isValid()) {
						isValid = false;
						break;
					}
				}
			}
		}

		return isValid;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public long getExpireTime() {
		return expireTime;
	}

	@Override
    public boolean equals(Object o) {
        // With a tag set, two entries with different keys but the same tag are equal.
        if (!(o instanceof CacheEntry))
            return false;
        CacheEntry other = (CacheEntry) o;
        return TextUtil.isEmpty(tag) ? TextUtil.isEmpty(other.tag) && Objects.equals(key, other.key) : tag.equals(other.tag);
    }

	public String getVersion() {
		return version;
	}

	public File getWorkDir() {
		return workDir;
	}

	public File getCacheDir() {
		return cacheDir;
	}

	// The tag's hash takes precedence; the key's hash is the fallback.
	@Override
	public int hashCode() {
		int hash = 0;
		String tagHash = null;
		if (!TextUtil.isEmpty(tag)) {
			tagHash = HashUtil.hash(tag);
			if (!TextUtil.isEmpty(tagHash))
				return tagHash.hashCode();
		}

		// Reached when the tag is empty or its hash is empty. The result stays 0 if the key's hash
		// is empty too.
		tagHash = HashUtil.hash(key);
		if (!TextUtil.isEmpty(tagHash))
			hash = tagHash.hashCode();

		return hash;
	}

	public int getMaxSize() {
		return maxSize;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
