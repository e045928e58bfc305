/*
 * Immutable value for one sentry date row: the date, its video count, the key of its first video
 * and an optional cover bitmap. equals, hashCode and toString use all four fields. copy$default
 * makes a copy in which fields whose mask bit is clear take the passed values.
 */
package com.valnonor.tpc.ui.screens.sentry;

import android.graphics.Bitmap;

public final class DateGroup {
    public final Bitmap cover;
    public final String date;
    public final String firstVideoKey;
    public final int videoCount;

    public DateGroup(String date, int videoCount, String firstVideoKey, Bitmap cover) {
        // The date is the only field checked for null; key and cover may be null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(date, "date");
        this.date = date;
        this.videoCount = videoCount;
        this.firstVideoKey = firstVideoKey;
        this.cover = cover;
    }

    // Each set bit of the mask keeps the matching field of the given group; the date is never passed in.
    public static DateGroup copy$default(DateGroup dateGroup, int videoCount, String firstVideoKey, Bitmap cover, int mask) {
        // Callers must set bit 1, otherwise the date is null and the check below throws. Example:
        // mask 14 passes no date bit and so fails.
        String date = (mask & 1) != 0 ? dateGroup.date : null;
        int newVideoCount = (mask & 2) != 0 ? dateGroup.videoCount : videoCount;
        String newFirstVideoKey = (mask & 4) != 0 ? dateGroup.firstVideoKey : firstVideoKey;
        Bitmap newCover = (mask & 8) != 0 ? dateGroup.cover : cover;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(date, "date");
        return new DateGroup(date, newVideoCount, newFirstVideoKey, newCover);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DateGroup)) {
            return false;
        }
        DateGroup dateGroup = (DateGroup) obj;
        // Every field is compared null-safely; the cover uses its own equals.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.date, dateGroup.date) || this.videoCount != dateGroup.videoCount || !kotlin.jvm.internal.Intrinsics.areEqual(this.firstVideoKey, dateGroup.firstVideoKey) || !kotlin.jvm.internal.Intrinsics.areEqual(this.cover, dateGroup.cover)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: date "b" (hash 98), count 1, no key, no cover gives (98*31+1)*31 = 94209, then
        // times 31 = 2920479, plus 0.
        int result = (this.date.hashCode() * 31 + Integer.hashCode(this.videoCount)) * 31;
        String key = this.firstVideoKey;
        int hashCode = (result + (key == null ? 0 : key.hashCode())) * 31;
        Bitmap bitmap = this.cover;
        return hashCode + (bitmap != null ? bitmap.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "DateGroup(date=" + this.date + ", videoCount=" + this.videoCount + ", firstVideoKey=" + this.firstVideoKey + ", cover=" + this.cover + ")";
    }
}
