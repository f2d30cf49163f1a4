/*
 * Checks which ad requests the app makes when the wallpaper service is created, when it is
 * destroyed and at boot. The requests are read back from the log lines that AdController and
 * Airpush write under their own tags, and each test compares the exact list in order.
 */
package com.peldeno.AngryCatLWP;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/** The ad requests made when the service starts and stops, and at boot. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
    /**
     * Expected entries are written as tag, colon, message, the same form adRequests builds.
     */
    private static final String NOTIFICATION = "AdController: loadNotification section 282100203";
    private static final String ICON = "AdController: loadIcon section 302005163";

    /** The ad requests logged so far by the ad stand-ins. */
    static List<String> adRequests()
    {
        List<String> requests = new ArrayList<>();
        // Log lines with any other tag are ignored, so the app's own logging does not disturb the
        // comparison.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.tag.equals("AdController") || item.tag.equals("Airpush"))
                requests.add(item.tag + ": " + item.msg);
        return requests;
    }

    @Test
    public void wallpaperServiceRequestsAdsAtStartAndStop() throws Exception
    {
        // create() runs the service's onCreate, where the first four requests appear.
        ServiceController<? extends Service> service = new HomeScreen().createService();
        assertEquals(List.of(NOTIFICATION, ICON, "Airpush: startPushNotification test mode false",
                "Airpush: startIconAd"), adRequests());

        // Clearing the log leaves only the requests made by destroy for the next comparison.
        ShadowLog.clear();
        service.destroy();
        assertEquals(List.of(NOTIFICATION), adRequests());
    }

    @Test
    public void bootBroadcastReachesBootReceiver()
    {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast reaches the manifest's receiver only once the main looper runs its queued
        // work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(NOTIFICATION, ICON), adRequests());
    }
}
