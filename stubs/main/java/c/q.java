// Replacement for kotlin.Unit under the obfuscated name the app's click handlers take: one value, no data.
package c;

public final class q {

    public static final q INSTANCE = new q();

    private q() {
    }
}
