// Stand-in for the ad network's controller: the ad network is not rebuilt here. Each call only
// records the request in the log (tag "AdController"); it shows no ad and uses no network.
package com.lorbeno;

import android.content.Context;
import android.util.Log;

public class AdController
{
  private static final String TAG = "AdController";
  private final String section;

  public AdController(Context context, String section)
  {
    this.section = section;
  }

  public void loadNotification()
  {
    Log.i(TAG, "loadNotification section " + section);
  }

  public void loadIcon()
  {
    Log.i(TAG, "loadIcon section " + section);
  }

  public void e()
  {
    Log.i(TAG, "e (ad clicked) section " + section);
  }
}
