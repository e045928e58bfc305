/*
 * Selects entries from a directory listing: type 0 accepts directories only, and any other type
 * accepts regular files whose name ends in ".mp4".
 */
package com.valnonor.tpc.ui.screens;

import java.io.File;
import java.io.FileFilter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MediaFileFilter implements FileFilter {
    public final int type;

    public MediaFileFilter(int type) {
        this.type = type;
    }

    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        int type = this.type;
        boolean accepted = false;
        if (type == 0) {
            if (file.isDirectory()) {
                accepted = true;
            }
            return accepted;
        } else if (file.isFile()) {
            String name = file.getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            // The match is case-sensitive, so "clip.mp4" passes but "clip.MP4" does not.
            if (StringsKt.endsWith(name, ".mp4", false)) {
                accepted = true;
            }
            return accepted;
        } else {
            return false;
        }
    }
}
