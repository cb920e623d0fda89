package com.github.zendezo.url;

/**
 * Calls cost only building the message string, since nothing is output.
 */
public class DebugLog {

    // Intentionally does nothing.
    public static void log(String message) {}
}
