/*
 * Thin boolean accessors over the default MMKV instance, which App must initialize first.
 * getBoolean returns the given default when the key has never been written.
 */
package com.meldedex.xiaoshigongjizhang.utils;

import com.tencent.mmkv.MMKV;

/**
 * 持久化的开关（页面刷新标记、引导是否已显示）
 */
public class MMKVUtils {

    public static void put(String key, boolean value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return MMKV.defaultMMKV().decodeBool(key, defaultValue);
    }
}
