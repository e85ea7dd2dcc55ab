// Stand-in for the Android support library's ArrayMap (Glide 4.9.0 and the data-binding library extend
// and use it): a SimpleArrayMap that is a java.util.Map.
package android.support.v4.util;

import java.util.Map;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {
}
