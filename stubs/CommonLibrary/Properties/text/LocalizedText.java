// Stand-in for the maker's properties library: a text that a localization may supply.
package CommonLibrary.Properties.text;

public interface LocalizedText {

    String getText();

    /** A text that is the same in every language. */
    static LocalizedText of(String text) {
        return () -> text;
    }
}
