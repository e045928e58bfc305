/*
 * Immutable description of one video to download. It holds the video's key and file name, an
 * optional cover bitmap or cover URL, four nullable Integer fields and a panoramic flag.
 * LabelDownloader reads videoKey and fileName to build the label request and the labels file name.
 * equals, hashCode and toString cover all nine fields.
 */
package app.download;

import android.graphics.Bitmap;

import java.util.Objects;

public final class DownloadTask {
    /**
     * An empty videoKey makes LabelDownloader skip the label fetch.
     */
    public final String videoKey;
    /**
     * LabelDownloader derives the labels file name from this by replacing .mp4 with _labels.json.
     */
    public final String fileName;
    /**
     * Nullable; hashCode maps a null cover to 0, as it does for each nullable field.
     */
    public final Bitmap cover;
    /**
     * person, car, motionG and motionGyro are boxed, so they may be null, and equals compares them
     * by value through Objects.equals instead of by reference.
     */
    public final Integer person;
    public final Integer car;
    public final Integer motionG;
    public final Integer motionGyro;
    public final String coverUrl;
    public final boolean isPanoramic;

    public DownloadTask(String videoKey, String fileName, Bitmap cover, Integer person, Integer car, Integer motionG, Integer motionGyro, String coverUrl, boolean isPanoramic) {
        this.videoKey = videoKey;
        this.fileName = fileName;
        this.cover = cover;
        this.person = person;
        this.car = car;
        this.motionG = motionG;
        this.motionGyro = motionGyro;
        this.coverUrl = coverUrl;
        this.isPanoramic = isPanoramic;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadTask)) {
            return false;
        }
        DownloadTask that = (DownloadTask) other;
        return Objects.equals(videoKey, that.videoKey)
            && Objects.equals(fileName, that.fileName)
            && Objects.equals(cover, that.cover)
            && Objects.equals(person, that.person)
            && Objects.equals(car, that.car)
            && Objects.equals(motionG, that.motionG)
            && Objects.equals(motionGyro, that.motionGyro)
            && Objects.equals(coverUrl, that.coverUrl)
            && isPanoramic == that.isPanoramic;
    }

    @Override
    public final int hashCode() {
        int result = videoKey.hashCode() * 31;
        result = (result + fileName.hashCode()) * 31;
        result = (result + (cover == null ? 0 : cover.hashCode())) * 31;
        result = (result + (person == null ? 0 : person.hashCode())) * 31;
        result = (result + (car == null ? 0 : car.hashCode())) * 31;
        result = (result + (motionG == null ? 0 : motionG.hashCode())) * 31;
        result = (result + (motionGyro == null ? 0 : motionGyro.hashCode())) * 31;
        result = (result + (coverUrl != null ? coverUrl.hashCode() : 0)) * 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false, added after the last multiply.
        return Boolean.hashCode(isPanoramic) + result;
    }

    @Override
    public final String toString() {
        return "DownloadTask(videoKey=" + videoKey + ", fileName=" + fileName + ", cover=" + cover + ", person=" + person + ", car=" + car
                + ", motionG=" + motionG + ", motionGyro=" + motionGyro + ", coverUrl=" + coverUrl + ", isPanoramic=" + isPanoramic + ")";
    }
}
