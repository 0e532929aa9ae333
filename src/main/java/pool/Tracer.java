/*
 * Offers tracing hooks whose bodies are all empty, so calls record nothing; getTraceDepth always
 * returns -1.
 */
package pool;

public final class Tracer {
    public static void beginTrace(String tag) {
    }

    public static void endTrace() {
    }

    public static int getTraceDepth(String tag) {
        return -1;
    }

    public static void logEvent(String tag, Object arg1, Object arg2) {
    }

    public static void logEventWithArgs(String tag, Object arg1, Object arg2, Object arg3) {
    }

    public static void setTraceLevel(String tag, int level) {
    }
}
