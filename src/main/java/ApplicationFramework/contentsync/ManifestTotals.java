package ApplicationFramework.contentsync;

/**
 * Manifest-wide totals after validation: block occurrences and bytes of all entries. Unrelated to
 * {@link BlockPlan}, the missing-block table of one file.
 */
record ManifestTotals(int blockCount, long byteCount) {
}
