// Stand-in for Firebase's instance-id service (push is not rebuilt here): a Service that the app
// subclasses to hear of a new token; no token ever changes here.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
