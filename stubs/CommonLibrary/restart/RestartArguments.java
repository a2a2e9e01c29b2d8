// Stand-in for the maker's restart library: the command line that starts this program again.
package CommonLibrary.restart;

import CommonLibrary.Functions.OperatingSystem;
import java.lang.management.ManagementFactory;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RestartArguments {

    private RestartArguments() {}

    /**
     * This JVM's java launcher and options, its jar ({@code -jar}) or class path and main class,
     * then {@code args}, the program's own arguments (none when null).
     */
    public static List<String> fromArgs(String[] args) {
        String classPath = System.getProperty("java.class.path", "");
        String launched = System.getProperty("sun.java.command", "");
        List<String> command = new ArrayList<>();
        command.add(Path.of(System.getProperty("java.home"), "bin",
                OperatingSystem.isWindows() ? "java.exe" : "java").toString());
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        if (classPath.endsWith(".jar") && launched.startsWith(classPath)) {
            command.addAll(List.of("-jar", classPath));
        } else {
            command.addAll(List.of("-cp", classPath, launched.split(" ", 2)[0]));
        }
        if (args != null) {
            command.addAll(Arrays.asList(args));
        }
        return command;
    }
}
