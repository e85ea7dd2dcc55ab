package com.google.android.gms.e.l;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Stub base: a Binder that is its own delegate. */
public class j extends Binder implements IInterface {
   protected j(String descriptor) {
      this.attachInterface(this, descriptor);
   }

   public IBinder asBinder() {
      return this;
   }

   // t, w and z attach no descriptor: such a stub answers for itself, and their a(IBinder) checks its type.
   public IInterface queryLocalInterface(String descriptor) {
      return this.getInterfaceDescriptor() == null ? this : super.queryLocalInterface(descriptor);
   }
}
