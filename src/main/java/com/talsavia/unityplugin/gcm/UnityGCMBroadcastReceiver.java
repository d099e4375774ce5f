package com.talsavia.unityplugin.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * GCM broadcast receiver that hands received messages to
 * {@link UnityGCMIntentService} for processing.
 */
public class UnityGCMBroadcastReceiver extends GCMBroadcastReceiver
{

    /**
     * The GCM library starts the intent service named here, so the string must match
     * UnityGCMIntentService's fully qualified name.
     */
    @Override
    protected String getGCMIntentServiceClassName(Context context)
    {
    	Log.v("com.talsavia.unityplugin.gcm.UnityGCMBroadcastReceiver", "getGCMIntentServiceClassName");
        return "com.talsavia.unityplugin.gcm.UnityGCMIntentService";
    }
}
