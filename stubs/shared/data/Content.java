// Stand-in for the maker's shared data library: one piece of a transfer and the transfer's whole length.
package shared.data;

import java.io.Serializable;

public final class Content implements Serializable {

    private final byte[] data;
    private final long total;

    public Content(byte[] data, long total) {
        this.data = data;
        this.total = total;
    }

    public byte[] getData() {
        return data;
    }

    public long getTotal() {
        return total;
    }
}
