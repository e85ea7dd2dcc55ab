/*
 * Declares a remote interface of twenty-four methods, each able to throw RemoteException. They are
 * overloaded on a few one-letter names: some take a double, float, int, boolean, LatLng, list of
 * PatternItem or b_2 wrapper, and others return those same types.
 */
package com.google.android.gms.e.l;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.List;

public interface p extends IInterface {
   void a() throws RemoteException;

   void a(double value) throws RemoteException;

   void a(float value) throws RemoteException;

   void a(int value) throws RemoteException;

   void a(com.google.android.gms.d.b_2 wrapper) throws RemoteException;

   void a(LatLng latLng) throws RemoteException;

   void a(List<PatternItem> pattern) throws RemoteException;

   void a(boolean value) throws RemoteException;

   /**
    * The only method that takes another p; it answers with a boolean.
    */
   boolean a(p other) throws RemoteException;

   String b() throws RemoteException;

   void b(float value) throws RemoteException;

   void b(int value) throws RemoteException;

   void b(boolean value) throws RemoteException;

   LatLng c() throws RemoteException;

   double d() throws RemoteException;

   float e() throws RemoteException;

   int f() throws RemoteException;

   int g() throws RemoteException;

   float h() throws RemoteException;

   boolean i() throws RemoteException;

   int j() throws RemoteException;

   boolean k() throws RemoteException;

   List<PatternItem> l() throws RemoteException;

   com.google.android.gms.d.b_2 m() throws RemoteException;
}
