// Stand-in for Flutter's GeneratedPluginRegistrant (Flutter tool not run here).
package unnamed;

public final class GeneratedPlugins {
    /** Registers nothing: its list comes from the Dart packages, which are not in this tree. */
    public static void register(EngineHandle engine) {
    }
}
