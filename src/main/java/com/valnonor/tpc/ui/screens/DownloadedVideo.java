/*
 * An immutable record of one downloaded video: its file, date, display name, file name, size, an
 * optional cover bitmap and four nullable Integer fields. Equality and hashing cover every field,
 * so two records are equal only when all ten match. Only cover and the four Integer fields may be
 * null in hashCode; the other object fields are dereferenced there directly. getPath yields the
 * absolute path that selections use as a key.
 */
package com.valnonor.tpc.ui.screens;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class DownloadedVideo {
    public final File file;
    public final String date;
    public final String displayName;
    public final String fileName;
    /**
     * The four Integer fields may be null; hashCode maps a null to 0, and equals treats two nulls
     * as equal.
     */
    public final Integer car;
    public final Integer person;
    public final Integer motionG;
    public final Integer motionGyro;
    public final long size;
    /**
     * May be null. Bitmap does not override equals, so two records with separately decoded but
     * identical covers compare unequal.
     */
    public final Bitmap cover;

    /**
     * The argument order differs from the field order: size and cover come before person, then
     * car. Because both are Integer, passing car where person is expected swaps them without any
     * error.
     */
    public DownloadedVideo(File file, String date, String displayName, String fileName, long size, Bitmap cover, Integer person, Integer car, Integer motionG, Integer motionGyro) {
        this.file = file;
        this.date = date;
        this.displayName = displayName;
        this.fileName = fileName;
        this.size = size;
        this.cover = cover;
        this.person = person;
        this.car = car;
        this.motionG = motionG;
        this.motionGyro = motionGyro;
    }

    /** The absolute path, the key that selections use. */
    public String getPath() {
        return file.getAbsolutePath();
    }

    /**
     * Returns fileName, not displayName.
     */
    public String getName() {
        return fileName;
    }

    @Override
    public final String toString() {
        return "DownloadedVideo(file=" + this.file + ", date=" + this.date + ", displayName=" + this.displayName + ", fileName=" + this.fileName + ", size=" + this.size + ", cover=" + this.cover + ", person=" + this.person + ", car=" + this.car + ", motionG=" + this.motionG + ", motionGyro=" + this.motionGyro + ")";
    }

    @Override
    public final int hashCode() {
        // Each step computes h * 31 + the next field's hash, in declaration order, and int
        // overflow simply wraps. A null file, date, displayName or fileName throws
        // NullPointerException here.
        int $result = (((((((this.file.hashCode() * 31) + this.date.hashCode()) * 31) + this.displayName.hashCode()) * 31) + this.fileName.hashCode()) * 31) + Long.hashCode(this.size);
        int $result2 = ((($result * 31) + (this.cover == null ? 0 : this.cover.hashCode())) * 31) + (this.person == null ? 0 : this.person.hashCode());
        return (( ((( ((
                $result2 * 31) + (this.car == null ? 0 : this.car.hashCode()))
                 * 31) + (this.motionG == null ? 0 : this.motionG.hashCode()))
                 * 31) + (this.motionGyro != null ? this.motionGyro.hashCode() : 0)));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DownloadedVideo)) return false;
        DownloadedVideo downloadedVideo = (DownloadedVideo) other;
        // Compares the same fields that hashCode uses, so equal records always hash equally;
        // areEqual treats null safely.
        if (!Intrinsics.areEqual(this.file, downloadedVideo.file)) return false;
        if (!Intrinsics.areEqual(this.date, downloadedVideo.date)) return false;
        if (!Intrinsics.areEqual(this.displayName, downloadedVideo.displayName)) return false;
        if (!Intrinsics.areEqual(this.fileName, downloadedVideo.fileName)) return false;
        // The size field is a primitive and is compared by value.
        if (this.size != downloadedVideo.size) return false;
        if (!Intrinsics.areEqual(this.cover, downloadedVideo.cover)) return false;
        if (!Intrinsics.areEqual(this.person, downloadedVideo.person)) return false;
        if (!Intrinsics.areEqual(this.car, downloadedVideo.car)) return false;
        if (!Intrinsics.areEqual(this.motionG, downloadedVideo.motionG)) return false;
        return Intrinsics.areEqual(this.motionGyro, downloadedVideo.motionGyro);
    }
}
