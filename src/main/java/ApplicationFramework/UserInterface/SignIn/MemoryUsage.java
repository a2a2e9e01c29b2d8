package ApplicationFramework.UserInterface.SignIn;

/** The JVM memory figures in bytes (as {@link Runtime} gives them: total less free, total, maximum). */
public record MemoryUsage(long usedMemory, long totalMemory, long maximumMemory) {
}
