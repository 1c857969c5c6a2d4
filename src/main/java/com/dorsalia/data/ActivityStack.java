package com.dorsalia.data;

import android.app.Activity;

import java.util.Vector;

/**
 * A screen leaves it when it is destroyed (BaseActivity.onDestroy); getAllActivity exposes the
 * live Vector itself.
 */
public class ActivityStack {
	private static Vector<Activity> v_activity = new Vector<>();

	public static void addActivity(Activity act){
		v_activity.add(act);
	}
	public static void finishAllActivity(){
		for(int i = 0;i<v_activity.size();i++){
			v_activity.elementAt(i).finish();
		}
	}
	public static Vector<Activity> getAllActivity(){
		return v_activity;
	}

}
