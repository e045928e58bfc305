package com.valnonor.tpc.ui.screens;

import java.io.File;
import java.io.FileFilter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Type 0 accepts directories only. Any other type accepts regular files whose names end in ".mp4".
 */
public final class MediaFileFilter implements FileFilter {
    public final int type;

    public MediaFileFilter(int i) {
        this.type = i;
    }

    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        int i = this.type;
        boolean z = false;
        if (i == 0) {
            if (file.isDirectory()) {
                z = true;
            }
            return z;
        } else if (file.isFile()) {
            String name = file.getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            if (StringsKt.endsWith(name, ".mp4", false)) {
                z = true;
            }
            return z;
        } else {
            return false;
        }
    }
}
