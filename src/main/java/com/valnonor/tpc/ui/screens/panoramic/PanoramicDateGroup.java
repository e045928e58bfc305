/*
 * Immutable value for one date row: the date, its video count, the key of its first video and an
 * optional cover bitmap. equals, hashCode and toString cover all four fields. copy$default builds
 * a copy in which fields whose mask bit is clear take the passed values.
 */
package com.valnonor.tpc.ui.screens.panoramic;

import android.graphics.Bitmap;

public final class PanoramicDateGroup {
    public final Bitmap cover;
    public final String date;
    public final String firstVideoKey;
    public final int videoCount;

    public PanoramicDateGroup(String date, int videoCount, String firstVideoKey, Bitmap cover) {
        // Only the date is checked for null; firstVideoKey and cover may be null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(date, "date");
        this.date = date;
        this.videoCount = videoCount;
        this.firstVideoKey = firstVideoKey;
        this.cover = cover;
    }

    // Each set bit of the mask keeps the matching field of the given group; the date is never passed in.
    public static PanoramicDateGroup copy$default(PanoramicDateGroup panoramicDateGroup, int videoCount, String firstVideoKey, Bitmap cover, int mask) {
        // Bit 1 must be set, or the date stays null and the check below throws. Example: mask 7
        // keeps the date, count and key and takes the passed cover.
        String date = (mask & 1) != 0 ? panoramicDateGroup.date : null;
        int newVideoCount = (mask & 2) != 0 ? panoramicDateGroup.videoCount : videoCount;
        String newFirstVideoKey = (mask & 4) != 0 ? panoramicDateGroup.firstVideoKey : firstVideoKey;
        Bitmap newCover = (mask & 8) != 0 ? panoramicDateGroup.cover : cover;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(date, "date");
        return new PanoramicDateGroup(date, newVideoCount, newFirstVideoKey, newCover);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PanoramicDateGroup)) {
            return false;
        }
        PanoramicDateGroup panoramicDateGroup = (PanoramicDateGroup) obj;
        // Each field is compared null-safely, and the cover through its own equals.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.date, panoramicDateGroup.date) || this.videoCount != panoramicDateGroup.videoCount || !kotlin.jvm.internal.Intrinsics.areEqual(this.firstVideoKey, panoramicDateGroup.firstVideoKey) || !kotlin.jvm.internal.Intrinsics.areEqual(this.cover, panoramicDateGroup.cover)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: date "a" (hash 97), count 2, no key, no cover gives (97*31+2)*31 = 93279, then
        // 93279*31 = 2891649, plus 0 for the missing cover.
        int result = (this.date.hashCode() * 31 + Integer.hashCode(this.videoCount)) * 31;
        String key = this.firstVideoKey;
        int hashCode = (result + (key == null ? 0 : key.hashCode())) * 31;
        Bitmap bitmap = this.cover;
        return hashCode + (bitmap != null ? bitmap.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "PanoramicDateGroup(date=" + this.date + ", videoCount=" + this.videoCount + ", firstVideoKey=" + this.firstVideoKey + ", cover=" + this.cover + ")";
    }
}
