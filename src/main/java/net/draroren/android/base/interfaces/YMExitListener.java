/*
 * One-method callback through which the exit flow reports its outcome code.
 */
package net.draroren.android.base.interfaces;

public interface YMExitListener {
    /**
     * 4 when the channel's exit dialog confirmed the exit, 3 otherwise.
     */
    void onHas3rdExiterProvide(int code);
}
