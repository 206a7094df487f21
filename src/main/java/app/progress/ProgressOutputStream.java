/*
 * Counts bytes instead of storing them: each write adds its length both to the RequestProgress of
 * the current GraphRequest and to a running total. setCurrentRequest picks which request later
 * writes count toward and reuses that request's RequestProgress from the map if it has one;
 * otherwise addProgress creates one on the first write and stores it in the map.
 */
package app.progress;

import android.os.Handler;

import com.facebook.GraphRequest;
import com.facebook.RequestProgress;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ProgressOutputStream extends OutputStream
        implements RequestListener {
    public final Handler handler;
    public final Map<GraphRequest, RequestProgress> progressMap = new HashMap<>();
    public GraphRequest currentRequest;
    public RequestProgress currentProgress;
    public int bytesWritten;

    public ProgressOutputStream(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void write(int b) {
        addProgress(1);
    }

    @Override
    public void write(byte[] buffer) {
        addProgress(buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        // Only length counts, not offset, so writing 10 bytes out of a 100-byte buffer adds 10.
        addProgress(length);
    }

    @Override
    public void setCurrentRequest(GraphRequest request) {
        currentRequest = request;
        if (request != null) {
            currentProgress = progressMap.get(currentRequest);
        } else {
            currentProgress = null;
        }
    }

    public void addProgress(long size) {
        if (currentProgress == null) {
            currentProgress = new RequestProgress(handler, currentRequest);
            progressMap.put(currentRequest, currentProgress);
        }
        currentProgress.progress += size;
        bytesWritten += size;
    }
}
