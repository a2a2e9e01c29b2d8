// Stand-in for the maker's assistance protocol: uploads a batch of crash reports.
package assistance.protocol.requests;

import CommonLibrary.Serialization.Message;
import assistance.protocol.PendingUpload;

import java.util.List;

public final class UploadReportsRequest extends Message {

    private final List<PendingUpload> reports;

    public UploadReportsRequest(List<PendingUpload> reports) {
        this.reports = reports;
    }

    public List<PendingUpload> getReports() {
        return reports;
    }
}
