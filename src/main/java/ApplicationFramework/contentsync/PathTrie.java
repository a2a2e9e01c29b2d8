/*
 * Reserves relative paths component by component, with keys normalized by
 * ContentVariantRules.normalizeForComparison; a path is refused when it repeats a reserved path,
 * lies below one, or lies above one.
 */
package ApplicationFramework.contentsync;

import java.nio.file.Path;

final class PathTrie {
    private final PathTrieNode root = new PathTrieNode();

    /**
     * @return false if the path collides exactly or has a parent/child conflict
     */
    final boolean addPath(Path path) {
        PathTrieNode node = root;
        for (Path component : path) {
            if (node.terminal) {
                return false;
            }
            String key = ContentVariantRules.normalizeForComparison(component.toString());
            PathTrieNode child = node.children.get(key);
            if (child == null) {
                child = new PathTrieNode();
                node.children.put(key, child);
            }
            node = child;
        }
        // With a/b reserved, a fails here because its node has children.
        if (node.terminal || !node.children.isEmpty()) {
            return false;
        }
        node.terminal = true;
        return true;
    }
}
