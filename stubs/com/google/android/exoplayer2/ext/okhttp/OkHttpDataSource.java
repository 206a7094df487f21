// Stand-in for ExoPlayer's OkHttp extension (com.google.android.exoplayer:extension-okhttp), which the
// registry does not serve: a data source that fetches media over the OkHttp client the app builds (with
// its headers, cookie and certificate settings), with the one constructor the app calls.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** Reads a DataSpec's range through an OkHttp call. */
public class OkHttpDataSource extends BaseDataSource {

    /** Makes OkHttpDataSources over one OkHttp client. */
    public static final class Factory implements DataSource.Factory {

        private final Call.Factory callFactory;

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        @Override
        public OkHttpDataSource createDataSource() {
            return new OkHttpDataSource(callFactory);
        }
    }

    private final Call.Factory callFactory;
    private Response response;
    private InputStream stream;
    private long bytesLeft;

    OkHttpDataSource(Call.Factory callFactory) {
        super(true);
        this.callFactory = callFactory;
    }

    /** Requests the range with a Range header; a non-2xx answer fails as ExoPlayer's HTTP sources do. */
    @Override
    public long open(DataSpec dataSpec) throws IOException {
        transferInitializing(dataSpec);
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
        for (Map.Entry<String, String> header : dataSpec.httpRequestHeaders.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String end = dataSpec.length == C.LENGTH_UNSET ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1);
            request.header("Range", "bytes=" + dataSpec.position + "-" + end);
        }
        response = callFactory.newCall(request.build()).execute();
        if (!response.isSuccessful()) {
            int code = response.code();
            Map<String, java.util.List<String>> headers = response.headers().toMultimap();
            closeQuietly();
            throw new HttpDataSource.InvalidResponseCodeException(code, null, null, headers, dataSpec, new byte[0]);
        }
        stream = response.body().byteStream();
        // a server that ignores Range answers 200 with the whole body: skip to the asked position
        if (response.code() == 200 && dataSpec.position > 0) {
            long skipped = stream.skip(dataSpec.position);
            if (skipped != dataSpec.position) {
                throw new IOException("could not skip to " + dataSpec.position);
            }
        }
        long contentLength = response.body().contentLength();
        long available = contentLength == -1 ? C.LENGTH_UNSET
                : response.code() == 200 ? contentLength - dataSpec.position : contentLength;
        bytesLeft = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : available;
        transferStarted(dataSpec);
        return bytesLeft;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (bytesLeft == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int toRead = bytesLeft == C.LENGTH_UNSET ? length : (int) Math.min(length, bytesLeft);
        int read = stream.read(buffer, offset, toRead);
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        if (bytesLeft != C.LENGTH_UNSET) {
            bytesLeft -= read;
        }
        bytesTransferred(read);
        return read;
    }

    @Override
    public Uri getUri() {
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public void close() {
        if (response != null) {
            closeQuietly();
            transferEnded();
        }
    }

    private void closeQuietly() {
        response.close();
        response = null;
        stream = null;
    }
}
