package app.subtitle.mp4;

import java.util.regex.Pattern;

import p9.w_2;

public final class WebvttCssParser {

    private static final String ANONYMOUS_VOICE_REGEX = "\\[voice=\"([^\"]*)\"\\]";

    /**
     * Detects a valid unit and a number in the format:
     *
     * - %
     *
     * - em
     *
     * - px
     */
    public static final Pattern LENGTH_PATTERN = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");
    /**
     * Group 1 captures the quoted value of a voice selector: [voice="narrator"] gives narrator,
     * and [voice=""] matches with an empty group.
     */
    public static final Pattern VOICE_TAG_PATTERN = Pattern.compile(ANONYMOUS_VOICE_REGEX);

    public final w_2 buffer;
    public final StringBuilder tokenBuilder;

    public WebvttCssParser() {
        buffer = new w_2();
        tokenBuilder = new StringBuilder();
    }

    /**
     * Collects the longest run, starting at webvttData.b and ending before webvttData.c, of ASCII
     * letters, digits and the characters '#', '-', '.' and '_'. For "color: red" it returns
     * "color" and stops at ':'. An empty result means the first byte is not a token character, and
     * the run's length is then handed to G.
     */
    public static String readToken(w_2 webvttData, StringBuilder tokenBuilder) {
        tokenBuilder.setLength(0);
        int i = webvttData.b;
        int limit = webvttData.c;
        boolean tokenRead = false;
        while (i < limit && !tokenRead) {
            char character = (char) webvttData.a[i];
            if ((character >= 'A' && character <= 'Z') || (character >= 'a' && character <= 'z')
                    || (character >= '0' && character <= '9') || character == '#' || character == '-'
                    || character == '.' || character == '_') {
                i++;
                tokenBuilder.append(character);
            } else {
                tokenRead = true;
            }
        }
        webvttData.G(i - webvttData.b);
        return tokenBuilder.toString();
    }

    public static void skipWhitespaceAndComments(w_2 webvttData) {
        boolean foundSomething = true;
        while (webvttData.a() > 0 && foundSomething) {
            foundSomething = skipWhitespace(webvttData) || skipComment(webvttData);
        }
    }

    /**
     * Returns true if at least one of tab, newline, form feed, carriage return or space was passed
     * over; that result drives the loop above.
     */
    private static boolean skipWhitespace(w_2 webvttData) {
        boolean skipped = false;
        boolean spacesSkipped = true;
        while (webvttData.a() > 0 && spacesSkipped) {
            char c = (char) webvttData.a[webvttData.b];
            if (c == '\t' || c == '\n' || c == '\f' || c == '\r' || c == ' ') {
                skipped = true;
                webvttData.G(1);
            } else {
                spacesSkipped = false;
            }
        }
        return skipped;
    }

    private static boolean skipComment(w_2 webvttData) {
        int position = webvttData.b;
        int limit = webvttData.c;
        byte[] data = webvttData.a;
        if (position + 2 > limit) {
            // There are not enough characters for a comment.
            return false;
        }
        if (data[position++] != '/' || data[position++] != '*') {
            // The comment does not start with "/*".
            return false;
        }
        while (position + 1 < limit) {
            if ((char) data[position++] == '*' && (char) data[position] == '/') {
                limit = position + 1;
                break;
            } // otherwise continue searching
        }
        webvttData.G(limit - webvttData.b);
        return true;
    }

    public static String readNextToken(w_2 stringBuilder,
                                       StringBuilder tokenBuilder) {
        skipWhitespaceAndComments(stringBuilder);
        if (stringBuilder.a() == 0) {
            return null;
        }

        String token = readToken(stringBuilder, tokenBuilder);
        if (!"".equals(token)) {
            return token;
        }
        // A non-token byte such as ':' or '{' is returned on its own as a one-character string.
        char stringStartingCharacter = (char) stringBuilder.u();
        return new StringBuilder(1).append(stringStartingCharacter).toString();
    }

}
