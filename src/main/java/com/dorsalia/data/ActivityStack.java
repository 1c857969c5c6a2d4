package com.dorsalia.data;

import android.app.Activity;

import java.util.Iterator;
import java.util.Vector;

/**
 * Screens destroyed since the last one was added are dropped when the next one is added;
 * getAllActivity exposes the live Vector itself.
 */
public class ActivityStack {
	private static Vector<Activity> v_activity = new Vector<>();

	public static void addActivity(Activity act){
		for(Iterator<Activity> it = v_activity.iterator();it.hasNext();){
			if(it.next().isDestroyed()) it.remove();
		}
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
