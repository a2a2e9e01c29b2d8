/*
 * Always answers false, so verification loops never cancel.
 */
package ApplicationFramework.contentsync;

import java.util.function.BooleanSupplier;

class NotCancelledSupplier implements BooleanSupplier {
	@Override
	public boolean getAsBoolean() {
		return false;
	}
}
