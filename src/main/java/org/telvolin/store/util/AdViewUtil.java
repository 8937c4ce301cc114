/*
 * Writes info-level messages to the Android log under the tag AdView.
 */
package org.telvolin.store.util;

import android.util.Log;

public class AdViewUtil {
    public static void logInfo(String msg) {
        Log.i("AdView", msg);
    }
}
