// Stand-in for the Airpush ad network: it is not rebuilt here. Each call only records the request
// in the log (tag "Airpush"); it shows no ad, posts no notification and uses no network.
package com.txwqz.qlxws121499;

import android.content.Context;
import android.util.Log;

public class Airpush
{
  private static final String TAG = "Airpush";

  /** The callback is the network's ad listener; the app passes null. */
  public Airpush(Context context, Object callback) {}

  public void startPushNotification(boolean testMode)
  {
    Log.i(TAG, "startPushNotification test mode " + testMode);
  }

  public void startIconAd()
  {
    Log.i(TAG, "startIconAd");
  }
}
