/*
 * Declares accessors for a clip description, two URIs and a data object, plus a release call.
 */
package app.clip;

import android.content.ClipDescription;
import android.net.Uri;

public interface ClipDataSource {

    ClipDescription getDescription();

    Uri getUri();

    Uri getPreviewUri();

    Object getData();

    void release();
}
