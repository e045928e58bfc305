/*
 * Downloads one video's label JSON and writes it to disk only when the server returns a non-empty
 * body. download() first checks for a key and for an existing file. It then builds the request URL
 * from baseUrl, the key and an optional encoded token, and runs the request through
 * VideoDownloader's OkHttp client. The response is closed on every path.
 */
package app.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches one video's labels into labelsDir with a blocking call; every failure is logged and
 * swallowed, so it always completes normally.
 */
public final class LabelDownloader {
    public final DownloadTask videoTask;
    public final File labelsDir;
    public final String baseUrl;
    public final String authToken;

    public final VideoDownloader downloader;

    public LabelDownloader(DownloadTask videoTask, File labelsDir, String baseUrl, String authToken, VideoDownloader downloader) {
        this.videoTask = videoTask;
        this.labelsDir = labelsDir;
        this.baseUrl = baseUrl;
        this.authToken = authToken;
        this.downloader = downloader;
    }

    public final void download() {
        String labelUrl;
        File labelsFile;
        Request request;
        DownloadTask task = videoTask;
        try {
            if (task.videoKey.length() == 0) {
                Log.d("VideoDownloader", "No video key, skipping label download");
                return;
            }
            // Example: clip.mp4 becomes clip_labels.json. Every .mp4 in the name is replaced, and
            // a name without one is used unchanged.
            labelsFile = new File(labelsDir, task.fileName.replace(".mp4", "_labels.json"));
            // An existing file means the fetch is never repeated for this name.
            if (labelsFile.exists()) {
                Log.d("VideoDownloader", "Labels file already exists, skipping: " + labelsFile.getName());
                return;
            }
            // baseUrl is joined with no separator, so it must end with a slash; the key is
            // appended without encoding.
            labelUrl = baseUrl + "api/videoInfo?key=" + task.videoKey;

            if (authToken != null && authToken.length() != 0) {
                String encodedAuth = URLEncoder.encode(authToken, "UTF-8");
                // URLEncoder uses form encoding, which turns spaces into plus signs; these become
                // %20. A literal plus was already encoded as %2B and is left alone.
                labelUrl += "&auth=" + encodedAuth.replace("+", "%20");
            }

            // The log line rebuilds the URL without the auth parameter.
            Log.d("VideoDownloader", "Downloading labels: " + baseUrl + "api/videoInfo?key=" + task.videoKey);
            request = new Request.Builder().url(labelUrl).build();
            // execute() is OkHttp's blocking call and runs on the caller's thread.
            Response response = downloader.getOkHttpClient().newCall(request).execute();
            try {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    byte[] bytes = body != null ? body.bytes() : new byte[0];

                    // An empty or missing body writes no file, so a later call tries again.
                    if (!(bytes.length == 0)) {
                        FileOutputStream fos = new FileOutputStream(labelsFile);
                        try {
                            fos.write(bytes);
                        } finally {
                            fos.close();
                        }
                        Log.d("VideoDownloader", "Labels downloaded: " + labelsFile.getName());
                    }
                } else {
                    Log.w("VideoDownloader", "Failed to download labels: " + response.code());
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.e("VideoDownloader", "Failed to download labels: " + e.getMessage());
        }
    }
}
