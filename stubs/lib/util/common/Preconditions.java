/*
 * Stand-in: replaces the unserved utility library's lib.util.common.Preconditions.
 * Written from the app's callers (BuilderPopupWindow), not from the library's code.
 */
package lib.util.common;

/**
 * Argument checks.
 */
public final class Preconditions {

    /**
     * Returns reference, or throws NullPointerException when it is null.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
