// Stand-in for Play services' wearable Node (a watch is a device, not served here).
package com.google.android.gms.wearable;

public interface Node {
    String getId();
}
