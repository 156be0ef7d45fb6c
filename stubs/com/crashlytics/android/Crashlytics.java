/* Stand-in for the crash-report service's kit (not rebuilt here): it reports nothing. */
package com.crashlytics.android;

/**
 * Empty in this stub; the real Crashlytics kit has reporting methods such as logException.
 */
public class Crashlytics {
}
