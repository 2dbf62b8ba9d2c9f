/*
 * Row action callback; ClassesListFragment implements onEdit, which receives a shift id.
 */
package com.meldedex.xiaoshigongjizhang.model.piecework;

public interface ClassesListCallback {
    void onEdit(int id);
}
