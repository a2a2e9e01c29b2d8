/*
 * Checks whether content materialized under a target directory still matches its manifest and the
 * per-file receipts kept in a materialization ledger, and records those receipts once files are
 * final. The static verify reads the expected content version from the store, and verifyAgainst
 * loads the manifest and ledger and validates the manifest against the installation path and
 * coordination root. It then requires the ledger's completion mark to fit this exact manifest
 * before checking every entry. Each entry passes only if its receipt, size and modification time
 * match and no work files remain beside it. Most verification failures become a false result
 * rather than an exception, while recordReceipt throws SyncException.
 */
package ApplicationFramework.contentsync;

import protocol.model.ContentEntry;
import protocol.model.ContentManifest;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.Instant;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

final class FileVerifier
{
	/**
	 * Source of manifests, ledgers, versions and paths for verifyAgainst; the instance holds no
	 * other state.
	 */
	private final ContentMetadataStore store;

	FileVerifier(ContentMetadataStore store)
	{
		this.store = Objects.requireNonNull(store);
	}

	/**
	 * A null store or target yields false. The target is made absolute and normalized once here,
	 * and every later per-entry path is resolved against that form.
	 */
	static boolean verify(ContentMetadataStore store, int regionId, short afVersion, String contentVariant, Path targetPath)
	{
		if (store == null || targetPath == null)
		{
			return false;
		}
		String version = store.lookupContentVersion(regionId, afVersion, contentVariant).getContentVersion();
		if (version == null)
		{
			return false;
		}
		// A null content version from the store is treated as unverified before any file is
		// touched.
		return new FileVerifier(store).verifyAgainst(regionId, afVersion, contentVariant, version,
				targetPath.toAbsolutePath().normalize());
	}

	boolean verifyAgainst(int regionId, short afVersion, String contentVariant,
			String expectedVersion, Path checkedTargetPath)
	{
		ContentManifest manifest = store.readManifest(regionId, afVersion, contentVariant);
		MaterializationState ledger = store.readMaterializationState(regionId, afVersion, contentVariant);
		// Both the manifest and the ledger must exist, since each entry is checked against both.
		if (manifest == null || ledger == null)
		{
			return false;
		}
		// The manifest must carry the version the store currently names, so a stale manifest on
		// disk fails even if its files are intact.
		if (!expectedVersion.equals(manifest.getContentVersion()))
		{
			return false;
		}
		// SyncException is unchecked (guardPath throws it without a throws clause), so this catch
		// turns validation and path-guard failures into false as well.
		try
		{
			ManifestValidator.validateManifest(checkedTargetPath,
					store.resolveInstallationPath(regionId, afVersion, contentVariant),
					store.getCoordinationRoot(), manifest);
			// The completion mark must match both the version and the manifest fingerprint. A
			// ledger finished for a different manifest of the same version therefore fails.
			if (!ledger.matchesCompletion(expectedVersion,
					MaterializationState.manifestFingerprint(manifest)))
			{
				return false;
			}
			return verifyEntries(ledger, manifest, checkedTargetPath);
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	boolean verifyEntries(MaterializationState ledger, ContentManifest manifest, Path checkedTargetPath)
	{
		for (ContentEntry entry : manifest.getEntries())
		{
			// Normalizing collapses forms like "a/./b" to "a/b" before guardPath checks the path
			// against the materialization root.
			Path relative = Path.of(entry.getPath()).normalize();
			try
			{
				guardPath(checkedTargetPath, relative);
				// The first failing entry stops the loop, and a manifest with no entries verifies
				// as true.
				if (!verifyEntry(ledger, entry, checkedTargetPath.toAbsolutePath().normalize().resolve(relative)))
				{
					return false;
				}
			}
			catch (RuntimeException e)
			{
				return false;
			}
		}
		return true;
	}

	// An entry is valid only if its receipt, size and modification time all match and no
	// leftover work files of an interrupted materialization remain beside it.
	boolean verifyEntry(MaterializationState ledger, ContentEntry entry, Path targetFile)
	{
		try
		{
			MaterializationState.FileReceipt record = ledger.getReceipt(MaterializationState.toReceiptPath(entry.getPath()));
			if (record == null)
			{
				return false;
			}
			if (!record.matchesFingerprint(MaterializationState.fileEntryFingerprint(entry)))
			{
				return false;
			}
			// NOFOLLOW_LINKS makes a symlink report as a link, so isRegularFile is false and the
			// entry fails.
			BasicFileAttributes attributes = Files.readAttributes(targetFile, BasicFileAttributes.class,
					LinkOption.NOFOLLOW_LINKS);
			// The size must equal both the manifest size and the size captured in the receipt.
			if (!attributes.isRegularFile() || attributes.size() != entry.getSize()
					|| attributes.size() != record.getSize())
			{
				return false;
			}
			Instant timestamp = attributes.lastModifiedTime().toInstant();
			// The time is compared to the nanosecond. A receipt of 100 s + 500 ns against a file
			// now at 100 s + 0 ns fails, so any rewrite after recording invalidates the entry.
			if (timestamp.getEpochSecond() != record.getEpochSecond()
					|| timestamp.getNano() != record.getNanos())
			{
				return false;
			}
			return !hasPendingArtifacts(targetFile);
		}
		catch (IOException | RuntimeException e)
		{
			return false;
		}
	}

	/**
	 * Captures the file's current size and modification time as its receipt, so call it only once
	 * the final file is in place and its work files are gone. Problems throw SyncException instead
	 * of returning false.
	 */
	void recordReceipt(MaterializationState ledger, Path checkedTargetPath, ContentEntry entry)
	{
		Path relative = Path.of(entry.getPath()).normalize();
		guardPath(checkedTargetPath, relative);
		Path targetFile = checkedTargetPath.toAbsolutePath().normalize().resolve(relative);
		try
		{
			BasicFileAttributes attributes = Files.readAttributes(targetFile, BasicFileAttributes.class,
					LinkOption.NOFOLLOW_LINKS);
			if (!attributes.isRegularFile() || attributes.size() != entry.getSize() || hasPendingArtifacts(targetFile))
			{
				throw new SyncException(DownloadSource.IO_ERROR,
						"Cannot record a durable receipt for " + entry.getPath());
			}
			Instant timestamp = attributes.lastModifiedTime().toInstant();
			ledger.putReceipt(MaterializationState.toReceiptPath(entry.getPath()),
					MaterializationState.fileEntryFingerprint(entry), timestamp.getEpochSecond(), attributes.size(),
					timestamp.getNano());
		}
		catch (IOException e)
		{
			throw new SyncException(DownloadSource.IO_ERROR,
					"Unable to read final content attributes for " + entry.getPath());
		}
	}

	/**
	 * Adds up the manifest sizes of the entries that fail verifyEntry. For entries of 10 and 20
	 * bytes where only the second fails, the result is 20. Math.addExact throws
	 * ArithmeticException on overflow.
	 */
	long sumMismatchedSize(Path checkedTargetPath, ContentManifest manifest, MaterializationState ledger)
	{
		long size = 0;
		for (ContentEntry entry : manifest.getEntries())
		{
			if (!verifyEntry(ledger, entry, checkedTargetPath.resolve(Path.of(entry.getPath()))))
			{
				size = Math.addExact(size, entry.getSize());
			}
		}
		return size;
	}

	/**
	 * Only ledger receipts change here, not files. Receipts for paths absent from the manifest are
	 * dropped first. Each entry that then fails verification loses its receipt and adds its size
	 * to the returned total.
	 */
	long pruneMismatched(Path checkedTargetPath, ContentManifest manifest, MaterializationState ledger)
	{
		Set<String> activePaths = new HashSet<>();
		for (ContentEntry entry : manifest.getEntries())
		{
			activePaths.add(MaterializationState.toReceiptPath(entry.getPath()));
		}
		ledger.retainReceipts(activePaths);
		long liberatedSize = 0;
		for (ContentEntry entry : manifest.getEntries())
		{
			if (verifyEntry(ledger, entry, checkedTargetPath.resolve(Path.of(entry.getPath()))))
			{
				continue;
			}
			liberatedSize = Math.addExact(liberatedSize, entry.getSize());
			ledger.removeReceipt(MaterializationState.toReceiptPath(entry.getPath()));
		}
		return liberatedSize;
	}

	/**
	 * Keeps the code and message of ManifestValidator's ManifestException while rethrowing it as
	 * SyncException.
	 */
	private static void guardPath(Path checkedTargetPath, Path relative)
	{
		try
		{
			ManifestValidator.verifyMaterializationRoot(checkedTargetPath, relative);
		}
		catch (ManifestException fe)
		{
			throw new SyncException(fe.getCode(), fe.getMessage());
		}
	}

	// Checks for progress and temporary files left behind next to the target file.
	private static boolean hasPendingArtifacts(Path targetFile) throws IOException
	{
		// For "data.bin" the names checked are data.bin.progress, data.bin.progress.tmp,
		// data.bin.materializing, data.bin.materializing.tmp and data.bin.materializing.previous.
		Path progressFile = targetFile.resolveSibling(targetFile.getFileName() + ".progress");
		Path progressTempFile = progressFile.resolveSibling(progressFile.getFileName() + ".tmp");
		Path temporaryFile = targetFile.resolveSibling(targetFile.getFileName() + ".materializing");
		Path temporaryTempFile = targetFile.resolveSibling(targetFile.getFileName() + ".materializing.tmp");
		Path previousFile = targetFile.resolveSibling(targetFile.getFileName() + ".materializing.previous");
		return artifactExists(progressFile) || artifactExists(progressTempFile)
				|| artifactExists(temporaryFile) || artifactExists(temporaryTempFile)
				|| artifactExists(previousFile);
	}

	/**
	 * With NOFOLLOW_LINKS even a dangling symlink counts as present. Only NoSuchFileException
	 * means absent; other IOExceptions propagate to the caller.
	 */
	private static boolean artifactExists(Path path) throws IOException
	{
		try
		{
			Files.readAttributes(path, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
			return true;
		}
		catch (NoSuchFileException e)
		{
			return false;
		}
	}
}
