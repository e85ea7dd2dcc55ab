// Stand-in for Google Play services' MapsInitializer: the in-memory maps need no setup.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static void initialize(Context context) {
    }
}
