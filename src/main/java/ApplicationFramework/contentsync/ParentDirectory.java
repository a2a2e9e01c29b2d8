package ApplicationFramework.contentsync;

import java.nio.file.Path;

/**
 * Holds the parent of a normalized absolute path, or null for a root.
 */
final class ParentDirectory {
	final Path parentDirectory;

	ParentDirectory(Path target) {
		this.parentDirectory = target.toAbsolutePath().normalize().getParent();
	}
}
