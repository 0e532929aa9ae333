package pool;

import android.util.Log;

import e.h.n.e_2;
import e.h.n.g_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an e_2 pool so that an empty pool falls back to a Factory, and every object goes through a
 * Resetter on its way back in.
 */
public final class FactoryPools {
    /**
     * One shared instance serves every type: reset ignores its argument, so the unchecked cast in
     * getNoOpResetter never fails.
     */
    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
        }
    };

    public static final class FactoryPool<T> implements e_2<T> {
        public final Factory<T> factory;
        public final e_2<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(e_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T a() {
            // A null result means the inner pool had nothing to hand out, so a new object is
            // created.
            T t = (T) this.pool.a();
            if (t == null) {
                t = this.factory.create();
                // The message is built only when the tag is loggable at level 2.
                if (Log.isLoggable("FactoryPools", 2)) {
                    String message = "Created new " + t.getClass();
                }
            }
            // This runs for reused and newly created objects alike, so a Poolable is always marked
            // live when handed out.
            if (t instanceof Poolable) {
                ((Poolable) t).getStateVerifier().setReleased(false);
            }
            return (T) t;
        }

        @Override
        public boolean b(T t) {
            // The object is marked released before reset, so code still holding it fails on
            // throwIfReleased instead of seeing cleared state.
            if (t instanceof Poolable) {
                ((Poolable) t).getStateVerifier().setReleased(true);
            }
            // Reset runs even if the inner pool then refuses the object. A null object reaches the
            // resetter too, and the list resetter would throw on it.
            this.resetter.reset(t);
            // Returns whatever the inner pool reports.
            return this.pool.b(t);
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

    /**
     * Objects come back unchanged, so the caller's own code must clear their state.
     */
    public static <T extends Poolable> e_2<T> createPool(e_2<T> pool, Factory<T> factory) {
        return wrapPool(pool, factory, getNoOpResetter());
    }

    /**
     * Size is passed to g_2 unchanged.
     */
    public static <T extends Poolable> e_2<T> createBoundedPool(int size, Factory<T> factory) {
        return createPool(new g_2(size), factory);
    }

    public static <T> e_2<List<T>> createListPool() {
        // Uses a default bound of 20.
        return createBoundedListPool(20);
    }

    public static <T> e_2<List<T>> createBoundedListPool(int size) {
        return wrapPool(new g_2(size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> list) {
                // Clearing on release means a reused list always starts empty. ArrayList keeps its
                // grown capacity.
                list.clear();
            }
        });
    }

    /**
     * Accepts any T, not only Poolable. For other types the verifier step is skipped.
     */
    public static <T> e_2<T> wrapPool(e_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool(pool, factory, resetter);
    }

    public static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) noOpResetter;
    }
}
