/*
 * Drives binder call wrappers against a local Binder subclass that plays the remote side: each
 * test builds a Remote for one maps delegate interface, makes a call through the wrapper, then
 * checks the transaction code the Remote recorded, decodes the copied arguments, and scripts reply
 * contents through answer.
 */
package com.google.android.gms.e.l;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.d.b_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PatternItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class DelegatesTest {

    /** A remote delegate: checks the interface token, keeps the code and a copy of the arguments, writes the reply. */
    static class Remote extends Binder {
        final String descriptor;
        /**
         * Writes the reply payload after the no-exception header; the default writes nothing,
         * which suits calls with no return value.
         */
        Consumer<Parcel> answer = reply -> { };
        int code;
        Parcel args = Parcel.obtain();

        Remote(String descriptor) {
            this.descriptor = descriptor;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Throws unless the call begins with this descriptor's interface token, so a wrapper
            // sending the wrong token fails the test.
            data.enforceInterface(descriptor);
            this.code = code;
            // Copies only what follows the interface token into a fresh parcel and rewinds it, so
            // a test reads the first argument from position 0.
            args = Parcel.obtain();
            args.appendFrom(data, data.dataPosition(), data.dataAvail());
            args.setDataPosition(0);
            // Every reply starts with the no-exception marker the caller reads before any result.
            reply.writeNoException();
            answer.accept(reply);
            return true;
        }
    }

    static class Level extends z {
        public String a() { return "L1"; }
        public boolean a(y other) { return other == this; }
        public String b() { return "1"; }
        public void c() { }
        public int d() { return 7; }
    }

    @Test
    public void circleProxyMarshalsCallsAndReplies() throws Exception {
        Remote remote = new Remote("com.google.android.gms.maps.model.internal.ICircleDelegate");
        r circle = new r(remote);
        circle.a(new LatLng(36.1, -95.9));
        assertEquals(3, remote.code);
        assertEquals(-95.9, k.a(remote.args, LatLng.CREATOR).longitude, 0);

        remote.answer = reply -> reply.writeTypedList(Collections.singletonList(new PatternItem(1, 20f)));
        // The reply carries one PatternItem of length 20, which the call returns as the first list
        // element; this call is code 22.
        assertEquals(20f, circle.l().get(0).length, 0);
        assertEquals(22, remote.code);

        // Passed to writeStrongBinder, so it is an IBinder; the test expects m to hand back that
        // very object.
        b_2.a_2 wrapper = new b_2.a_2() { };
        remote.answer = reply -> reply.writeStrongBinder(wrapper);
        assertSame(wrapper, circle.m());
    }

    @Test
    public void groundOverlayStubGivesProxyForRemoteBinder() throws Exception {
        Remote remote = new Remote("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
        s overlay = t.a(remote);
        assertTrue(overlay instanceof u);
        LatLngBounds bounds = new LatLngBounds(new LatLng(1, 2), new LatLng(3, 4));
        overlay.a(bounds);
        assertEquals(9, remote.code);
        assertEquals(4, k.a(remote.args, LatLngBounds.CREATOR).northeast.longitude, 0);

        // The reply holds true, and the call sends the overlay's own binder, here the Remote, as
        // its argument.
        remote.answer = reply -> k.a(reply, true);
        assertTrue(overlay.a(overlay));
        assertEquals(19, remote.code);
        assertSame(remote, remote.args.readStrongBinder());
    }

    @Test
    public void indoorBuildingProxyReadsLevels() throws Exception {
        Remote remote = new Remote("com.google.android.gms.maps.model.internal.IIndoorBuildingDelegate");
        IBinder level = new Level();
        remote.answer = reply -> reply.writeBinderList(Arrays.asList(level));
        assertSame(level, w.a(remote).c().get(0));
        assertEquals(3, remote.code);
    }

    @Test
    public void indoorLevelStubIsLocalOrProxied() throws Exception {
        Level level = new Level();
        // A local Level is returned as it is and null stays null; only the foreign Remote comes
        // back wrapped.
        assertSame(level, z.a((IBinder) level));
        assertNull(z.a((IBinder) null));

        Remote remote = new Remote("com.google.android.gms.maps.model.internal.IIndoorLevelDelegate");
        remote.answer = reply -> reply.writeString("Ground");
        y proxy = z.a(remote);
        assertEquals("Ground", proxy.a());
        assertEquals(1, remote.code);
        proxy.c();
        assertEquals(3, remote.code);
    }
}
