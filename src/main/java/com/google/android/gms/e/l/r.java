package com.google.android.gms.e.l;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.ArrayList;
import java.util.List;

public final class r extends a_2 implements p {
   r(IBinder binder) {
      super(binder, "com.google.android.gms.maps.model.internal.ICircleDelegate");
   }

   public final void a() throws RemoteException {
      this.transactAndReadExceptionReturnVoid(1, this.obtainAndWriteInterfaceToken());
   }

   public final void a(double value) throws RemoteException {
      Parcel data = this.obtainAndWriteInterfaceToken();
      data.writeDouble(value);
      this.transactAndReadExceptionReturnVoid(5, data);
   }

   public final void a(float value) throws RemoteException {
      Parcel data = this.obtainAndWriteInterfaceToken();
      data.writeFloat(value);
      this.transactAndReadExceptionReturnVoid(7, data);
   }

   public final void a(int value) throws RemoteException {
      Parcel data = this.obtainAndWriteInterfaceToken();
      data.writeInt(value);
      this.transactAndReadExceptionReturnVoid(9, data);
   }

   public final void a(com.google.android.gms.d.b_2 wrapper) throws RemoteException {
      Parcel data = this.obtainAndWriteInterfaceToken();
      k.a(data, wrapper);
      this.transactAndReadExceptionReturnVoid(23, data);
   }

   public final void a(LatLng latLng) throws RemoteException {
      Parcel data = this.obtainAndWriteInterfaceToken();
      k.a(data, latLng);
      this.transactAndReadExceptionReturnVoid(3, data);
   }

   public final void a(List<PatternItem> pattern) throws RemoteException {
      Parcel data = this.obtainAndWriteInterfaceToken();
      data.writeTypedList(pattern);
      this.transactAndReadExceptionReturnVoid(21, data);
   }

   public final void a(boolean value) throws RemoteException {
      Parcel data = this.obtainAndWriteInterfaceToken();
      k.a(data, value);
      this.transactAndReadExceptionReturnVoid(15, data);
   }

   public final boolean a(p other) throws RemoteException {
      Parcel data = this.obtainAndWriteInterfaceToken();
      k.a(data, other);
      Parcel reply = this.transactAndReadException(17, data);
      boolean result = k.a(reply);
      reply.recycle();
      return result;
   }

   public final String b() throws RemoteException {
      Parcel reply = this.transactAndReadException(2, this.obtainAndWriteInterfaceToken());
      String result = reply.readString();
      reply.recycle();
      return result;
   }

   public final void b(float value) throws RemoteException {
      Parcel data = this.obtainAndWriteInterfaceToken();
      data.writeFloat(value);
      this.transactAndReadExceptionReturnVoid(13, data);
   }

   public final void b(int value) throws RemoteException {
      Parcel data = this.obtainAndWriteInterfaceToken();
      data.writeInt(value);
      this.transactAndReadExceptionReturnVoid(11, data);
   }

   public final void b(boolean value) throws RemoteException {
      Parcel data = this.obtainAndWriteInterfaceToken();
      k.a(data, value);
      this.transactAndReadExceptionReturnVoid(19, data);
   }

   public final LatLng c() throws RemoteException {
      Parcel reply = this.transactAndReadException(4, this.obtainAndWriteInterfaceToken());
      LatLng result = k.a(reply, LatLng.CREATOR);
      reply.recycle();
      return result;
   }

   public final double d() throws RemoteException {
      Parcel reply = this.transactAndReadException(6, this.obtainAndWriteInterfaceToken());
      double result = reply.readDouble();
      reply.recycle();
      return result;
   }

   public final float e() throws RemoteException {
      Parcel reply = this.transactAndReadException(8, this.obtainAndWriteInterfaceToken());
      float result = reply.readFloat();
      reply.recycle();
      return result;
   }

   public final int f() throws RemoteException {
      Parcel reply = this.transactAndReadException(10, this.obtainAndWriteInterfaceToken());
      int result = reply.readInt();
      reply.recycle();
      return result;
   }

   public final int g() throws RemoteException {
      Parcel reply = this.transactAndReadException(12, this.obtainAndWriteInterfaceToken());
      int result = reply.readInt();
      reply.recycle();
      return result;
   }

   public final float h() throws RemoteException {
      Parcel reply = this.transactAndReadException(14, this.obtainAndWriteInterfaceToken());
      float result = reply.readFloat();
      reply.recycle();
      return result;
   }

   public final boolean i() throws RemoteException {
      Parcel reply = this.transactAndReadException(16, this.obtainAndWriteInterfaceToken());
      boolean result = k.a(reply);
      reply.recycle();
      return result;
   }

   public final int j() throws RemoteException {
      Parcel reply = this.transactAndReadException(18, this.obtainAndWriteInterfaceToken());
      int result = reply.readInt();
      reply.recycle();
      return result;
   }

   public final boolean k() throws RemoteException {
      Parcel reply = this.transactAndReadException(20, this.obtainAndWriteInterfaceToken());
      boolean result = k.a(reply);
      reply.recycle();
      return result;
   }

   public final List<PatternItem> l() throws RemoteException {
      Parcel reply = this.transactAndReadException(22, this.obtainAndWriteInterfaceToken());
      ArrayList<PatternItem> result = reply.createTypedArrayList(PatternItem.CREATOR);
      reply.recycle();
      return result;
   }

   public final com.google.android.gms.d.b_2 m() throws RemoteException {
      Parcel reply = this.transactAndReadException(24, this.obtainAndWriteInterfaceToken());
      com.google.android.gms.d.b_2 result = com.google.android.gms.d.b_2.a_2.a(reply.readStrongBinder());
      reply.recycle();
      return result;
   }
}
