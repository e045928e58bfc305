/*
 * A small stand-in for ExoPlayer's OkHttp extension (com.google.android.exoplayer:extension-okhttp),
 * which no registry here serves. It holds only what the app calls: OkHttpDataSource.Factory(Call.Factory)
 * handed to DefaultDataSource.Factory, and the HttpDataSource it creates, doing GET requests over the
 * given OkHttp client with a Range header for the requested span, and reporting failures the way
 * ExoPlayer's HTTP sources do (InvalidResponseCodeException for a non-2xx status, HttpDataSourceException
 * for I/O errors).
 */
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDataSource extends BaseDataSource implements HttpDataSource {

    /** Creates {@link OkHttpDataSource}s over one OkHttp client. */
    public static final class Factory implements HttpDataSource.Factory {
        private final Call.Factory callFactory;
        private final RequestProperties defaultRequestProperties = new RequestProperties();

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        @Override
        public Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
            this.defaultRequestProperties.clearAndSet(defaultRequestProperties);
            return this;
        }

        @Override
        public OkHttpDataSource createDataSource() {
            return new OkHttpDataSource(callFactory, defaultRequestProperties);
        }
    }

    private final Call.Factory callFactory;
    private final RequestProperties defaultRequestProperties;
    private final RequestProperties requestProperties = new RequestProperties();

    @Nullable private DataSpec dataSpec;
    @Nullable private Response response;
    @Nullable private InputStream responseStream;
    private boolean opened;
    private long bytesToRead;
    private long bytesRead;

    private OkHttpDataSource(Call.Factory callFactory, RequestProperties defaultRequestProperties) {
        super(/* isNetwork= */ true);
        this.callFactory = callFactory;
        this.defaultRequestProperties = defaultRequestProperties;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public int getResponseCode() {
        return response == null ? -1 : response.code();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.set(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        requestProperties.remove(name);
    }

    @Override
    public void clearAllRequestProperties() {
        requestProperties.clear();
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        bytesRead = 0;
        bytesToRead = 0;
        transferInitializing(dataSpec);

        Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());
        for (Map.Entry<String, String> e : defaultRequestProperties.getSnapshot().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : requestProperties.getSnapshot().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : dataSpec.httpRequestHeaders.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        String range = HttpUtil.buildRangeRequestHeader(dataSpec.position, dataSpec.length);
        if (range != null) {
            builder.header("Range", range);
        }
        if (!dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP)) {
            builder.header("Accept-Encoding", "identity");
        }

        Response response;
        try {
            response = callFactory.newCall(builder.build()).execute();
        } catch (IOException e) {
            throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        this.response = response;
        ResponseBody body = response.body();
        int code = response.code();

        if (!response.isSuccessful()) {
            // 416 for a request starting exactly at the end of the resource means nothing is left.
            if (code == 416 && dataSpec.position
                    == HttpUtil.getDocumentSize(response.header("Content-Range"))) {
                opened = true;
                transferStarted(dataSpec);
                return dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : 0;
            }
            byte[] errorBody;
            try {
                errorBody = body != null ? body.bytes() : new byte[0];
            } catch (IOException e) {
                errorBody = new byte[0];
            }
            Map<String, List<String>> headers = response.headers().toMultimap();
            closeConnection();
            IOException cause = code == 416
                    ? new DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE)
                    : null;
            throw new InvalidResponseCodeException(code, response.message(), cause, headers, dataSpec, errorBody);
        }

        // A server that ignores Range answers 200 with the whole resource: skip to the position.
        long bytesToSkip = code == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesToRead = dataSpec.length;
        } else {
            long contentLength = body != null ? body.contentLength() : -1;
            bytesToRead = contentLength != -1 ? contentLength - bytesToSkip : C.LENGTH_UNSET;
        }
        responseStream = body != null ? body.byteStream() : new java.io.ByteArrayInputStream(new byte[0]);
        opened = true;
        transferStarted(dataSpec);
        try {
            skipFully(bytesToSkip);
        } catch (IOException e) {
            closeConnection();
            throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
        if (length == 0) {
            return 0;
        }
        if (bytesToRead != C.LENGTH_UNSET) {
            long remaining = bytesToRead - bytesRead;
            if (remaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            length = (int) Math.min(length, remaining);
        }
        if (responseStream == null) {
            return C.RESULT_END_OF_INPUT;
        }
        int read;
        try {
            read = responseStream.read(buffer, offset, length);
        } catch (IOException e) {
            throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        }
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        bytesRead += read;
        bytesTransferred(read);
        return read;
    }

    @Override
    public void close() {
        if (opened) {
            opened = false;
            transferEnded();
            closeConnection();
        }
        response = null;
        dataSpec = null;
    }

    private void skipFully(long bytesToSkip) throws IOException {
        byte[] skipBuffer = new byte[4096];
        while (bytesToSkip > 0) {
            int read = responseStream.read(skipBuffer, 0, (int) Math.min(bytesToSkip, skipBuffer.length));
            if (read == -1) {
                throw new DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE);
            }
            bytesToSkip -= read;
            bytesTransferred(read);
        }
    }

    private void closeConnection() {
        if (response != null && response.body() != null) {
            response.body().close();
        }
        responseStream = null;
    }
}
