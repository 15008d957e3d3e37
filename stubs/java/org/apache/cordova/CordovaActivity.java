// Stand-in for the old Apache Cordova API (2.x/3.x, where CordovaActivity was a plain Activity), which no
// served Cordova version has. Only what the app's Cordova screens call.
package org.apache.cordova;

import android.app.Activity;

public class CordovaActivity extends Activity {
}
