/*
 * Immutable shift with a database id and a display name. The settings page uses id 0 for a shift
 * that is not yet saved.
 */
package com.meldedex.xiaoshigongjizhang.model.piecework;

/**
 * 班次
 */
public class Classes {

    private final int id;
    private final String name;

    public Classes(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
