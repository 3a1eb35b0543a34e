/*
 * Holds the fixed caption for the options title.
 */
package app.teleport;

public final class Messages {
    public static final String optionsTitle = "Options";
}
