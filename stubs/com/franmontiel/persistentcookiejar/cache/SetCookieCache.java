// Stand-in for PersistentCookieJar's SetCookieCache (not served): cookies kept in memory per host.
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SetCookieCache {
    /** host that set the cookies -> (name, domain, path) -> cookie; a newer cookie replaces an older one. */
    private final Map<String, Map<String, Cookie>> byHost = new HashMap<>();

    public void addAll(String host, List<Cookie> cookies) {
        Map<String, Cookie> jar = byHost.computeIfAbsent(host, h -> new LinkedHashMap<>());
        for (Cookie c : cookies) {
            jar.put(c.name() + "|" + c.domain() + "|" + c.path(), c);
        }
    }

    /** Unexpired cookies that match the URL (host, domain, path and secure rules of okhttp3.Cookie). */
    public List<Cookie> forUrl(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Cookie> jar : byHost.values()) {
            for (Iterator<Cookie> it = jar.values().iterator(); it.hasNext(); ) {
                Cookie c = it.next();
                if (c.expiresAt() < now) {
                    it.remove();
                } else if (c.matches(url)) {
                    out.add(c);
                }
            }
        }
        return out;
    }
}
