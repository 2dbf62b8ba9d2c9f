/*
 * Initializes the XUI widget library and MMKV storage once per process, before any activity or
 * page can use them.
 */
package com.meldedex.xiaoshigongjizhang;

import android.app.Application;

import com.tencent.mmkv.MMKV;
import com.xuexiang.xui.XUI;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        XUI.init(this);
        MMKV.initialize(this);
    }
}
