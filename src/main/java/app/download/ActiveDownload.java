/*
 * Immutable snapshot of one download in a batch: which file, its position out of how many, its
 * status and phase, and how far the current phase has got. progress() folds these into one overall
 * fraction. copyWithStatus derives a new snapshot when only the status changes. equals, hashCode
 * and toString cover all ten fields, so two snapshots are equal only when every field matches.
 */
package app.download;

import java.util.Objects;

public final class ActiveDownload {
    public final String videoKey;
    public final String fileName;
    public final String typeDir;
    public final String sourceUrl;
    /**
     * currentIndex is 1-based: progress() counts currentIndex - 1 files as finished, and a value
     * of 0 means no file has started.
     */
    public final int currentIndex;
    public final int totalCount;
    public final DownloadStatus status;
    public final int taskIndex;
    public final DownloadPhase downloadPhase;
    /**
     * Fraction done within the current phase, expected in 0..1; under PAUSED it is returned as is.
     */
    public final float phaseProgress;

    public ActiveDownload(String videoKey, String fileName, String typeDir, String sourceUrl, int currentIndex, int totalCount, DownloadStatus status, int taskIndex, DownloadPhase downloadPhase, float phaseProgress) {
        this.videoKey = videoKey;
        this.fileName = fileName;
        this.typeDir = typeDir;
        this.sourceUrl = sourceUrl;
        this.currentIndex = currentIndex;
        this.totalCount = totalCount;
        this.status = status;
        this.taskIndex = taskIndex;
        this.downloadPhase = downloadPhase;
        this.phaseProgress = phaseProgress;
    }

    /**
     * Builds a new snapshot instead of changing this one, keeping every field but status; the
     * other object references are shared with source.
     */
    public static ActiveDownload copyWithStatus(ActiveDownload source, DownloadStatus status) {
        return new ActiveDownload(source.videoKey, source.fileName, source.typeDir, source.sourceUrl, source.currentIndex, source.totalCount, status, source.taskIndex, source.downloadPhase, source.phaseProgress);
    }

    // Overall progress across all files; each file's phases weigh 70% video, 15% cover, 15% config.
    public final float progress() {
        switch (status) {
            case COMPLETED:
                return 1.0F;
            case FAILED:
                return 0.0F;
            case PAUSED:
                // PAUSED reports the raw in-phase fraction, not the batch-wide value that
                // DOWNLOADING computes.
                return phaseProgress;
            case DOWNLOADING:
            {
                // This local shadows the field, so the field is read below through
                // this.phaseProgress.
                float phaseProgress;
                // Example: file 2 of 4 in COVER at phaseProgress 0.5 gives fileProgress 0.25, a
                // phase part of 0.075, and 0.25 + (0.7 + 0.075) / 4 = 0.44375.
                float fileProgress = currentIndex > 0 && totalCount > 0
                    ? (currentIndex - 1.0F) / totalCount
                    : 0.0F;

                switch (downloadPhase) {
                    case VIDEO:
                        phaseProgress = this.phaseProgress * 0.7F;
                        return fileProgress + phaseProgress / totalCount;
                    case COVER:
                        phaseProgress = this.phaseProgress * 0.15F;
                        // COVER and CONFIG add the 0.7 and 0.85 already earned by the earlier
                        // phases, so the value does not drop back when the phase changes.
                        return fileProgress + (0.7F + phaseProgress) / totalCount;
                    case CONFIG:
                        phaseProgress = this.phaseProgress * 0.15F;
                        return fileProgress + (0.85F + phaseProgress) / totalCount;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
            }
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActiveDownload)) {
            return false;
        }
        ActiveDownload that = (ActiveDownload) other;
        // Float.compare treats NaN as equal to itself and 0.0 as unequal to -0.0, which matches
        // Float.hashCode.
        return Objects.equals(videoKey, that.videoKey)
            && Objects.equals(fileName, that.fileName)
            && Objects.equals(typeDir, that.typeDir)
            && Objects.equals(sourceUrl, that.sourceUrl)
            && currentIndex == that.currentIndex
            && totalCount == that.totalCount
            && status == that.status
            && taskIndex == that.taskIndex
            && downloadPhase == that.downloadPhase
            && Float.compare(phaseProgress, that.phaseProgress) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equals, with multiplier 31, so equal snapshots
        // hash alike.
        int result = videoKey.hashCode() * 31;
        result = (result + fileName.hashCode()) * 31;
        result = (result + typeDir.hashCode()) * 31;
        result = (result + sourceUrl.hashCode()) * 31;
        result = (result + Integer.hashCode(currentIndex)) * 31;
        result = (result + Integer.hashCode(totalCount)) * 31;
        result = (status.hashCode() + result) * 31;
        result = (result + Integer.hashCode(taskIndex)) * 31;
        result = (downloadPhase.hashCode() + result) * 31;
        return Float.hashCode(phaseProgress) + result;
    }

    @Override
    public final String toString() {
        return "ActiveDownload(videoKey=" + videoKey + ", fileName=" + fileName + ", typeDir=" + typeDir + ", sourceUrl=" + sourceUrl
                + ", currentIndex=" + currentIndex + ", totalCount=" + totalCount + ", status=" + status + ", taskIndex=" + taskIndex
                + ", downloadPhase=" + downloadPhase + ", phaseProgress=" + phaseProgress + ")";
    }
}
