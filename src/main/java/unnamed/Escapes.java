package unnamed;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

public final class Escapes {

    /**
     * The value in double quotes, with quotes, backslashes and control characters escaped.
     */
    public static String quote(String value) {
        return "\"" + new String(JsonStringEncoder.getInstance().quoteAsString(value)) + "\"";
    }
}
