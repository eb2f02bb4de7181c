// Stand-in for Play services' ConnectionResult (Play services are not served here); the
// watch link never fails, so nothing reads it.
package com.google.android.gms.common;

public class ConnectionResult {
}
