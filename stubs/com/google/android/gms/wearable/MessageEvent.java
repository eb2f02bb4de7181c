// Stand-in for Play services' wearable MessageEvent (a watch is a device, not served here).
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    byte[] getData();
}
