/*
 * Builds the server URLs the client uses and reads the theme colour. baseUrl picks the local
 * server when useLocalServer is true and the main server otherwise. The policy and terms URLs are
 * built from baseUrl.
 */
package app.busa.api;

import com.chat.base.busa.usapp.UsApplication;

import app.core.ColorIds;

public final class ServerConfig {
    public static final Boolean useTestServer = false;
    // When set, all requests go to the local server instead of the main one
    public static Boolean useLocalServer = useTestServer;

    public static String mainBaseUrl() {
        return !useTestServer ? "https://main.chatserver.example" : "https://test.chatserver.example";
    }

    public static String baseUrl() {
        return useLocalServer ? localBaseUrl() : mainBaseUrl();
    }

    public static String localBaseUrl() {
        // The local address can be overridden with the busa.local.server system property;
        // otherwise the default below is used.
        return System.getProperty("busa.local.server", "http://203.0.113.10:8098");
    }

    public static String privacyPolicyUrl() {
        return ServerConfig.baseUrl() + "/chat/privacy-policy";
    }

    public static String removeBusaSuffix(String fileName) {
        // replaceAll takes a regex, but "_busa" has no special characters, so every literal
        // occurrence is removed.
        return fileName.replaceAll("_busa", "");
    }

    public static String termsUrl() {
        return ServerConfig.baseUrl() + "/chat/terms-conditions";
    }

    public static int themeColor() {
        // Needs UsApplication.appContext to be set before it is called.
        return UsApplication.appContext.getResources().getColor(ColorIds.theme);
    }
}
