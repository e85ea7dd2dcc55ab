/*
 * Declares five remote calls, each able to throw RemoteException; z.a returns an implementation
 * for a given binder.
 */
package com.google.android.gms.e.l;

import android.os.IInterface;
import android.os.RemoteException;

public interface y extends IInterface {
   String a() throws RemoteException;

   boolean a(y other) throws RemoteException;

   String b() throws RemoteException;

   void c() throws RemoteException;

   int d() throws RemoteException;
}
