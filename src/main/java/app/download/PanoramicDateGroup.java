/*
 * Immutable summary of one date's panoramic videos: the date, how many videos that date has, the
 * key of the first video and a cover bitmap, with value equality. VehicleStatusState keeps a list
 * of these in panoramicGroups.
 */
package app.download;

import android.graphics.Bitmap;

import runtime.RuntimeHelpers;

public final class PanoramicDateGroup {
    public final String date;
    public final int videoCount;
    public final String firstVideoKey;
    public final Bitmap cover;

    /**
     * date must be non-null, while firstVideoKey may be null. cover is always null, because this
     * only constructor sets it so and the field is final.
     */
    public PanoramicDateGroup(String date, int videoCount, String firstVideoKey) {
        RuntimeHelpers.checkNotNullParameter(date, "date");
        this.date = date;
        this.videoCount = videoCount;
        this.firstVideoKey = firstVideoKey;
        this.cover = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        PanoramicDateGroup that;
        if (!(other instanceof PanoramicDateGroup)) return false;
        that = (PanoramicDateGroup) other;
        return RuntimeHelpers.areEqual(this.date, that.date)
            && this.videoCount == that.videoCount
            && RuntimeHelpers.areEqual(this.firstVideoKey, that.firstVideoKey)
            && RuntimeHelpers.areEqual(this.cover, that.cover);
    }

    @Override
    public final int hashCode() {
        // Computed as ((date*31 + videoCount)*31 + key)*31 + cover, where a null key or cover
        // counts as 0; for example, videoCount 3 adds 3 at the second step.
        int result = date.hashCode() * 31;
        result = (result + Integer.hashCode(videoCount)) * 31;
        String key = firstVideoKey;
        result = (result + (key == null ? 0 : key.hashCode())) * 31;
        Bitmap cover = this.cover;
        return result + (cover == null ? 0 : cover.hashCode());
    }

    @Override
    public final String toString() {
        return "PanoramicDateGroup(date=" + date + ", videoCount=" + videoCount + 
            ", firstVideoKey=" + firstVideoKey + ", cover=" + cover + ")";
    }
}
