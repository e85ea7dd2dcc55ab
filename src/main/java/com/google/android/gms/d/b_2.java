/*
 * Declares the wrapper interface under its descriptor and gives it a stub whose static a(IBinder)
 * turns a binder into a b_2, using a Proxy over the proxy base in com.google.android.gms.e.l when
 * the object is not local.
 */
package com.google.android.gms.d;

import android.os.IBinder;
import android.os.IInterface;

/** Object wrapper: an object handed across a binder. */
public interface b_2 extends IInterface {
   String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

   abstract class a_2 extends com.google.android.gms.e.l.j implements b_2 {
      public a_2() {
         super(DESCRIPTOR);
      }

      /**
       * A null binder gives null. When the binder's local interface is already a b_2, that object
       * is returned and no proxy is made.
       */
      public static b_2 a(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof b_2?(b_2)local:new Proxy(binder);
         }
      }

      static final class Proxy extends com.google.android.gms.e.l.a_2 implements b_2 {
         Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
         }
      }
   }
}
