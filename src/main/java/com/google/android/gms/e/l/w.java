/*
 * Turns an IBinder into a v: null stays null, a local object found under the descriptor is
 * returned as is, and any other binder is wrapped in an x proxy.
 */
package com.google.android.gms.e.l;

import android.os.IBinder;
import android.os.IInterface;

public abstract class w extends j implements v {
   public static v a(IBinder binder) {
      if(binder == null) {
         return null;
      } else {
         IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate");
         return local instanceof v?(v)local:new x(binder);
      }
   }

   protected w() {
      super(null);
   }
}
