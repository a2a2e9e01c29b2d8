/*
 * A singleton access policy whose isAllowed always returns true, so it allows every request.
 */
package ApplicationFramework;

import shared.AccessPolicy;

final class AlwaysAccepting implements AccessPolicy {

    static final AlwaysAccepting INSTANCE = new AlwaysAccepting();

    private AlwaysAccepting() {}

    @Override
    public boolean isAllowed() {
        return true;
    }
}
