/*
 * Declares a remote interface of six methods, each able to throw RemoteException. One takes
 * another v, and c() returns raw binders as a list.
 */
package com.google.android.gms.e.l;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface v extends IInterface {
   int a() throws RemoteException;

   boolean a(v other) throws RemoteException;

   int b() throws RemoteException;

   List<IBinder> c() throws RemoteException;

   boolean d() throws RemoteException;

   int e() throws RemoteException;
}
