// Stand-in for the IM SDK (io.rong): in-process replacement, only the members this app calls.
package io.rong.imlib.model;

/** Delivery details passed with a received message; the app reads none of them. */
public class ReceivedProfile {
}
