/*
 * Binder proxy implementing v: each call sends a parcel with a fixed transaction code and reads
 * one value from the reply before recycling it. The six methods use codes 1 through 6, each once,
 * so this numbering has to match the remote side. Only a(v) sends an argument; the others send
 * just the parcel from obtainAndWriteInterfaceToken.
 */
package com.google.android.gms.e.l;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class x extends a_2 implements v {
   x(IBinder binder) {
      super(binder, "com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate");
   }

   public final int a() throws RemoteException {
      Parcel reply = this.transactAndReadException(1, this.obtainAndWriteInterfaceToken());
      int result = reply.readInt();
      reply.recycle();
      return result;
   }

   public final boolean a(v other) throws RemoteException {
      Parcel data = this.obtainAndWriteInterfaceToken();
      k.a(data, other);
      Parcel reply = this.transactAndReadException(5, data);
      boolean result = k.a(reply);
      reply.recycle();
      return result;
   }

   public final int b() throws RemoteException {
      Parcel reply = this.transactAndReadException(2, this.obtainAndWriteInterfaceToken());
      int result = reply.readInt();
      reply.recycle();
      return result;
   }

   /**
    * The list holds raw IBinder objects, not typed interfaces, so a caller that needs a typed
    * object has to convert each binder itself.
    */
   public final List<IBinder> c() throws RemoteException {
      Parcel reply = this.transactAndReadException(3, this.obtainAndWriteInterfaceToken());
      ArrayList<IBinder> result = reply.createBinderArrayList();
      reply.recycle();
      return result;
   }

   public final boolean d() throws RemoteException {
      Parcel reply = this.transactAndReadException(4, this.obtainAndWriteInterfaceToken());
      boolean result = k.a(reply);
      reply.recycle();
      return result;
   }

   public final int e() throws RemoteException {
      Parcel reply = this.transactAndReadException(6, this.obtainAndWriteInterfaceToken());
      int result = reply.readInt();
      reply.recycle();
      return result;
   }
}
