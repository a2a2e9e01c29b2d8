package ApplicationFramework.contentsync;

import java.util.function.BooleanSupplier;

/** Cancellation supplier for the common non-cancellable case. */
class NeverCancelledSupplier implements BooleanSupplier {

    /**
     * Always false, so checks built on it never throw.
     */
    @Override
    public boolean getAsBoolean() {
        return false;
    }
}
