package ApplicationFramework.UserInterface.SignIn;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The language pulldown's model: the installed language names and which one is selected. No Swing
 * type appears here.
 * <p>The catalog holds at most {@link #MAX_LANGUAGES} languages: a larger list is truncated to the
 * first languages in alphabetical order, and {@link #getOmittedCount()} reports how many were
 * dropped. Names carry no file extension, and a file whose name is the extension alone is not a
 * language.</p>
 */
public final class LanguageCatalog
{
    /** Maximum pulldown languages. */
    public static final int MAX_LANGUAGES = 64;

    /** Code returned for a nonexistent pulldown index or an absent selection. */
    public static final int NO_INDEX = -1;

    /** File extension identifying a language file in the localization directory. */
    public static final String LANGUAGE_EXTENSION = ".language";

    /**
     * the languages shown in the pulldown
     */
    private final List<String> languages;

    /** Index of the selected language, or {@link #NO_INDEX} when the list is empty. */
    private final int selectedIndex;

    /** Installed languages that did not fit within {@link #MAX_LANGUAGES}. */
    private final int omittedCount;

    /**
     * Create one new instance.
     *
     * @param languages the languages shown in the pulldown
     * @param selectedIndex index of the selected language, or {@link #NO_INDEX} when the list is empty
     * @param omittedCount installed languages that did not fit within {@link #MAX_LANGUAGES}
     */
    private LanguageCatalog(final List<String> languages, final int selectedIndex, final int omittedCount)
    {
        this.languages = languages;
        this.selectedIndex = selectedIndex;
        this.omittedCount = omittedCount;
    }

    /**
     * Build the catalog from the installed language files. An unreadable directory yields an empty
     * catalog.
     *
     * @param localizationDirectory directory containing installed language files
     * @param persistedLanguage the persisted language to select, or null when none
     * @return the catalog
     * @exception NullPointerException if {@code localizationDirectory} is null
     */
    public static LanguageCatalog fromDirectory(final Path localizationDirectory, final String persistedLanguage)
    {
        Objects.requireNonNull(localizationDirectory, "localizationDirectory");
        final List<String> installed = listLanguages(localizationDirectory);
        final int total = installed.size();
        final int shown = Math.min(total, MAX_LANGUAGES);
        // Directory names arrive already sorted, so this keeps the alphabetically first languages;
        // copyOf detaches the pool from the working list.
        final List<String> pool = List.copyOf(installed.subList(0, shown));
        final int omitted = total - shown;
        final int selected = indexOfSelection(pool, persistedLanguage);
        return new LanguageCatalog(pool, selected, omitted);
    }

    /**
     * Build the catalog from language names. The names are sorted before the list is truncated to
     * {@link #MAX_LANGUAGES}.
     *
     * @param languageNames installed language names, without the language file extension
     * @param persistedLanguage the persisted language to select, or null when none
     * @return the catalog
     * @exception NullPointerException if {@code languageNames} is null
     */
    public static LanguageCatalog fromNames(final List<String> languageNames, final String persistedLanguage)
    {
        Objects.requireNonNull(languageNames, "languageNames");
        final List<String> sorted = new ArrayList<>(languageNames);
        Collections.sort(sorted);
        final int total = sorted.size();
        final int shown = Math.min(total, MAX_LANGUAGES);
        // Sorting before truncation makes the kept languages independent of the caller's order;
        // duplicates are kept as given.
        final List<String> pool = List.copyOf(sorted.subList(0, shown));
        final int omitted = total - shown;
        final int selected = indexOfSelection(pool, persistedLanguage);
        return new LanguageCatalog(pool, selected, omitted);
    }

    /**
     * the languages carried by the catalog
     *
     * @return the languages carried by the catalog
     */
    public List<String> getLanguages()
    {
        return languages;
    }

    /**
     * the selected index
     *
     * @return the selected index
     */
    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * the omitted count
     *
     * @return the omitted count
     */
    public int getOmittedCount()
    {
        return omittedCount;
    }

    /**
     * Return whether the catalog has no languages.
     *
     * @return true when is empty
     */
    public boolean isEmpty()
    {
        return languages.isEmpty();
    }

    /**
     * the name the pulldown entry at {@code index} stands for. A negative index or an index beyond
     * the list yields nothing.
     *
     * @param absent whether the UI reported no selection
     * @param index the selected entry's position
     * @return the language name, or null when there is no selection, the index has no entry, or
     *     the catalog is empty
     */
    public String nameAt(final boolean absent, final int index)
    {
        if (absent)
        {
            return null;
        }
        if ((index < 0) || (index >= languages.size()))
        {
            return null;
        }
        return languages.get(index);
    }

    /**
     * the index of the persisted language within the pool, or the first index when it is absent or
     * not available here.
     *
     * @param pool the languages shown
     * @param persistedLanguage the persisted language, or null
     * @return the index of the persisted language within the pool, 0 when it is absent or not
     *     available here, or {@link #NO_INDEX} when the pool is empty
     */
    private static int indexOfSelection(final List<String> pool, final String persistedLanguage)
    {
        if (pool.isEmpty())
        {
            return NO_INDEX;
        }
        if (persistedLanguage != null)
        {
            // Matching is exact and case-sensitive; with duplicate names the first position wins.
            final int found = pool.indexOf(persistedLanguage);
            if (found >= 0)
            {
                return found;
            }
        }
        // An unknown or missing persisted language selects the first entry, not no selection.
        return 0;
    }

    /**
     * the sorted language names found in a directory, or an empty list when it cannot be read
     *
     * @param directory directory containing installed language files
     * @return the sorted language names
     */
    private static List<String> listLanguages(final Path directory)
    {
        final List<String> result = new ArrayList<>();
        try(DirectoryStream<Path> stream = Files.newDirectoryStream(directory))
        {
            for(final Path candidate : stream)
            {
                final String language = languageNameOf(candidate);
                if(language != null)
                {
                    result.add(language);
                }
            }
        }
        catch(final IOException exception)
        {
            // A directory that cannot be read yields an empty list, so the catalog is empty and no
            // entry is selected.
            return List.of();
        }
        Collections.sort(result);
        return result;
    }

    /**
     * the language name of a candidate file, or null when it is not a language file.
     *
     * @param candidate the path to evaluate
     * @return the language name, or null
     */
    private static String languageNameOf(final Path candidate)
    {
        // Directories and other non-regular entries are skipped even when their names end in the
        // extension.
        if(!Files.isRegularFile(candidate))
        {
            return null;
        }
        final Path fileName = candidate.getFileName();
        if(fileName == null)
        {
            return null;
        }
        final String name = fileName.toString();
        if(!name.endsWith(LANGUAGE_EXTENSION))
        {
            return null;
        }
        final int prefixLength = name.length() - LANGUAGE_EXTENSION.length();
        // A file named exactly ".language" leaves an empty prefix and is not a language.
        if(prefixLength <= 0)
        {
            return null;
        }
        return name.substring(0, prefixLength);
    }
}
