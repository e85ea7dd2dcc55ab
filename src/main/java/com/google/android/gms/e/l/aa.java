/*
 * Client side of a Binder interface named by the descriptor passed to the superclass. Each method
 * starts a parcel through obtainAndWriteInterfaceToken and sends it as transaction 1 to 5. It then
 * reads one string, string, boolean or int from the reply, or nothing for c.
 */
package com.google.android.gms.e.l;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class aa extends a_2 implements y {
   aa(IBinder binder) {
      super(binder, "com.google.android.gms.maps.model.internal.IIndoorLevelDelegate");
   }

   public final String a() throws RemoteException {
      Parcel reply = this.transactAndReadException(1, this.obtainAndWriteInterfaceToken());
      String result = reply.readString();
      // The reply is recycled only after its value is copied out, since a recycled Parcel may be
      // reused.
      reply.recycle();
      return result;
   }

   public final String b() throws RemoteException {
      Parcel reply = this.transactAndReadException(2, this.obtainAndWriteInterfaceToken());
      String result = reply.readString();
      reply.recycle();
      return result;
   }

   public final void c() throws RemoteException {
      this.transactAndReadExceptionReturnVoid(3, this.obtainAndWriteInterfaceToken());
   }

   public final boolean a(y other) throws RemoteException {
      Parcel data = this.obtainAndWriteInterfaceToken();
      k.a(data, other);
      Parcel reply = this.transactAndReadException(4, data);
      boolean result = k.a(reply);
      reply.recycle();
      return result;
   }

   public final int d() throws RemoteException {
      Parcel reply = this.transactAndReadException(5, this.obtainAndWriteInterfaceToken());
      int result = reply.readInt();
      reply.recycle();
      return result;
   }
}
