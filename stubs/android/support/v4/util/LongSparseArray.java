// Stand-in for the Android support library's LongSparseArray (the data-binding library uses it): the platform's one.
package android.support.v4.util;

public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
}
