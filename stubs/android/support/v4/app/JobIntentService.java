// Stand-in for the Android support library's JobIntentService: enqueueWork creates the service, attaches it
// to the application and runs its onHandleWork for the intent directly on the calling thread (no job
// scheduler), so under Robolectric the work is done when enqueueWork returns.
package android.support.v4.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobIntentService extends Service {

    public static void enqueueWork(Context context, Class cls, int jobId, Intent work) {
        JobIntentService service;
        try {
            service = (JobIntentService) cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot create " + cls, e);
        }
        service.attachBaseContext(context.getApplicationContext());
        service.onHandleWork(work);
    }

    protected abstract void onHandleWork(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
