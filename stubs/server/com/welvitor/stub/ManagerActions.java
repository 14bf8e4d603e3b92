/*
 * Part of the stub back end's older-client routes (see ManagerApi): the andrmob actions of the older client's
 * fixed-function screens, worked from stubs/data/manager.json.
 */
package com.welvitor.stub;

import org.json.JSONObject;

import static com.welvitor.stub.StubServer.*;

final class ManagerActions {

    private ManagerActions() {
    }

    /** The reply to an action, or null when the action is not one of these. */
    static Object handle(StubServer s, JSONObject data, Request r) {
        return null;
    }
}
