/*
 * Static parcel codecs, each keeping a fixed layout for its value. A boolean is one int (1 or 0),
 * and a nullable Parcelable is an int presence flag followed by its own fields. An interface is
 * written as its strong binder.
 */
package com.google.android.gms.e.l;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Parcel codecs of the delegates. */
public final class k {
   private k() {
   }

   public static boolean a(Parcel parcel) {
      // Any non-zero int reads as true.
      return parcel.readInt() != 0;
   }

   public static void a(Parcel parcel, boolean value) {
      parcel.writeInt(value ? 1 : 0);
   }

   public static <T extends Parcelable> T a(Parcel parcel, Parcelable.Creator<T> creator) {
      return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
   }

   public static void a(Parcel parcel, Parcelable value) {
      if (value == null) {
         parcel.writeInt(0);
      } else {
         parcel.writeInt(1);
         value.writeToParcel(parcel, 0);
      }
   }

   public static void a(Parcel parcel, IInterface value) {
      parcel.writeStrongBinder(value == null ? null : value.asBinder());
   }
}
