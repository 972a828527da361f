// Stand-in for FlutterBoost (com.idlefish.flutterboost): the app's side of routing, which opens native
// pages and Flutter pages.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {

    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
