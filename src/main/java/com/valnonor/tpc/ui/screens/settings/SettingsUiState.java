/*
 * Immutable snapshot of what the settings screen shows: server address fields, external-access
 * fields, mode and concurrency choices, the modified flag, scan progress and results, and network
 * status text. It has value semantics, because equals, hashCode and toString each cover all 25
 * fields in constructor order. Instances come from the full constructor, from the mask constructor
 * that swaps in defaults, or from copy$default, which the modify actions use to change one field
 * while keeping the rest. Every path ends in the full constructor, which checks the eleven
 * reference fields for null.
 */
package com.valnonor.tpc.ui.screens.settings;

import java.util.List;


/**
 * UI state for the Settings screen.
 */
public final class SettingsUiState {
    /**
     * In the mask constructor, connectionMode, protocolType, panoramaPlayMode, newSplitMode and
     * playMode default to 0, while mobileNetworkLoadCover, dateCoverConcurrent and
     * videoCoverConcurrent default to 1.
     */
    public final int connectionMode;
    public final int dateCoverConcurrent;
    /**
     * Text form kept alongside dateCoverConcurrent; the two default to 1 and "1". Nothing here
     * ties them together, and equals compares the int and the string separately.
     */
    public final String dateCoverConcurrentRaw;
    public final String externalPassword;
    public final String externalPort;
    public final boolean externalPortHidden;
    public final String externalUrl;
    public final boolean externalUrlHidden;
    /**
     * isModified, isScanning, scanProgress and showMobileWarning have no slot in the mask
     * constructor and always start as false or 0 there. The actions toggle isModified through
     * copy$default bit 0x40000.
     */
    public final boolean isModified;
    public final boolean isScanning;
    public final String ipAddress;
    public final int mobileNetworkLoadCover;
    public final int newSplitMode;
    public final String networkQualityStatus;
    public final String networkSpeed;
    public final int panoramaPlayMode;
    public final String password;
    /**
     * playMode has no getter and no copy$default argument. It is read from this public field and
     * is kept across a copy only when bit 0x20000 is set.
     */
    public final int playMode;
    public final String port;
    public final int protocolType;
    /**
     * scanProgress has no getter; like networkQualityStatus and networkSpeed, it is read through
     * its public field.
     */
    public final int scanProgress;
    /**
     * Checked non-null on construction; the mask constructor supplies an empty list only when bit
     * 0x200000 is set.
     */
    public final List<String> scanResults;
    public final boolean showMobileWarning;
    public final int videoCoverConcurrent;
    public final String videoCoverConcurrentRaw;

    public final int getConnectionMode() {
        return this.connectionMode;
    }

    public final int getDateCoverConcurrent() {
        return this.dateCoverConcurrent;
    }

    public final String getDateCoverConcurrentRaw() {
        return this.dateCoverConcurrentRaw;
    }

    public final String getExternalPassword() {
        return this.externalPassword;
    }

    public final String getExternalPort() {
        return this.externalPort;
    }

    public final String getExternalUrl() {
        return this.externalUrl;
    }

    public final String getIpAddress() {
        return this.ipAddress;
    }

    public final int getMobileNetworkLoadCover() {
        return this.mobileNetworkLoadCover;
    }

    public final int getNewSplitMode() {
        return this.newSplitMode;
    }

    public final int getPanoramaPlayMode() {
        return this.panoramaPlayMode;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getPort() {
        return this.port;
    }

    public final int getProtocolType() {
        return this.protocolType;
    }

    public final List<String> getScanResults() {
        return this.scanResults;
    }

    public final boolean getShowMobileWarning() {
        return this.showMobileWarning;
    }

    public final int getVideoCoverConcurrent() {
        return this.videoCoverConcurrent;
    }

    public final String getVideoCoverConcurrentRaw() {
        return this.videoCoverConcurrentRaw;
    }

    public final boolean isExternalPortHidden() {
        return this.externalPortHidden;
    }

    public final boolean isExternalUrlHidden() {
        return this.externalUrlHidden;
    }

    public final boolean isModified() {
        return this.isModified;
    }

    public final boolean isScanning() {
        return this.isScanning;
    }

    /**
     * Copies {@code state}; every field whose bit is set in {@code mask} is taken from {@code state}
     * instead of from the arguments. playMode has no argument and becomes 0 unless its bit is set.
     */
    public static SettingsUiState copy$default(SettingsUiState state, String ipAddress, String port, String password, String externalUrl, String externalPort, String externalPassword, boolean externalUrlHidden, boolean externalPortHidden, int connectionMode, int protocolType, int panoramaPlayMode, int mobileNetworkLoadCover, int newSplitMode, int dateCoverConcurrent, String dateCoverConcurrentRaw, int videoCoverConcurrent, String videoCoverConcurrentRaw, boolean isModified, boolean isScanning, int scanProgress, List<String> scanResults, boolean showMobileWarning, String networkQualityStatus, String networkSpeed, int mask) {
        // Bit n follows the constructor's field order: ipAddress is 0x1, port 0x2, and so on up to
        // networkSpeed at 0x1000000. playMode's bit 0x20000 sits between videoCoverConcurrentRaw
        // and isModified, even though the parameter list skips playMode. For example, mask
        // 0x1FFFFFF returns a copy equal field for field to state, whatever the other arguments
        // are.
        if ((mask & 1) != 0) {
            ipAddress = state.ipAddress;
        }
        if ((mask & 2) != 0) {
            port = state.port;
        }
        if ((mask & 4) != 0) {
            password = state.password;
        }
        if ((mask & 8) != 0) {
            externalUrl = state.externalUrl;
        }
        if ((mask & 0x10) != 0) {
            externalPort = state.externalPort;
        }
        if ((mask & 0x20) != 0) {
            externalPassword = state.externalPassword;
        }
        if ((mask & 0x40) != 0) {
            externalUrlHidden = state.externalUrlHidden;
        }
        if ((mask & 0x80) != 0) {
            externalPortHidden = state.externalPortHidden;
        }
        if ((mask & 0x100) != 0) {
            connectionMode = state.connectionMode;
        }
        if ((mask & 0x200) != 0) {
            protocolType = state.protocolType;
        }
        if ((mask & 0x400) != 0) {
            panoramaPlayMode = state.panoramaPlayMode;
        }
        if ((mask & 0x800) != 0) {
            mobileNetworkLoadCover = state.mobileNetworkLoadCover;
        }
        if ((mask & 0x1000) != 0) {
            newSplitMode = state.newSplitMode;
        }
        if ((mask & 0x2000) != 0) {
            dateCoverConcurrent = state.dateCoverConcurrent;
        }
        if ((mask & 0x4000) != 0) {
            dateCoverConcurrentRaw = state.dateCoverConcurrentRaw;
        }
        if ((mask & 0x8000) != 0) {
            videoCoverConcurrent = state.videoCoverConcurrent;
        }
        if ((mask & 0x10000) != 0) {
            videoCoverConcurrentRaw = state.videoCoverConcurrentRaw;
        }
        // Worked example: mask 0x1FDFFFF (every bit except 0x20000) keeps all other fields and
        // yields playMode 0. The actions' 33292287 includes 0x20000, so playMode survives those
        // copies.
        int playMode = (mask & 0x20000) != 0 ? state.playMode : 0;
        if ((mask & 0x40000) != 0) {
            isModified = state.isModified;
        }
        if ((mask & 0x80000) != 0) {
            isScanning = state.isScanning;
        }
        if ((mask & 0x100000) != 0) {
            scanProgress = state.scanProgress;
        }
        if ((mask & 0x200000) != 0) {
            scanResults = state.scanResults;
        }
        if ((mask & 0x400000) != 0) {
            showMobileWarning = state.showMobileWarning;
        }
        if ((mask & 0x800000) != 0) {
            networkQualityStatus = state.networkQualityStatus;
        }
        if ((mask & 0x1000000) != 0) {
            networkSpeed = state.networkSpeed;
        }
        // The checks run after the mask is applied, so a null argument passes only when its bit is
        // set and the value comes from state. An unset bit paired with a null string or list
        // throws here.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ipAddress, "ipAddress");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(port, "port");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(password, "password");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(externalUrl, "externalUrl");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(externalPort, "externalPort");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(externalPassword, "externalPassword");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateCoverConcurrentRaw, "dateCoverConcurrentRaw");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoCoverConcurrentRaw, "videoCoverConcurrentRaw");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scanResults, "scanResults");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(networkQualityStatus, "networkQualityStatus");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(networkSpeed, "networkSpeed");
        // Here playMode goes after videoCoverConcurrentRaw, matching the constructor and its bit
        // position rather than copy$default's parameter list.
        return new SettingsUiState(ipAddress, port, password, externalUrl, externalPort, externalPassword, externalUrlHidden, externalPortHidden, connectionMode, protocolType, panoramaPlayMode, mobileNetworkLoadCover, newSplitMode, dateCoverConcurrent, dateCoverConcurrentRaw, videoCoverConcurrent, videoCoverConcurrentRaw, playMode, isModified, isScanning, scanProgress, scanResults, showMobileWarning, networkQualityStatus, networkSpeed);
    }

    /**
     * Compares every field in constructor order and returns at the first difference. Strings and
     * scanResults go through Intrinsics.areEqual, which is a null-aware equals, so the list is
     * compared by its own List.equals, element by element. The class is final, so no subclass can
     * take part in the comparison.
     */
    @Override
    public final boolean equals(Object other) {
        // A same-instance check skips all 25 comparisons.
        if (this == other) {
            return true;
        }
        if (!(other instanceof SettingsUiState)) {
            return false;
        }
        SettingsUiState settingsUiState = (SettingsUiState) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.ipAddress, settingsUiState.ipAddress)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.port, settingsUiState.port)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.password, settingsUiState.password)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.externalUrl, settingsUiState.externalUrl)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.externalPort, settingsUiState.externalPort)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.externalPassword, settingsUiState.externalPassword)) {
            return false;
        }
        if (this.externalUrlHidden != settingsUiState.externalUrlHidden) {
            return false;
        }
        if (this.externalPortHidden != settingsUiState.externalPortHidden) {
            return false;
        }
        if (this.connectionMode != settingsUiState.connectionMode) {
            return false;
        }
        if (this.protocolType != settingsUiState.protocolType) {
            return false;
        }
        if (this.panoramaPlayMode != settingsUiState.panoramaPlayMode) {
            return false;
        }
        if (this.mobileNetworkLoadCover != settingsUiState.mobileNetworkLoadCover) {
            return false;
        }
        if (this.newSplitMode != settingsUiState.newSplitMode) {
            return false;
        }
        if (this.dateCoverConcurrent != settingsUiState.dateCoverConcurrent) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.dateCoverConcurrentRaw, settingsUiState.dateCoverConcurrentRaw)) {
            return false;
        }
        if (this.videoCoverConcurrent != settingsUiState.videoCoverConcurrent) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.videoCoverConcurrentRaw, settingsUiState.videoCoverConcurrentRaw)) {
            return false;
        }
        // playMode counts for equality even though a copy without bit 0x20000 zeroes it, so such a
        // copy can differ from its source.
        if (this.playMode != settingsUiState.playMode) {
            return false;
        }
        if (this.isModified != settingsUiState.isModified) {
            return false;
        }
        if (this.isScanning != settingsUiState.isScanning) {
            return false;
        }
        if (this.scanProgress != settingsUiState.scanProgress) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.scanResults, settingsUiState.scanResults)) {
            return false;
        }
        if (this.showMobileWarning != settingsUiState.showMobileWarning) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.networkQualityStatus, settingsUiState.networkQualityStatus)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.networkSpeed, settingsUiState.networkSpeed)) {
            return false;
        }
        return true;
    }

    /**
     * The nested helper calls expand to the usual fold h = h * 31 + fieldHash over all 25 fields
     * in constructor order, starting from ipAddress.hashCode(). Each helper adds a field and
     * multiplies by 31, so the last field, networkSpeed, is added without a multiply. For example,
     * if ipAddress hashes to 2 and port to 5, the fold reaches (2 * 31 + 5) * 31 = 2077 before
     * password is added. Arithmetic wraps on overflow; only consistency with equals matters.
     */
    @Override
    public final int hashCode() {
        // headHash covers ipAddress through externalPortHidden and ends already multiplied by 31,
        // ready for connectionMode.
        int headHash = hash(this.externalPortHidden, hash(this.externalUrlHidden, hash(this.externalPassword, hash(this.externalPort, hash(this.externalUrl, hash(this.password, hash(this.port, this.ipAddress.hashCode() * 31, 31), 31), 31), 31), 31), 31), 31);
        // middleHash continues from connectionMode through playMode, again ending multiplied by
        // 31.
        int middleHash = hash(this.playMode, hash(this.videoCoverConcurrentRaw, hash(this.videoCoverConcurrent, hash(this.dateCoverConcurrentRaw, hash(this.dateCoverConcurrent, hash(this.newSplitMode, hash(this.mobileNetworkLoadCover, hash(this.panoramaPlayMode, hash(this.protocolType, hash(this.connectionMode, headHash, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
        // scanResults has no helper overload, so its hash is added inline and the sum is
        // multiplied by 31 by hand, which keeps the same fold.
        return this.networkSpeed.hashCode() + hash(this.networkQualityStatus, hash(this.showMobileWarning, (this.scanResults.hashCode() + hash(this.scanProgress, hash(this.isScanning, hash(this.isModified, middleHash, 31), 31), 31)) * 31, 31), 31);
    }

    /** Folds one field into the running hash: (hash + field's hash) * multiplier. */
    private static int hash(boolean value, int hash, int multiplier) {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so a flag adds one of those two
        // constants.
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /**
     * Integer.hashCode returns the int itself, so an int field adds its raw value; for example, 3
     * folded into 10 gives (10 + 3) * 31 = 403.
     */
    private static int hash(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /**
     * Calls value.hashCode() directly, so value must be non-null; the constructor's checks
     * guarantee that for every String field passed here.
     */
    private static int hash(String value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    /**
     * Renders "SettingsUiState(name=value, ...)" with all 25 fields in constructor order. Strings
     * appear unquoted, and the list appears through its own toString.
     */
    @Override
    public final String toString() {
        return new StringBuilder("SettingsUiState(ipAddress=").append(this.ipAddress).append(", port=").append(this.port)
                .append(", password=").append(this.password).append(", externalUrl=").append(this.externalUrl).append(", externalPort=")
                .append(this.externalPort).append(", externalPassword=").append(this.externalPassword).append(", externalUrlHidden=").append(this.externalUrlHidden)
                .append(", externalPortHidden=").append(this.externalPortHidden).append(", connectionMode=").append(this.connectionMode)
                .append(", protocolType=").append(this.protocolType).append(", panoramaPlayMode=").append(this.panoramaPlayMode)
                .append(", mobileNetworkLoadCover=").append(this.mobileNetworkLoadCover).append(", newSplitMode=").append(this.newSplitMode)
                .append(", dateCoverConcurrent=").append(this.dateCoverConcurrent).append(", dateCoverConcurrentRaw=").append(this.dateCoverConcurrentRaw)
                .append(", videoCoverConcurrent=").append(this.videoCoverConcurrent).append(", videoCoverConcurrentRaw=").append(this.videoCoverConcurrentRaw)
                .append(", playMode=").append(this.playMode).append(", isModified=").append(this.isModified).append(", isScanning=").append(this.isScanning)
                .append(", scanProgress=").append(this.scanProgress).append(", scanResults=").append(this.scanResults).append(", showMobileWarning=")
                .append(this.showMobileWarning).append(", networkQualityStatus=").append(this.networkQualityStatus).append(", networkSpeed=").append(this.networkSpeed).append(")").toString();
    }

    /**
     * Every construction path ends here. The eleven reference parameters are checked for null
     * first, so when any check fails, no field has been assigned yet.
     */
    public SettingsUiState(String ipAddress, String port, String password, String externalUrl, String externalPort, String externalPassword, boolean externalUrlHidden, boolean externalPortHidden, int connectionMode, int protocolType, int panoramaPlayMode, int mobileNetworkLoadCover, int newSplitMode, int dateCoverConcurrent, String dateCoverConcurrentRaw, int videoCoverConcurrent, String videoCoverConcurrentRaw, int playMode, boolean isModified, boolean isScanning, int scanProgress, List<String> scanResults, boolean showMobileWarning, String networkQualityStatus, String networkSpeed) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ipAddress, "ipAddress");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(port, "port");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(password, "password");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(externalUrl, "externalUrl");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(externalPort, "externalPort");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(externalPassword, "externalPassword");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateCoverConcurrentRaw, "dateCoverConcurrentRaw");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoCoverConcurrentRaw, "videoCoverConcurrentRaw");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scanResults, "scanResults");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(networkQualityStatus, "networkQualityStatus");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(networkSpeed, "networkSpeed");
        this.ipAddress = ipAddress;
        this.port = port;
        this.password = password;
        this.externalUrl = externalUrl;
        this.externalPort = externalPort;
        this.externalPassword = externalPassword;
        this.externalUrlHidden = externalUrlHidden;
        this.externalPortHidden = externalPortHidden;
        this.connectionMode = connectionMode;
        this.protocolType = protocolType;
        this.panoramaPlayMode = panoramaPlayMode;
        this.mobileNetworkLoadCover = mobileNetworkLoadCover;
        this.newSplitMode = newSplitMode;
        this.dateCoverConcurrent = dateCoverConcurrent;
        this.dateCoverConcurrentRaw = dateCoverConcurrentRaw;
        this.videoCoverConcurrent = videoCoverConcurrent;
        this.videoCoverConcurrentRaw = videoCoverConcurrentRaw;
        this.playMode = playMode;
        this.isModified = isModified;
        this.isScanning = isScanning;
        this.scanProgress = scanProgress;
        this.scanResults = scanResults;
        this.showMobileWarning = showMobileWarning;
        this.networkQualityStatus = networkQualityStatus;
        this.networkSpeed = networkSpeed;
    }

    /**
     * Fields whose bit is set in {@code mask} get their default value instead of the argument.
     */
    public SettingsUiState(String ipAddress, String port, String password, String externalUrl, String externalPort, String externalPassword, boolean externalUrlHidden, boolean externalPortHidden, int connectionMode, int protocolType, int panoramaPlayMode, int mobileNetworkLoadCover, int newSplitMode, int dateCoverConcurrent, String dateCoverConcurrentRaw, int videoCoverConcurrent, String videoCoverConcurrentRaw, int playMode, int mask) {
        // Defaults are empty strings for the address, password and external fields, "8988" for
        // port, and false for the hidden flags. The mode ints and playMode default to 0, while
        // mobileNetworkLoadCover, dateCoverConcurrent and videoCoverConcurrent default to 1 and
        // both raw strings to "1". scanResults, networkQualityStatus and networkSpeed have no
        // arguments, so bits 0x200000, 0x800000 and 0x1000000 must be set, or a null reaches the
        // checks and throws. Bits 0x40000, 0x80000, 0x100000 and 0x400000 have no effect. For
        // example, mask 0x1FFFFFF (33554431) yields the all-defaults state with an empty scan
        // list.
        this((mask & 1) != 0 ? "" : ipAddress, (mask & 2) != 0 ? "8988" : port, (mask & 4) != 0 ? "" : password, (mask & 8) != 0 ? "" : externalUrl, (mask & 16) != 0 ? "" : externalPort, (mask & 32) != 0 ? "" : externalPassword, (mask & 64) != 0 ? false : externalUrlHidden, (mask & 128) != 0 ? false : externalPortHidden, (mask & 256) != 0 ? 0 : connectionMode, (mask & 512) != 0 ? 0 : protocolType, (mask & 1024) != 0 ? 0 : panoramaPlayMode, (mask & 2048) != 0 ? 1 : mobileNetworkLoadCover, (mask & 4096) != 0 ? 0 : newSplitMode, (mask & 8192) != 0 ? 1 : dateCoverConcurrent, (mask & 16384) != 0 ? "1" : dateCoverConcurrentRaw, (32768 & mask) != 0 ? 1 : videoCoverConcurrent, (65536 & mask) != 0 ? "1" : videoCoverConcurrentRaw, (131072 & mask) != 0 ? 0 : playMode, false, false, 0, (2097152 & mask) != 0 ? kotlin.collections.CollectionsKt.<String>emptyList() : null, false, (8388608 & mask) != 0 ? "" : null, (mask & 16777216) != 0 ? "" : null);
    }
}
