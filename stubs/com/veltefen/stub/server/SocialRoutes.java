/*
 * Stand-in for the app's own server: endpoint table.
 */
package com.veltefen.stub.server;

final class SocialRoutes {
    private SocialRoutes() {
    }

    static void install() {
    }
}
