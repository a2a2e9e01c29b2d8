// Stand-in for the maker's logging library: a log that takes one text entry.
package CommonLibrary.logging;

public interface ErrorLog {
    void write(String entry);
}
