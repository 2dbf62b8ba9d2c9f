/*
 * Single-method callback that receives the id of the record whose remark should be shown.
 */
package com.meldedex.xiaoshigongjizhang.model.piecework;

public interface PieceworkListCallback {
    void showRemark(int id);
}
