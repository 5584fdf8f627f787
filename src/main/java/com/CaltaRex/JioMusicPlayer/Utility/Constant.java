package com.CaltaRex.JioMusicPlayer.Utility;

/**
 * Fixed values of the lyrics section's requests: the subjects' prefixes, the cap on requests per
 * session code, and the server's answer for a request it took. The lyrics server stand-in
 * (stubs/lyricsserver) answers with the same REQUEST_SUCCESS text and knows SINGER_LIST_REQUEST.
 */
public class Constant {
    public static final String DEFAULT_REQUEST_PREFIX = "Request: ";
    public static final String QUESTION_REQUEST_PREFIX = "Question: ";
    public static final String DIALOGUE_REQUEST_PREFIX = "Dialogue: ";
    /** The subject that asks the server for the singers' names. */
    public static final String SINGER_LIST_REQUEST = "Singer list";
    public static final int MAX_REQUEST_COUNT = 5;
    public static final String REQUEST_SUCCESS = "Request sent successfully";
    public static final String REQUEST_FAILED_MESSAGE = "Request failed, please try again";
}
