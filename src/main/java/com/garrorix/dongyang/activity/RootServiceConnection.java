/*
 * Service connection for the root activity that only logs connect and disconnect events under the
 * "garrorix" tag. The binder passed to onServiceConnected is not kept, so nothing calls the
 * service through this object.
 */
package com.garrorix.dongyang.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class RootServiceConnection implements ServiceConnection {
    final RootActivity activity;
    
    RootServiceConnection(RootActivity activity)
    {
      this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder service)
    {
      Log.v("garrorix", "onServiceConnected");
    }

    public final void onServiceDisconnected(ComponentName name)
    {
      Log.v("garrorix", "onServiceDisconnected");
    }
}
