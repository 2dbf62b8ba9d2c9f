/*
 * Row actions of PieceworkOneDayListAdapter, each given the tapped record's id.
 */
package com.meldedex.xiaoshigongjizhang.model.piecework;

public interface PieceworkOneDayListCallback {
    void onEdit(int id);

    void onDelete(int id);

    void onRemark(int id);
}
