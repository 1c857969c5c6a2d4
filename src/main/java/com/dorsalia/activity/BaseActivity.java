/*
 * Base screen that the activities here extend: it keeps an activity reference for subclasses and
 * tracks each live screen in ActivityStack. It also hides the soft keyboard on finish and makes
 * back on the home screen need two presses to exit.
 */
package com.dorsalia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.dorsalia.data.ActivityStack;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;

/**
 * Sets the activity reference used by subclasses and registers every screen in ActivityStack
 * while it lives.
 */
public class BaseActivity extends AppCompatActivity {
    Activity activity;
    /**
     * True for two seconds after a first back press on the home screen; a second press while it is
     * set exits.
     */
    boolean isDoubleBackExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ActivityStack.addActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Only MainActivity, or AgendaActivity when the app runs standalone, use the double press:
        // back, back within 2000 ms exits, while back, a pause past 2000 ms, back only shows the
        // toast again.
        if (this instanceof MainActivity || (this instanceof AgendaActivity && MainApp.isStandaloneApp())) {
            if (isDoubleBackExit) {
                Utils.exitApp(this);
            } else {
                isDoubleBackExit = true;
                Toast.makeText(this, getString(R.string.double_back_pressed_exit), Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        isDoubleBackExit = false;
                    }
                }, 2000);
            }
        }else super.onBackPressed();
    }

    @Override
    public void finish() {
        // The keyboard is hidden through the window's root view before the screen closes.
        View view = getWindow().getDecorView().getRootView();
        if (view != null) Utils.hideAllSoftKeyboard(view);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stack is static, so a destroyed screen leaves it, with its views.
        ActivityStack.getAllActivity().remove(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
