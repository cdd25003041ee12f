/*
 * One test of whether a cached entry may still be used.
 */
package net.zenvenix.base.core.lib.component.storage.cache;

/**
 * A part of a CacheEntry; the entry is valid only while all of its parts are.
 */
public interface SubEntry {
	boolean isValid();
}
