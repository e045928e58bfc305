/*
 * Immutable snapshot of a network connection: whether it is connected, its type, the measured
 * download and upload speeds, and a quality grade. copy builds a changed snapshot field by field
 * under a bit mask. equals, hashCode and toString cover all five fields.
 */
package app.download;

public final class NetworkQuality {
    public final boolean isConnected;
    public final NetworkType networkType;
    public final double downloadSpeed;
    public final double uploadSpeed;
    public final ConnectionQuality quality;

    public NetworkQuality(boolean isConnected, NetworkType networkType, double downloadSpeed, double uploadSpeed, ConnectionQuality quality) {
        this.isConnected = isConnected;
        this.networkType = networkType;
        this.downloadSpeed = downloadSpeed;
        this.uploadSpeed = uploadSpeed;
        this.quality = quality;
    }

    /** Copies source; each set bit of mask keeps that field from source instead of the given value. */
    public static NetworkQuality copy(NetworkQuality source, boolean isConnected, NetworkType networkType, double downloadSpeed, double uploadSpeed, ConnectionQuality quality, int mask) {
        // Bit 1 keeps isConnected, 2 keeps networkType, 4 keeps downloadSpeed, 8 keeps uploadSpeed
        // and 0x10 keeps quality. Example: mask 0x1C keeps both speeds and quality from source and
        // takes isConnected and networkType from the arguments. Mask 0 uses only the arguments,
        // and mask 0x1F reproduces source field for field.
        boolean newConnected = (mask & 1) != 0 ? source.isConnected : isConnected;
        NetworkType newNetworkType;
        if ((mask & 2) != 0) {
            newNetworkType = source.networkType;
        } else {
            newNetworkType = networkType;
        }
        double newDownloadSpeed = (mask & 4) != 0 ? source.downloadSpeed : downloadSpeed;
        double newUploadSpeed = (mask & 8) != 0 ? source.uploadSpeed : uploadSpeed;
        ConnectionQuality newQuality;
        if ((mask & 0x10) != 0) {
            newQuality = source.quality;
        } else {
            newQuality = quality;
        }
        return new NetworkQuality(newConnected, newNetworkType, newDownloadSpeed, newUploadSpeed, newQuality);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NetworkQuality)) {
            return false;
        }
        NetworkQuality that = (NetworkQuality) other;
        // Double.compare makes NaN equal to itself and 0.0 unequal to -0.0, which matches
        // Double.hashCode.
        return isConnected == that.isConnected
            && networkType == that.networkType
            && Double.compare(downloadSpeed, that.downloadSpeed) == 0
            && Double.compare(uploadSpeed, that.uploadSpeed) == 0
            && quality == that.quality;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in equals' order with multiplier 31. Enum hashes are identity-based, so
        // the result can differ between runs.
        int result = Boolean.hashCode(isConnected) * 31;
        result = (networkType.hashCode() + result) * 31;
        result = (Double.hashCode(downloadSpeed) + result) * 31;
        result = (Double.hashCode(uploadSpeed) + result) * 31;
        return quality.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "NetworkQuality(isConnected=" + isConnected + ", networkType=" + networkType + ", downloadSpeed=" + downloadSpeed + ", uploadSpeed=" + uploadSpeed
                + ", quality=" + quality + ")";
    }
}
