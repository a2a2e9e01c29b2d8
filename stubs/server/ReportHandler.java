// Stand-in server ("Application Assistance"): crash report uploads, stored in a folder.
package server;

import CommonLibrary.Serialization.Message;
import assistance.protocol.PendingUpload;
import assistance.protocol.requests.UploadReportsRequest;
import assistance.protocol.responses.StatusReply;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

/** Writes each uploaded report, byte for byte, as a new file {@code CrashReport-<random>.report} in the folder. */
public final class ReportHandler implements Handler {

    private final Path folder;

    public ReportHandler(Path folder) {
        this.folder = folder;
    }

    @Override
    public Message handle(Message request, Consumer<Message> stream) throws IOException {
        if (!(request instanceof UploadReportsRequest upload)) return null;
        Files.createDirectories(folder);
        for (PendingUpload report : upload.getReports()) {
            Files.write(Files.createTempFile(folder, "CrashReport-", ".report"), report.getBytes());
        }
        System.out.println("Stored " + upload.getReports().size() + " crash report(s) in " + folder);
        return StatusReply.OK;
    }
}
