package ApplicationFramework.contentsync;

import java.util.HashMap;

/** Node of the path-reservation trie; terminal marks a reserved path. */
final class PathTrieNode {
    /**
     * Keys are normalized component names, so names that count as equal share one node.
     */
    final HashMap<String, PathTrieNode> children = new HashMap<>();
    boolean terminal;
}
