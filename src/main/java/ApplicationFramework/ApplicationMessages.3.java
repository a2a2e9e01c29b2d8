package ApplicationFramework;

import CommonLibrary.Properties.MessageBundle;
import CommonLibrary.Properties.messages.Message;

/**
 * Each field passes this bundle, a key string and a default English text to Message. Every key
 * repeats its field name exactly. Keep that pairing when adding or renaming an entry so the two
 * can be matched by eye.
 */
public class ApplicationMessages extends MessageBundle {
    public final Message SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_VERSION = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_VERSION", "Version");
    /**
     * "Architecture" appears as the default under several keys here and in the later sections.
     * Each key stands alone, so editing one text leaves the others as they are.
     */
    public final Message SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_ARCHITECTURE = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_ARCHITECTURE", "Architecture");
    /**
     * "Data model" is repeated under the architecture tooltip key. The two entries are separate
     * and can diverge.
     */
    public final Message SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_DATA_MODEL = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_DATA_MODEL", "Data model");
    public final Message SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_USER = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_USER", "User");
    public final Message SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_LABEL = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_LABEL", "Architecture");
    public final Message SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_HEADING = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_HEADING", "Architecture");
    public final Message SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_DATA_MODEL = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_DATA_MODEL", "Data model");
    public final Message SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_FILE_ENCODING = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_FILE_ENCODING", "File encoding");
    public final Message SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_USER_DIR = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_USER_DIR", "User dir");
    /**
     * The leading hyphen is part of the text because this is a suffix placed straight after a
     * number. For example, 64 becomes "64-bit" with no space between them.
     */
    public final Message SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_BIT_SUFFIX = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_BIT_SUFFIX", "-bit");
    public final Message SYSTEM_INFORMATION_OVERVIEW_JAVA_LABEL = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_JAVA_LABEL", "Java Version");
    public final Message SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_HEADING = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_HEADING", "Java / JVM");
    public final Message SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_JVM = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_JVM", "JVM");
    public final Message SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_VENDOR = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_VENDOR", "Vendor");
    public final Message SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_JVM_VERSION = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_JVM_VERSION", "JVM version");
    public final Message SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_SPEC_VERSION = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_SPEC_VERSION", "Spec version");
    public final Message SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_JAVA_HOME = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_JAVA_HOME", "Java home");
    public final Message SYSTEM_INFORMATION_OVERVIEW_UPTIME_LABEL = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_UPTIME_LABEL", "Uptime");
    public final Message SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_HEADING = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_HEADING", "Runtime");
    public final Message SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_STARTED = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_STARTED", "Started");
    public final Message SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_CLASSPATH = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_CLASSPATH", "Classpath entries");
    public final Message SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_LOADED = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_LOADED", "Classes loaded");
    public final Message SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_UNLOADED = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_UNLOADED", "Classes unloaded");

    /**
     * Memory-section entries. The heap, non-heap and garbage collector texts are grouped by the
     * key's MEMORY infix rather than by their order in this file.
     */
    public final Message SYSTEM_INFORMATION_MEMORY_HEAP_USED = new Message(this, "SYSTEM_INFORMATION_MEMORY_HEAP_USED", "Heap Used");
    public final Message SYSTEM_INFORMATION_MEMORY_HEAP_ALLOCATED = new Message(this, "SYSTEM_INFORMATION_MEMORY_HEAP_ALLOCATED", "Heap Allocated");
    public final Message SYSTEM_INFORMATION_MEMORY_HEAP_MAX = new Message(this, "SYSTEM_INFORMATION_MEMORY_HEAP_MAX", "Heap Max");
    public final Message SYSTEM_INFORMATION_MEMORY_HEAP_FREE = new Message(this, "SYSTEM_INFORMATION_MEMORY_HEAP_FREE", "Heap Free");
    public final Message SYSTEM_INFORMATION_MEMORY_HEAP_USAGE = new Message(this, "SYSTEM_INFORMATION_MEMORY_HEAP_USAGE", "Heap Usage");
    public final Message SYSTEM_INFORMATION_MEMORY_NON_HEAP_USED = new Message(this, "SYSTEM_INFORMATION_MEMORY_NON_HEAP_USED", "Non-Heap Used");
    public final Message SYSTEM_INFORMATION_MEMORY_NON_HEAP_MAX = new Message(this, "SYSTEM_INFORMATION_MEMORY_NON_HEAP_MAX", "Non-Heap Max");
    /**
     * This is a lowercase word, unlike the title-cased labels around it. It reads as a value in
     * place of a number, not as a label.
     */
    public final Message SYSTEM_INFORMATION_MEMORY_UNLIMITED = new Message(this, "SYSTEM_INFORMATION_MEMORY_UNLIMITED", "unlimited");
    public final Message SYSTEM_INFORMATION_MEMORY_GARBAGE_COLLECTION_SECTION_LABEL = new Message(this, "SYSTEM_INFORMATION_MEMORY_GARBAGE_COLLECTION_SECTION_LABEL", "Garbage Collectors");

    /**
     * CPU-section entries, covering processor count, load and thread counters.
     */
    public final Message SYSTEM_INFORMATION_CPU_PROCESSORS = new Message(this, "SYSTEM_INFORMATION_CPU_PROCESSORS", "Available Processors");
    public final Message SYSTEM_INFORMATION_CPU_LOAD_AVG = new Message(this, "SYSTEM_INFORMATION_CPU_LOAD_AVG", "System Load Average");
    public final Message SYSTEM_INFORMATION_CPU_LOAD_PROCESS = new Message(this, "SYSTEM_INFORMATION_CPU_LOAD_PROCESS", "CPU Load (Process)");
    public final Message SYSTEM_INFORMATION_CPU_LOAD_SYSTEM = new Message(this, "SYSTEM_INFORMATION_CPU_LOAD_SYSTEM", "CPU Load (System)");
    public final Message SYSTEM_INFORMATION_CPU_THREADS_LIVE = new Message(this, "SYSTEM_INFORMATION_CPU_THREADS_LIVE", "Live Threads");
    public final Message SYSTEM_INFORMATION_CPU_THREADS_PEAK = new Message(this, "SYSTEM_INFORMATION_CPU_THREADS_PEAK", "Peak Threads");
    public final Message SYSTEM_INFORMATION_CPU_THREADS_DAEMON = new Message(this, "SYSTEM_INFORMATION_CPU_THREADS_DAEMON", "Daemon Threads");
    public final Message SYSTEM_INFORMATION_CPU_THREADS_TOTAL = new Message(this, "SYSTEM_INFORMATION_CPU_THREADS_TOTAL", "Total Started");

    /**
     * System-section entries. Several of them share their default text with overview entries, such
     * as Uptime and Java Version, but they use separate keys.
     */
    public final Message SYSTEM_INFORMATION_SYSTEM_JVM_NAME = new Message(this, "SYSTEM_INFORMATION_SYSTEM_JVM_NAME", "JVM Name");
    public final Message SYSTEM_INFORMATION_SYSTEM_JVM_VERSION = new Message(this, "SYSTEM_INFORMATION_SYSTEM_JVM_VERSION", "JVM Version");
    public final Message SYSTEM_INFORMATION_SYSTEM_JVM_VENDOR = new Message(this, "SYSTEM_INFORMATION_SYSTEM_JVM_VENDOR", "JVM Vendor");
    public final Message SYSTEM_INFORMATION_SYSTEM_JAVA_VERSION = new Message(this, "SYSTEM_INFORMATION_SYSTEM_JAVA_VERSION", "Java Version");
    public final Message SYSTEM_INFORMATION_SYSTEM_SPEC_VERSION = new Message(this, "SYSTEM_INFORMATION_SYSTEM_SPEC_VERSION", "Spec Version");
    public final Message SYSTEM_INFORMATION_SYSTEM_START_TIME = new Message(this, "SYSTEM_INFORMATION_SYSTEM_START_TIME", "Start Time");
    public final Message SYSTEM_INFORMATION_SYSTEM_UPTIME = new Message(this, "SYSTEM_INFORMATION_SYSTEM_UPTIME", "Uptime");
    public final Message SYSTEM_INFORMATION_SYSTEM_CLASSPATH_ENTRIES = new Message(this, "SYSTEM_INFORMATION_SYSTEM_CLASSPATH_ENTRIES", "Classpath Entries");
    public final Message SYSTEM_INFORMATION_SYSTEM_OS_NAME = new Message(this, "SYSTEM_INFORMATION_SYSTEM_OS_NAME", "OS Name");
    public final Message SYSTEM_INFORMATION_SYSTEM_OS_VERSION = new Message(this, "SYSTEM_INFORMATION_SYSTEM_OS_VERSION", "OS Version");
    public final Message SYSTEM_INFORMATION_SYSTEM_ARCHITECTURE = new Message(this, "SYSTEM_INFORMATION_SYSTEM_ARCHITECTURE", "Architecture");
    public final Message SYSTEM_INFORMATION_SYSTEM_DATA_MODEL = new Message(this, "SYSTEM_INFORMATION_SYSTEM_DATA_MODEL", "Data Model");
    /**
     * This is the same suffix as the overview tooltip's bit suffix, but it has its own key, so
     * each can change without affecting the other.
     */
    public final Message SYSTEM_INFORMATION_SYSTEM_DATA_MODEL_BIT = new Message(this, "SYSTEM_INFORMATION_SYSTEM_DATA_MODEL_BIT", "-bit");
    public final Message SYSTEM_INFORMATION_SYSTEM_CLASSES_LOADED = new Message(this, "SYSTEM_INFORMATION_SYSTEM_CLASSES_LOADED", "Loaded Classes");
    public final Message SYSTEM_INFORMATION_SYSTEM_CLASSES_TOTAL = new Message(this, "SYSTEM_INFORMATION_SYSTEM_CLASSES_TOTAL", "Total Loaded");
    public final Message SYSTEM_INFORMATION_SYSTEM_CLASSES_UNLOADED = new Message(this, "SYSTEM_INFORMATION_SYSTEM_CLASSES_UNLOADED", "Unloaded Classes");
    public final Message SYSTEM_INFORMATION_SYSTEM_USER_NAME = new Message(this, "SYSTEM_INFORMATION_SYSTEM_USER_NAME", "User Name");
    public final Message SYSTEM_INFORMATION_SYSTEM_USER_DIRECTORY = new Message(this, "SYSTEM_INFORMATION_SYSTEM_USER_DIRECTORY", "User Directory");
    public final Message SYSTEM_INFORMATION_SYSTEM_JAVA_HOME = new Message(this, "SYSTEM_INFORMATION_SYSTEM_JAVA_HOME", "Java Home");
    public final Message SYSTEM_INFORMATION_SYSTEM_FILE_ENCODING = new Message(this, "SYSTEM_INFORMATION_SYSTEM_FILE_ENCODING", "File Encoding");
    /**
     * The key here differs in wording from the physical memory section label key below. Both
     * currently default to "Physical Memory".
     */
    public final Message SYSTEM_INFORMATION_SYSTEM_PHYSICAL_SYSTEM_INFORMATION = new Message(this, "SYSTEM_INFORMATION_SYSTEM_PHYSICAL_SYSTEM_INFORMATION", "Physical Memory");
    public final Message SYSTEM_INFORMATION_SYSTEM_PHYSICAL_FREE = new Message(this, "SYSTEM_INFORMATION_SYSTEM_PHYSICAL_FREE", "Physical Memory Free");
    public final Message SYSTEM_INFORMATION_SYSTEM_VIRTUAL_COMMITTED = new Message(this, "SYSTEM_INFORMATION_SYSTEM_VIRTUAL_COMMITTED", "Committed Virtual Memory");

    /**
     * Section headings for the memory, CPU and system groups. They sit apart from the entries they
     * head, so their order in this file does not match the layout order.
     */
    public final Message SYSTEM_INFORMATION_MEMORY_HEAP_SECTION_LABEL = new Message(this, "SYSTEM_INFORMATION_MEMORY_HEAP_SECTION_LABEL", "Heap");
    public final Message SYSTEM_INFORMATION_CPU_SECTION_LABEL = new Message(this, "SYSTEM_INFORMATION_CPU_SECTION_LABEL", "CPU");
    public final Message SYSTEM_INFORMATION_MEMORY_PHYSICAL_SECTION_LABEL = new Message(this, "SYSTEM_INFORMATION_MEMORY_PHYSICAL_SECTION_LABEL", "Physical Memory");
    public final Message SYSTEM_INFORMATION_CPU_SECTION_THREADS_LABEL = new Message(this, "SYSTEM_INFORMATION_CPU_SECTION_THREADS_LABEL", "Threads");
    public final Message SYSTEM_INFORMATION_SYSTEM_SECTION_JAVA_VIRTUAL_MACHINE = new Message(this, "SYSTEM_INFORMATION_SYSTEM_SECTION_JAVA_VIRTUAL_MACHINE", "Java Virtual Machine");
    /**
     * The heading text is the short form "OS", while its key spells the term out in full.
     */
    public final Message SYSTEM_INFORMATION_SYSTEM_SECTION_OPERATING_SYSTEM = new Message(this, "SYSTEM_INFORMATION_SYSTEM_SECTION_OPERATING_SYSTEM", "OS");
    public final Message SYSTEM_INFORMATION_SYSTEM_SECTION_ENVIRONMENT = new Message(this, "SYSTEM_INFORMATION_SYSTEM_SECTION_ENVIRONMENT", "Environment");

    /**
     * Inbox entries. These are unrelated to the system information keys above and share only this
     * bundle.
     */
    public final Message INBOX_TITLE = new Message(this, "INBOX_TITLE", "Inbox");
    public final Message INBOX_REFRESH = new Message(this, "INBOX_REFRESH", "Refresh");
    public final Message INBOX_NEW_GROUP_CHAT = new Message(this, "INBOX_NEW_GROUP_CHAT", "Group chat");
    /**
     * This is a full sentence with its own final period. Anything that shows it should not add
     * another one.
     */
    public final Message INBOX_NEW_GROUP_CHAT_TOOLTIP = new Message(this, "INBOX_NEW_GROUP_CHAT_TOOLTIP", "Start a new group conversation with friends you choose.");
    /**
     * The key names friends and invites, but the default text is only "Friends".
     */
    public final Message INBOX_FRIENDS_AND_INVITES = new Message(this, "INBOX_FRIENDS_AND_INVITES", "Friends");
}
