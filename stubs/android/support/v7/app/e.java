/*
 * Stand-in for the support library's obfuscated compat delegate (outside code that no served jar
 * holds). The platform draws vector drawables itself, so the switch is only kept.
 */
package android.support.v7.app;

public class e {
    static boolean vectorsFromResources;

    /** Turns the use of vector drawables from resources on or off. */
    public static void a(boolean enabled) {
        vectorsFromResources = enabled;
    }
}
