package com.u.securekeys;

/**
 * Stand-in for the hidden-keys library. It holds no keys: every key answers with its own name, so
 * the config's fields are looked up under their plain names.
 */
public final class SecureEnvironment {
    private SecureEnvironment() {
    }

    public static String getString(String key) {
        // Returns the key itself, unlike the library, which returns the value kept under it.
        return key;
    }
}
