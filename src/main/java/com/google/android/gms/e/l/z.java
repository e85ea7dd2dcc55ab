/*
 * Turns an IBinder into a y: null stays null, a local object registered under the descriptor is
 * returned as is, and otherwise a new aa is built around the binder.
 */
package com.google.android.gms.e.l;

import android.os.IBinder;
import android.os.IInterface;

public abstract class z extends j implements y {
   public static y a(IBinder binder) {
      if(binder == null) {
         return null;
      } else {
         IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IIndoorLevelDelegate");
         return local instanceof y?(y)local:new aa(binder);
      }
   }

   protected z() {
      super(null);
   }
}
