/*
 * Counts bytes read from the response body and posts a ProgressRunnable to the main thread after
 * every read, the final -1 read included.
 */
package app.net.download;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

public class ProgressSource extends ForwardingSource {

    public final ProgressResponseBody progressBody;
    public long totalBytesRead = 0;

    public ProgressSource(ProgressResponseBody progressBody, Source source) {
        super(source);
        this.progressBody = progressBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // read() returns the number of bytes read, or -1 if this source is exhausted.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        // totalBytesRead is read when the runnable runs, not when it is posted, so a report can
        // include bytes from later reads.
        ProgressResponseBody.getHandler(progressBody).post(new ProgressRunnable(this, bytesRead));
        return bytesRead;
    }

}
