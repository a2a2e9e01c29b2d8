// Stand-in for the maker's shared library: reads a transfer piece by piece.
package shared;

import shared.data.Content;

public interface ContentSource {

    /** The piece that begins at {@code token}, the count of bytes already read; null when it cannot be had. */
    Content readNext(long token);
}
