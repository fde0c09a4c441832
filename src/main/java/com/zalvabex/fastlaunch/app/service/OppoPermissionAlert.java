/*
 * Runs a stored click callback and opens ToastActivity with an image resource, then stops itself.
 * show stores the listener in a static field and starts the service with a close action. onDestroy
 * clears the listener and removes any foreground state.
 */
package com.zalvabex.fastlaunch.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.mvp.ui.activity.ToastActivity;

public class OppoPermissionAlert extends Service {
    public static View.OnClickListener closeListener;

    public static void show(Context context, View.OnClickListener listener, int imgRes) {
        closeListener = listener;
        Intent intent = new Intent(context, OppoPermissionAlert.class);
        intent.putExtra("imgRes", imgRes);
        // onStartCommand acts only on intents that carry this action, so this string must match
        // the check there.
        intent.setAction("close");
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        closeListener = null;
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        try {
            if (i != null && "close".equals(i.getAction())) {
                // The listener is given null as its View argument.
                if (closeListener != null)
                    closeListener.onClick(null);

                // R.drawable.hi is the fallback image when the intent has no imgRes extra.
                int imgRes = i.getIntExtra("imgRes", R.drawable.hi);
                Intent intent = new Intent(DefaultApplication.getInstance(), ToastActivity.class);
                intent.putExtra("imgRes", imgRes);
                // NEW_TASK is required to start an activity from a Service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
        return super.onStartCommand(i, flags, startId);
    }
}
