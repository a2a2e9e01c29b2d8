/*
 * Checks a manifest before any file is synced and returns its total block and byte counts.
 * validateManifest walks every entry once. It validates the relative path and reserves it, its
 * sidecar names and any orchestrator state and lock files under the root in one PathTrie, then
 * checks block hashes, sizes and sums against fixed caps. The path checks also walk existing
 * directories on disk, refusing symbolic links and components whose real path leaves the root;
 * BlockSyncer reuses that walk through verifyMaterializationRoot. Every failure is a
 * ManifestException, coded MANIFEST_FETCH_FAILED for size and count rules and INVALID_PATH for
 * path rules.
 */
package ApplicationFramework.contentsync;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Validates a ContentManifest against protocol limits and path rules
 * before any per-file sync work begins.
 */
final class ManifestValidator {
    /** Maximum block count, per file and for the whole manifest. */
    private static final int MAX_BLOCKS_PER_FILE = 4_194_304;

    /** 16 TiB manifest-wide cap: 4 Mi blocks of at most 4 MiB each. */
    private static final long MAX_TOTAL_BYTES = 17_592_186_044_416L;

    private ManifestValidator() { }

    /**
     * Validates the manifest and returns its total block and byte counts.
     */
    static ManifestTotals validateManifest(Path localRoot,
                                                         Path orchestratorStateDirectory,
                                                         Path coordinationRoot,
                                                         protocol.model.ContentManifest manifest) {
        List<protocol.model.ContentEntry> files = manifest.getFiles();
        if (files == null) throw manifestError("Manifest file list is null");
        // Caps the manifest at 100000 entries before any per-entry work.
        if (files.size() > 100000)
            throw manifestError("Manifest file count " + files.size()
                    + " exceeds protocol limit 100000");

        int maxBlocks = MAX_BLOCKS_PER_FILE;
        long maxTotalBytes = MAX_TOTAL_BYTES;
        // One trie serves the whole manifest, so collisions are caught across entries and against
        // reserved state paths.
        PathTrie exactPaths = new PathTrie();
        String[] transientNames = {
                "manifest.bin", "contentVersion.txt", "materializationState.bin",
                "manifest.bin.tmp", "contentVersion.txt.tmp", "materializationState.bin.tmp"
        };
        Path normalizedRoot = localRoot.toAbsolutePath().normalize();
        // State files are reserved only when the state directory resolves under the root; null
        // skips them.
        Path orchestratorState = relativeToRootOrNull(normalizedRoot,
                orchestratorStateDirectory.toAbsolutePath().normalize());
        if (orchestratorState != null) {
            for (String name : transientNames) {
                reservePath(exactPaths, orchestratorState.resolve(name));
            }
        }
        Path coordinationDir = relativeToRootOrNull(normalizedRoot,
                coordinationRoot.toAbsolutePath().normalize());
        if (coordinationDir != null) {
            reservePath(exactPaths, coordinationDir.resolve(".content-sync.lock"));
            reservePath(exactPaths, coordinationDir.resolve(".content-use-locks"));
        }
        // Remembers the first size seen for each hash to reject inconsistent duplicates.
        Map<ByteBuffer, Integer> blockSizesByHash = new HashMap<>();
        long totalBlocks = 0;
        long derivedTotal = 0;
        for (int index = 0; index < files.size(); index++) {
            protocol.model.ContentEntry entry = files.get(index);
            if (entry == null) throw manifestError("Manifest file entry " + index + " is null");
            // Each validated relative path is reserved before its on-disk walk, so a duplicate
            // path fails as a collision first.
            Path relative = validateEntryPath(localRoot, entry.getPath());
            reservePath(exactPaths, relative);
            verifyMaterializationRoot(localRoot, relative);
            // Five sidecar names sit beside each entry, e.g. a/b.bin reserves a/b.bin.progress
            // through a/b.bin.materializing.previous; once reserved, no entry may use those names.
            Path progress = relative.resolveSibling(relative.getFileName() + ".progress");
            Path progressTmp = relative.resolveSibling(relative.getFileName() + ".progress.tmp");
            Path materializing = relative.resolveSibling(relative.getFileName() + ".materializing");
            Path materializingTmp =
                    relative.resolveSibling(relative.getFileName() + ".materializing.tmp");
            Path materializingPrevious = relative.resolveSibling(
                    relative.getFileName() + ".materializing.previous");
            reservePath(exactPaths, progress);
            reservePath(exactPaths, progressTmp);
            reservePath(exactPaths, materializing);
            reservePath(exactPaths, materializingTmp);
            reservePath(exactPaths, materializingPrevious);
            // Sidecars that already exist as links or special files are refused.
            rejectSymlinks(localRoot.resolve(progress));
            rejectSymlinks(localRoot.resolve(progressTmp));
            rejectSymlinks(localRoot.resolve(materializing));
            rejectSymlinks(localRoot.resolve(materializingTmp));
            rejectSymlinks(localRoot.resolve(materializingPrevious));
            if (entry.getTotalSize() < 0) throw manifestError("Negative totalSize for " + entry.getPath());
            List<byte[]> hashes = entry.getBlockHashes();
            List<Integer> blockSizes = entry.getBlockSizes();
            if (hashes == null || blockSizes == null)
                throw manifestError("Null block metadata for " + entry.getPath());
            if (hashes.size() != blockSizes.size())
                throw manifestError("Block hash/size count mismatch for " + entry.getPath());
            if (hashes.size() > maxBlocks)
                throw manifestError("Block count for " + entry.getPath()
                        + " exceeds protocol limit " + maxBlocks);
            long sizeSum = 0;
            for (int i = 0; i < hashes.size(); i++) {
                byte[] hash = hashes.get(i);
                // Each hash must be exactly 32 bytes, and each size must be between 1 and
                // 4_194_304 bytes.
                if (hash == null || hash.length != 32)
                    throw manifestError("Block " + i + " for " + entry.getPath()
                            + " does not contain an exact 32-byte SHA-256 hash");
                Integer blockSize = blockSizes.get(i);
                if (blockSize == null || blockSize <= 0
                        || blockSize > 4_194_304)
                    throw manifestError("Block " + i + " for " + entry.getPath()
                            + " has invalid size " + blockSize);
                try {
                    // addExact turns an overflow into a manifest error instead of a wrapped sum.
                    sizeSum = Math.addExact(sizeSum, blockSize.longValue());
                } catch (ArithmeticException exception) {
                    throw manifestError("Block-size sum overflow for " + entry.getPath());
                }
                // Keys wrap the hash bytes, so equal contents match across entries; the first size
                // seen for a hash is kept, e.g. a hash seen at 4096 and later at 8192 is rejected.
                Integer previous = blockSizesByHash.putIfAbsent(
                        ByteBuffer.wrap(hash).asReadOnlyBuffer(), blockSize);
                // previous is unboxed against an int, so the sizes are compared by value.
                if (previous != null && previous != (int) blockSize)
                    throw manifestError("The same SHA-256 hash has inconsistent"
                            + " block sizes in the manifest");
            }
            // e.g. blocks of 4096 and 100 bytes require a totalSize of 4196.
            if (sizeSum != entry.getTotalSize())
                throw manifestError("Block-size sum " + sizeSum
                        + " does not equal totalSize " + entry.getTotalSize() + " for " + entry.getPath());
            try {
                derivedTotal = Math.addExact(derivedTotal, entry.getTotalSize());
                totalBlocks = Math.addExact(totalBlocks, hashes.size());
            } catch (ArithmeticException exception) {
                throw manifestError("Manifest aggregate size/count overflow");
            }
            // The caps are cumulative and are checked after each entry.
            if (totalBlocks > maxBlocks) throw manifestError(
                    "Manifest total block count exceeds protocol-derived limit " + maxBlocks);
            if (derivedTotal > maxTotalBytes) throw manifestError(
                    "Manifest total byte count exceeds protocol-derived limit " + maxTotalBytes);
        }
        // The cast is exact because totalBlocks cannot exceed 4_194_304 at this point.
        return new ManifestTotals((int) totalBlocks, derivedTotal);
    }

    /**
     * Returns the relative path only when both paths are genuine containment, including
     * symbolic-link targets, without resolving a missing tail path.
     */
    private static Path relativeToRootOrNull(Path root, Path path) {
        // Lexical containment is tried first, without touching disk, e.g. root /r and path
        // /r/state gives state.
        if (path.startsWith(root)) {
            return root.relativize(path);
        }
        try {
            // Otherwise both sides resolve through their nearest existing ancestors, so a root
            // reached through a link still matches; any I/O or runtime failure gives null.
            Path realRoot = realExistingAncestor(root);
            Path realPath = realExistingAncestor(path);
            if (!realPath.startsWith(realRoot)) {
                return null;
            }
            return realRoot.relativize(realPath);
        } catch (IOException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Walks up to the nearest existing ancestor, takes its real path and re-appends the missing
     * tail, e.g. /r/x/y with only /r existing becomes the real /r plus x/y; if nothing exists, the
     * path comes back unchanged.
     */
    private static Path realExistingAncestor(Path path) throws IOException {
        Path ancestor = path;
        while (ancestor != null && !Files.exists(ancestor)) {
            ancestor = ancestor.getParent();
        }
        if (ancestor == null) {
            return path;
        }
        return ancestor.toRealPath().resolve(ancestor.relativize(path)).normalize();
    }

    /**
     * Applies the same containment rules as BlockSyncer.isContainedPath, plus a 65536-character
     * cap and the portable-path check, each failing as INVALID_PATH; returns the normalized
     * relative path.
     */
    private static Path validateEntryPath(Path root, String entryPath) {
        if (entryPath == null || entryPath.isBlank())
            throw invalidPathError("Manifest contains a null/blank content path");
        if (entryPath.length() > 65536)
            throw invalidPathError("Manifest content path exceeds protocol length limit");
        try {
            ContentVariantRules.toPortablePath(entryPath);
        } catch (IllegalArgumentException e) {
            throw invalidPathError("Manifest content path is not portable: " + entryPath);
        }
        Path entry;
        try {
            entry = Path.of(entryPath);
        } catch (InvalidPathException e) {
            throw invalidPathError("Manifest contains an invalid content path");
        }
        if (entry.isAbsolute()) throw invalidPathError("Manifest content path is absolute: " + entryPath);
        Path normalized = entry.normalize();
        if (normalized.getNameCount() == 0 || !normalized.equals(entry))
            throw invalidPathError("Manifest content path is not normalized: " + entryPath);
        Path absoluteRoot = root.toAbsolutePath().normalize();
        Path target = absoluteRoot.resolve(normalized).normalize();
        if (target.equals(absoluteRoot) || !target.startsWith(absoluteRoot))
            throw invalidPathError("Content file entry escapes installation root: " + entryPath);
        return normalized;
    }

    /**
     * Reserves the exact normalized content path and its non-overlapping materialization
     * sidecars, rejecting collisions and effective file/directory conflicts before execution.
     */
    private static void reservePath(PathTrie exactPaths, Path path) {
        // addPath returns false on an exact repeat or when one path lies under another.
        if (!exactPaths.addPath(path))
            throw invalidPathError("Manifest content/sidecar paths collide or have a "
                    + "file/parent conflict at: " + path);
    }

    /**
     * Walks the relative path below the root without creating missing directories, rejecting
     * symbolic links and existing components that resolve outside the root.
     */
    static void verifyMaterializationRoot(Path root, Path relativePath) {
        // The real root is computed only when the root exists; otherwise only the link check runs
        // for each component.
        Path current = root.toAbsolutePath().normalize();
        Path real = null;
        try {
            if (Files.exists(current)) {
                real = current.toRealPath();
            }
        } catch (IOException exception) {
            throw invalidPathError("Unable to resolve materialization root safely: " + root);
        }
        // Components are checked one at a time, so every intermediate directory is checked, not
        // only the final file.
        for (Path part : relativePath) {
            current = current.resolve(part);
            rejectSymlinks(current);
            // Missing components have no real path and are only link-checked; existing ones must
            // resolve under the real root.
            if (real != null && Files.exists(current, LinkOption.NOFOLLOW_LINKS)) {
                try {
                    if (!current.toRealPath().startsWith(real)) {
                        throw invalidPathError("Content path resolves outside materialization root: "
                                + current);
                    }
                } catch (IOException exception) {
                    throw invalidPathError("Unable to resolve content path safely: " + current);
                }
            }
        }
    }

    private static void rejectSymlinks(Path path) {
        // isLinkOrSpecial decides the refusal, and the message names symbolic links for every case
        // it refuses.
        if (ContentVariantRules.isLinkOrSpecial(path))
            throw invalidPathError("Content path contains an existing symbolic link: " + path);
    }

    private static ManifestException manifestError(String message) {
        return new ManifestException(DownloadSource.MANIFEST_FETCH_FAILED, message);
    }

    private static ManifestException invalidPathError(String message) {
        return new ManifestException(DownloadSource.INVALID_PATH, message);
    }
}
