/*
 * Holds the setup for random strings of a fixed length drawn from the 62 letters and digits: the
 * random source, the symbol set, and a buffer sized to that length.
 */
package app.art.loader;

import java.util.Locale;
import java.util.Random;

public class RandomStringGen {
    public static final String lowercaseAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toLowerCase(Locale.ROOT);
    public static final String alphanumericChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
            + lowercaseAlphabet
            + "0123456789";

    public final Random random;

    public final char[] symbols;

    public final char[] buffer;

    public RandomStringGen(final int length, final Random random) {
        String _symbols = alphanumericChars;
        // A length below 1 is rejected with IllegalArgumentException.
        if (length < 1) throw new IllegalArgumentException();
        if (_symbols.length() < 2) throw new IllegalArgumentException();
        this.random = random;
        symbols = _symbols.toCharArray();
        buffer = new char[length];
    }
}
