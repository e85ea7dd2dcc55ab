/*
 * Base for binder proxies. A subclass builds a request with obtainAndWriteInterfaceToken, fills
 * it, and sends it with one of the transact methods. Those methods make a blocking call (flags 0)
 * and rethrow any exception the remote side wrote into the reply.
 */
package com.google.android.gms.e.l;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Proxy base: marshals a delegate's calls to its binder and reads the replies. */
public class a_2 implements IInterface {
   private final IBinder binder;
   private final String descriptor;

   protected a_2(IBinder binder, String descriptor) {
      this.binder = binder;
      this.descriptor = descriptor;
   }

   public IBinder asBinder() {
      return this.binder;
   }

   protected final Parcel obtainAndWriteInterfaceToken() {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken(this.descriptor);
      return data;
   }

   /**
    * Consumes data: it is recycled whatever happens. The reply goes to the caller, who must
    * recycle it after reading. If a RuntimeException comes out of the call, the reply is recycled
    * here before the exception is rethrown.
    */
   protected final Parcel transactAndReadException(int code, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();
      try {
         this.binder.transact(code, data, reply, 0);
         reply.readException();
         return reply;
      } catch (RuntimeException e) {
         reply.recycle();
         throw e;
      } finally {
         data.recycle();
      }
   }

   /**
    * For calls with no result: both parcels are recycled once the exception status has been
    * checked.
    */
   protected final void transactAndReadExceptionReturnVoid(int code, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();
      try {
         this.binder.transact(code, data, reply, 0);
         reply.readException();
      } finally {
         data.recycle();
         reply.recycle();
      }
   }
}
