// Stand-in for the maker's assistance protocol: the platform a program release is built for.
package assistance.protocol;

import CommonLibrary.Functions.OperatingSystem;

public enum ReleasePlatform {
    WINDOWS, MAC, LINUX;

    /** The platform this JVM runs on. */
    public static ReleasePlatform current() {
        return OperatingSystem.isWindows() ? WINDOWS : OperatingSystem.isMac() ? MAC : LINUX;
    }
}
