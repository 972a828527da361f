// Stand-in for the Flutter embedding (io.flutter.embedding.android): launch settings of a Flutter screen.
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {

    public enum BackgroundMode {
        opaque,
        transparent
    }
}
