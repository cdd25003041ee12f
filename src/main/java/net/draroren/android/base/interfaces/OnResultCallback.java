/*
 * Receives each SdkResult from PayManager on the main thread.
 */
package net.draroren.android.base.interfaces;

import net.draroren.android.base.api.SdkResult;

public interface OnResultCallback {
    void onResult(SdkResult result);
}
