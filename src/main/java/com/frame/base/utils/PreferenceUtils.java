package com.frame.base.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    //读取应用默认配置中的long值，没有时为0
    public static long getLong(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
    }
}
