// Stand-in for the Crashlytics kit (crash reporting is not rebuilt here): reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
