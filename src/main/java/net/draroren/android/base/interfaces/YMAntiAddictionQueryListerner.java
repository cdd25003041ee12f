/*
 * Marker interface with no methods, passed to doAntiAddictionQuery.
 */
package net.draroren.android.base.interfaces;

public interface YMAntiAddictionQueryListerner {
}
