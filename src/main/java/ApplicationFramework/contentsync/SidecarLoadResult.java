/*
 * Enumerates the outcomes of reading a progress sidecar as IndexedEnum constants, each with a
 * fixed ordinal and a label.
 */
package ApplicationFramework.contentsync;

import CommonLibrary.IndexedEnum;

public final class SidecarLoadResult extends IndexedEnum<SidecarLoadResult> {
	public static final SidecarLoadResult NO_SIDECAR =
			new SidecarLoadResult(0, "NO_SIDECAR");
	public static final SidecarLoadResult TRUNCATED =
			new SidecarLoadResult(1, "TRUNCATED");
	public static final SidecarLoadResult FINGERPRINT_MISMATCH =
			new SidecarLoadResult(2, "FINGERPRINT_MISMATCH");
	public static final SidecarLoadResult INVALID_BITMAP =
			new SidecarLoadResult(3, "INVALID_BITMAP");
	public static final SidecarLoadResult IO_ERROR =
			new SidecarLoadResult(4, "IO_ERROR");
	public static final SidecarLoadResult LOADED =
			new SidecarLoadResult(5, "LOADED");

	/**
	 * Listed in ordinal order, from 0 to 5.
	 */
	private static final SidecarLoadResult[] ALL_RESULTS = {
			NO_SIDECAR, TRUNCATED, FINGERPRINT_MISMATCH,
			INVALID_BITMAP, IO_ERROR, LOADED
	};

	private final String label;

	private SidecarLoadResult(int ordinal, String label) {
		super(ordinal);
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public int getOrdinal() {
		return ordinal();
	}

	/**
	 * Returns a copy, so callers cannot reorder or replace the shared table.
	 */
	public static SidecarLoadResult[] getAll() {
		return ALL_RESULTS.clone();
	}

	/**
	 * A linear scan over the six labels. Null throws NullPointerException, and an unknown label
	 * throws IllegalArgumentException.
	 */
	public static SidecarLoadResult fromLabel(String label) {
		if (label == null)
			throw new java.lang.NullPointerException("name");
		for (SidecarLoadResult result : ALL_RESULTS) {
			if (result.label.equals(label))
				return result;
		}
		throw new java.lang.IllegalArgumentException(
				"Unknown sidecar load result: " + label);
	}

	@Override
	public String toString() {
		// Returns the label, so fromLabel(x.toString()) gives back x.
		return label;
	}
}
