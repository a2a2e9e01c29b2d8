// Stand-in for the maker's assistance library: a server reply described for a log or a message.
package assistance.text;

import CommonLibrary.Serialization.Serializable;

public final class ResponseText {

    private ResponseText() {}

    /** The reply's kind and, where it has its own text, that text; "no reply" for null. */
    public static String describe(Serializable response) {
        if (response == null) return "no reply";
        String kind = response.getClass().getSimpleName();
        String text = String.valueOf(response);
        return text.startsWith(response.getClass().getName() + "@") ? kind : kind + " " + text;
    }
}
