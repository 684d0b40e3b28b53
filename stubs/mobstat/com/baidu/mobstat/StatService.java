package com.baidu.mobstat;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Stand-in for Baidu mobile statistics (com.baidu.mobstat), which no registry here serves.
 * It has only the calls the app makes and records nothing.
 */
public class StatService {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }
}
