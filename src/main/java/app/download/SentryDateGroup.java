/*
 * Immutable summary of one date's sentry videos: the date, its video count, the first video's key
 * and a cover bitmap. VehicleStatusState keeps these in sentryGroups.
 */
package app.download;

import android.graphics.Bitmap;

import runtime.RuntimeHelpers;

public final class SentryDateGroup {
    public final String date;
    public final int videoCount;
    public final String firstVideoKey;
    public final Bitmap cover;

    /**
     * date is required and firstVideoKey is optional. cover can only be null here, because this
     * constructor sets it so and the field is final.
     */
    public SentryDateGroup(String date, int videoCount, String firstVideoKey) {
        RuntimeHelpers.checkNotNullParameter(date, "date");
        this.date = date;
        this.videoCount = videoCount;
        this.firstVideoKey = firstVideoKey;
        this.cover = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        SentryDateGroup that;
        if (!(other instanceof SentryDateGroup)) return false;
        that = (SentryDateGroup) other;
        // Two groups are equal when all four fields match, with null-safe comparison for the key
        // and the cover.
        return RuntimeHelpers.areEqual(this.date, that.date)
            && this.videoCount == that.videoCount
            && RuntimeHelpers.areEqual(this.firstVideoKey, that.firstVideoKey)
            && RuntimeHelpers.areEqual(this.cover, that.cover);
    }

    @Override
    public final int hashCode() {
        int result = date.hashCode() * 31;
        result = (result + Integer.hashCode(videoCount)) * 31;
        String key = firstVideoKey;
        result = (result + (key == null ? 0 : key.hashCode())) * 31;
        Bitmap cover = this.cover;
        return result + (cover == null ? 0 : cover.hashCode());
    }

    @Override
    public final String toString() {
        return "SentryDateGroup(date=" + date + ", videoCount=" + videoCount + 
            ", firstVideoKey=" + firstVideoKey + ", cover=" + cover + ")";
    }
}
