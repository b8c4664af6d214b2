/*
 * Stand-in for the debug-log bridge of the on-device IDE that this app was written in. That IDE is a
 * host program that isn't here: on its devices this call hands the app's log to the IDE. Here it
 * does nothing, so that MainActivity.onCreate can run.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
    public static void onContext(Context context, String ideName) {
    }
}
