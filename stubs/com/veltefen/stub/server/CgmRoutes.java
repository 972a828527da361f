/*
 * Stand-in for the app's own server: endpoint table.
 */
package com.veltefen.stub.server;

final class CgmRoutes {
    private CgmRoutes() {
    }

    static void install() {
    }
}
