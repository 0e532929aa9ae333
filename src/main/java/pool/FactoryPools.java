/*
 * Builds object pools that still hand out an object when empty: acquire takes from a wrapped
 * Pools.Pool and falls back to a Factory, while release resets the object and gives it back.
 * Poolable objects also get their StateVerifier flag set on each transition, so later use of a
 * released object can be caught with throwIfReleased. The static helpers pick the backing pool,
 * factory and resetter.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a Pools.Pool so that an empty pool falls back to a Factory, and every object goes through a
 * Resetter on its way back in.
 */
public final class FactoryPools {
    /**
     * It keeps no state, so one instance serves every element type through getNoOpResetter's
     * unchecked cast.
     */
    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
        }
    };

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Pools.Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // An empty backing pool returns null, which sends control to the factory below.
            T t = (T) this.pool.acquire();
            if (t == null) {
                t = this.factory.create();
                if (Log.isLoggable("FactoryPools", 2)) {
                    String message = "Created new " + t.getClass();
                }
            }
            // Clears the flag for recycled and newly created objects alike, so throwIfReleased
            // passes until the next release.
            if (t instanceof Poolable) {
                ((Poolable) t).getStateVerifier().setReleased(false);
            }
            return (T) t;
        }

        @Override
        public boolean release(T t) {
            // Flagged before the reset, so a stale reference kept by the caller fails in
            // throwIfReleased.
            if (t instanceof Poolable) {
                ((Poolable) t).getStateVerifier().setReleased(true);
            }
            this.resetter.reset(t);
            // A false result, for example from a full SynchronizedPool, means the object is not
            // kept, though it has already been reset and flagged.
            return this.pool.release(t);
        }
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    public static <T extends Poolable> Pools.Pool<T> createPool(Pools.Pool<T> pool, Factory<T> factory) {
        return wrapPool(pool, factory, getNoOpResetter());
    }

    /**
     * Size is passed to Pools.SynchronizedPool unchanged.
     */
    public static <T extends Poolable> Pools.Pool<T> createBoundedPool(int size, Factory<T> factory) {
        // For example, size 10 keeps at most ten idle objects, while acquire still creates more
        // when all of them are out.
        return createPool(new Pools.SynchronizedPool<>(size), factory);
    }

    public static <T> Pools.Pool<List<T>> createListPool() {
        // Default capacity of 20 idle lists.
        return createBoundedListPool(20);
    }

    public static <T> Pools.Pool<List<T>> createBoundedListPool(int size) {
        return wrapPool(new Pools.SynchronizedPool<>(size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> list) {
                // Because lists are cleared on the way back in, a list that is handed out again
                // starts empty.
                list.clear();
            }
        });
    }

    public static <T> Pools.Pool<T> wrapPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool(pool, factory, resetter);
    }

    public static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) noOpResetter;
    }
}
