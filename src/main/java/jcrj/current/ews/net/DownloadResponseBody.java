/*
 * Wraps a response body so each read through its source updates a running byte count. The listener
 * is told the new whole percent only when it changes. Type and length pass straight through to the
 * wrapped body.
 */
package jcrj.current.ews.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * A download body that tells the listener how many percent of it have been read.
 */
public class DownloadResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final DownloadListener listener;
    /**
     * The buffered source is built on first use and kept, so every caller shares one counter.
     */
    private BufferedSource bufferedSource;

    public DownloadResponseBody(ResponseBody responseBody, DownloadListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                // totalRead and lastPercent belong to this one source, so progress starts at 0 for
                // each body.
                long totalRead = 0;
                int lastPercent = -1;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // A read of -1 marks the end of the stream and adds nothing to the count.
                    totalRead += read == -1 ? 0 : read;
                    // An unknown length (-1) or an empty body gives no progress at all, and the
                    // check also avoids dividing by zero.
                    if (listener != null && contentLength() > 0) {
                        // For example, 500 of 2000 bytes gives 500 * 100 / 2000 = 25. The product
                        // is taken in long before the cast, so large files do not overflow.
                        int percent = (int) (totalRead * 100 / contentLength());
                        // Many small reads land on the same percent, and this check keeps the
                        // listener from being called for each one.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.onProgress(percent);
                        }
                    }
                    return read;
                }
            });
        }
        return bufferedSource;
    }
}
