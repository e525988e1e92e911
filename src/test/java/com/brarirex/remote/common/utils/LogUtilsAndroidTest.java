/*
 * Checks under Robolectric that, after Settings.setUseAndroid(true), LogUtils sends debug, warning
 * and error lines to android.util.Log with matching priorities, read back through ShadowLog by
 * tag.
 */
package com.brarirex.remote.common.utils;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.jalviza.remote.client.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsAndroidTest {

    @Test
    public void logGoesToAndroidLogWhenSet() {
        Settings.setUseAndroid(true);
        LogUtils.d("Remote", "one");
        LogUtils.w("Remote", "two");
        LogUtils.e("Remote", "three");

        // ShadowLog keeps every Log call made in the test, so exactly three entries for the tag
        // are expected.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Remote");
        assertEquals(3, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals(Log.WARN, logs.get(1).type);
        assertEquals(Log.ERROR, logs.get(2).type);
        assertEquals("three", logs.get(2).msg);
    }
}
