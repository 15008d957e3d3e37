// Stand-in for the old Apache Cordova API: plug-ins are only named in the app's signatures.
package org.apache.cordova;

public class CordovaPlugin {
}
