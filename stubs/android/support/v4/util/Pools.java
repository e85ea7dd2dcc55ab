// Stand-in for the Android support library's Pools (Glide 4.9.0's FactoryPools, the data-binding library):
// small pools of reusable objects.
package android.support.v4.util;

import java.util.ArrayList;

public final class Pools {

    public interface Pool<T> {
        /** An object from the pool, or null when it is empty. */
        T acquire();

        /** Puts the object back; false when the pool is full. */
        boolean release(T instance);
    }

    public static class SimplePool<T> implements Pool<T> {
        private final int maxPoolSize;
        private final ArrayList<T> pool = new ArrayList<>();

        public SimplePool(int maxPoolSize) {
            this.maxPoolSize = maxPoolSize;
        }

        @Override
        public T acquire() {
            return pool.isEmpty() ? null : pool.remove(pool.size() - 1);
        }

        @Override
        public boolean release(T instance) {
            if (pool.size() >= maxPoolSize) {
                return false;
            }
            return pool.add(instance);
        }
    }

    public static class SynchronizedPool<T> extends SimplePool<T> {
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public synchronized T acquire() {
            return super.acquire();
        }

        @Override
        public synchronized boolean release(T instance) {
            return super.release(instance);
        }
    }
}
