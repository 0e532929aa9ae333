/*
 * Holds one Gson built with default settings behind a shared instance and passes JSON conversion
 * straight through to it.
 */
package app.payment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonHelper {
    public final Gson gson;

    public GsonHelper() {
        gson = new GsonBuilder()
                .create();
    }

    public static class InstanceHolder {
        public static final GsonHelper INSTANCE = new GsonHelper();

        public static GsonHelper getInstance() {
            return INSTANCE;
        }
    }

    public static GsonHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Static shortcut to the same shared Gson for callers that want it directly.
     */
    public static Gson getGson(){
        return InstanceHolder.getInstance().gson;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> String toJson(T bean) {
        return gson.toJson(bean);
    }
}
