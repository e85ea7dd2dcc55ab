/*
 * Declares the calls of a remote interface: u implements them by sending each one over Binder, and
 * t.a returns either an in-process implementation or a u proxy. Every method throws
 * RemoteException because a call may cross into another process and fail there. The overloads of a
 * and b differ only in parameter type, so the static type of the argument decides which one a
 * caller reaches.
 */
package com.google.android.gms.e.l;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface s extends IInterface {
   void a() throws RemoteException;

   void a(float value) throws RemoteException;

   void a(float first, float second) throws RemoteException;

   void a(com.google.android.gms.d.b_2 wrapper) throws RemoteException;

   void a(LatLng latLng) throws RemoteException;

   void a(LatLngBounds bounds) throws RemoteException;

   void a(boolean value) throws RemoteException;

   boolean a(s other) throws RemoteException;

   String b() throws RemoteException;

   void b(float value) throws RemoteException;

   void b(com.google.android.gms.d.b_2 wrapper) throws RemoteException;

   void b(boolean value) throws RemoteException;

   LatLng c() throws RemoteException;

   void c(float value) throws RemoteException;

   float d() throws RemoteException;

   void d(float value) throws RemoteException;

   float e() throws RemoteException;

   LatLngBounds f() throws RemoteException;

   float g() throws RemoteException;

   float h() throws RemoteException;

   boolean i() throws RemoteException;

   float j() throws RemoteException;

   int k() throws RemoteException;

   boolean l() throws RemoteException;

   com.google.android.gms.d.b_2 m() throws RemoteException;
}
