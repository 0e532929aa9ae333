/*
 * Tracks whether a pooled object has been released and throws on later use; newInstance returns
 * the flag-backed variant.
 */
package pool;

public abstract class StateVerifier {

    public static class GuardedStateVerifier extends StateVerifier {
        /**
         * Volatile, so a release on one thread is seen by throwIfReleased on another.
         */
        public volatile boolean isReleased;

        public GuardedStateVerifier() {
        }

        @Override
        public void setReleased(boolean released) {
            this.isReleased = released;
        }

        @Override
        public void throwIfReleased() {
            if (this.isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }

    public static StateVerifier newInstance() {
        return new GuardedStateVerifier();
    }

    public StateVerifier() {
    }

    public abstract void setReleased(boolean released);

    public abstract void throwIfReleased();
}
