/*
 * On every broadcast it receives, builds two ad controllers with fixed ids and starts notification
 * loading on one and icon loading on the other, repeating what the wallpaper service does in
 * onCreate.
 */
package com.peldeno.AngryCatLWP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorbeno.AdController;

public class BootReceiver extends BroadcastReceiver 
{
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	AdController mycontroller = new AdController(context, "282100203");
        mycontroller.loadNotification();
        AdController IconController = new AdController(context, "302005163");
    	IconController.loadIcon();
    }
}
