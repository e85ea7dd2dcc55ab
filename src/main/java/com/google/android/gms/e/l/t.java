/*
 * Turns an IBinder into an s: null stays null, a local object found under the descriptor is
 * returned as is, and any other binder is wrapped in a u proxy.
 */
package com.google.android.gms.e.l;

import android.os.IBinder;
import android.os.IInterface;

public abstract class t extends j implements s {
   public static s a(IBinder binder) {
      if(binder == null) {
         return null;
      } else {
         IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
         return local instanceof s?(s)local:new u(binder);
      }
   }

   protected t() {
      super(null);
   }
}
