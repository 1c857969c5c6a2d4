// Stand-in for the Instagram kit's auth activity: no sign-in can happen here, so it finishes at once
// as cancelled.
package com.instagram.instagramapi.activities;

import android.app.Activity;
import android.os.Bundle;

public class InstagramAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
