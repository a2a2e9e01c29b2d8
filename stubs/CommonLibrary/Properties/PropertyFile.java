// Stand-in for the maker's properties library: declared fields kept in a UTF-8 file of KEY=value lines.
package CommonLibrary.Properties;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One entry a line, {@code KEY=value}; blank lines and lines that begin with {@code #} are skipped.
 * In a value, {@code \\}, {@code \n} and {@code \r} stand for a backslash, a line feed and a
 * carriage return. The same format serves language, appearance and settings files.
 */
public abstract class PropertyFile implements PropertyOwner {

    private final Map<String, PropertyField> fields = new LinkedHashMap<>();
    private final Map<String, String> unknownKeys = new LinkedHashMap<>();
    private List<String> missingFields = List.of();

    @Override
    public void register(PropertyField field) {
        if (fields.putIfAbsent(field.key(), field) != null)
            throw new IllegalArgumentException("Two fields under the key " + field.key());
    }

    @Override
    public List<PropertyField> fields() {
        return List.copyOf(fields.values());
    }

    public boolean holds(PropertyField field) {
        return fields.get(field.key()) == field;
    }

    /** The keys of the declared fields, hidden ones aside, that the last load did not find. */
    public List<String> missingFields() {
        return missingFields;
    }

    /** The entries the loads found under keys that no field declares, where keepsUnknownKeys() is true. */
    public Map<String, String> unknownKeys() {
        return Collections.unmodifiableMap(unknownKeys);
    }

    /** When false, a load that lacks a declared field fails and changes nothing. */
    protected boolean acceptsMissingFields() {
        return false;
    }

    /** When false, entries under keys that no field declares are dropped. */
    protected boolean keepsUnknownKeys() {
        return false;
    }

    /** Whether a field was set since the last load or save. */
    public boolean hasChangedField() {
        return fields.values().stream().anyMatch(field -> field.changed);
    }

    public void loadFile(Path path, boolean replaceExisting) {
        String content;
        try {
            content = Files.readString(path, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new PropertyLoadException("File = [" + path + "]\nUnable to read: " + e, e);
        }
        loadContent(content, String.valueOf(path), replaceExisting, false, this);
    }

    /**
     * Sets the owner's fields that the content holds. With replaceExisting every field first gets
     * its default back and the unknown keys of earlier loads are dropped; without it, fields the
     * content lacks keep their values. With skipNews, keys that no field declares are not kept.
     */
    public void loadContent(String content, String source, boolean replaceExisting, boolean skipNews, PropertyOwner owner) {
        Map<String, String> entries = parse(content, source);
        List<PropertyField> declared = owner.fields();
        List<String> missing = new ArrayList<>();
        Map<String, PropertyField> byKey = new HashMap<>();
        for (PropertyField field : declared) {
            byKey.put(field.key(), field);
            if (!entries.containsKey(field.key()) && !field.isHidden()) missing.add(field.key());
        }
        if (!missing.isEmpty() && !acceptsMissingFields())
            throw new PropertyLoadException("File = [" + source + "]\nMissing fields: " + String.join(", ", missing));
        // A bad value puts back every field as it was, so a failed load changes none.
        Map<PropertyField, String> before = new HashMap<>();
        declared.forEach(field -> before.put(field, field.write()));
        if (replaceExisting) {
            unknownKeys.clear();
            declared.forEach(PropertyField::reset);
        }
        missingFields = List.copyOf(missing);
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            PropertyField field = byKey.get(entry.getKey());
            if (field == null) {
                if (keepsUnknownKeys() && !skipNews) unknownKeys.put(entry.getKey(), entry.getValue());
                continue;
            }
            try {
                field.read(entry.getValue());
            } catch (IllegalArgumentException badValue) {
                before.forEach((previous, text) -> { if (text == null) previous.reset(); else previous.read(text); });
                throw new PropertyLoadException("File = [" + source + "]\nBad value of " + entry.getKey() + ": " + badValue.getMessage(), badValue);
            }
        }
        declared.forEach(field -> field.changed = false);
    }

    /** Writes the declared fields in their order, then the unknown keys kept. */
    public void save(Path path) throws IOException {
        StringBuilder text = new StringBuilder();
        for (PropertyField field : fields.values()) {
            String value = field.write();
            if (value != null) text.append(field.key()).append('=').append(escape(value)).append('\n');
        }
        unknownKeys.forEach((key, value) -> text.append(key).append('=').append(escape(value)).append('\n'));
        Files.writeString(path, text, StandardCharsets.UTF_8);
        fields.values().forEach(field -> field.changed = false);
    }

    private static Map<String, String> parse(String content, String source) {
        Map<String, String> entries = new LinkedHashMap<>();
        String[] lines = content.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.isBlank() || line.stripLeading().startsWith("#")) continue;
            int separator = line.indexOf('=');
            String key = separator < 0 ? "" : line.substring(0, separator).trim();
            if (key.isEmpty())
                throw new PropertyLoadException("File = [" + source + "]\nLine " + (i + 1) + " is not KEY=value: " + line);
            entries.put(key, unescape(line.substring(separator + 1)));
        }
        return entries;
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static String unescape(String value) {
        StringBuilder text = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            char next = i + 1 < value.length() ? value.charAt(i + 1) : ' ';
            if (c == '\\' && (next == '\\' || next == 'n' || next == 'r')) {
                text.append(next == 'n' ? '\n' : next == 'r' ? '\r' : '\\');
                i++;
            } else {
                text.append(c);
            }
        }
        return text.toString();
    }
}
