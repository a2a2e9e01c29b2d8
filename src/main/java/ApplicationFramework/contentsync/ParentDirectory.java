package ApplicationFramework.contentsync;

import java.nio.file.Path;

/**
 * Holds the parent of a normalized absolute path, or null for a root.
 * For ContentSync it also names a materialization's lock target: parentDirectory is then the
 * content-use lock directory that holds its lock file and lease records.
 */
final class ParentDirectory {
	final Path parentDirectory;
	final Path lockPath;
	final Path materializationRoot;
	final String identity;
	final ContentState contentState;

	ParentDirectory(Path target) {
		this(target.toAbsolutePath().normalize().getParent(), null, null, null, null);
	}

	ParentDirectory(Path useLocksDir, Path lockPath, Path materializationRoot, String identity,
			ContentState contentState) {
		this.parentDirectory = useLocksDir;
		this.lockPath = lockPath;
		this.materializationRoot = materializationRoot;
		this.identity = identity;
		this.contentState = contentState;
	}
}
