package app.library.util;

/**
 * Keeps the word (play or pause) that the last control set; SongService reads it when started.
 */
public class MessageUtils {
    private static String message = "";

    public static void setMessage(String message) {
        MessageUtils.message = message;
    }

    public static void showMessage(String message) {
        setMessage(message);
    }

    public static String getMessage() {
        return message;
    }
}
