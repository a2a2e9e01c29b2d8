// Stand-in for the maker's platform library: facts about the desktop the program runs on.
package CommonLibrary.Functions;

import javax.swing.UIManager;
import java.util.Arrays;
import java.util.Locale;

public final class DesktopEnvironment {

    private DesktopEnvironment() {}

    /** True when the desktop's theme, as the environment names it (GTK_THEME), is a dark one. */
    public static boolean isDarkModeDefault() {
        String theme = System.getenv("GTK_THEME");
        return theme != null && theme.toLowerCase(Locale.ROOT).contains("dark");
    }

    /** True when the JDK offers the desktop's native GTK look-and-feel. */
    public static boolean hasLegacyLookAndFeels() {
        return Arrays.stream(UIManager.getInstalledLookAndFeels())
                .anyMatch(lookAndFeel -> lookAndFeel.getClassName().contains("GTKLookAndFeel"));
    }
}
