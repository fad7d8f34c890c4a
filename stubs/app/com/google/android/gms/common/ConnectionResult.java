// Stand-in for Play services' ConnectionResult: the reason a connection failed (a connection never fails here).
package com.google.android.gms.common;

public final class ConnectionResult {
}
