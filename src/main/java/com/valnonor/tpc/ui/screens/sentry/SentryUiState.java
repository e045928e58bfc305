/*
 * Immutable state of the sentry screen: a loading flag, a refreshing flag, an optional error
 * message and the list of date groups. States are built by the primary constructor, by the
 * starting-state constructor or by copy$default. copy$default takes the passed value for each
 * field whose mask bit is clear. equals and hashCode use all four fields, and the list is compared
 * with its own equals.
 */
package com.valnonor.tpc.ui.screens.sentry;

import java.util.ArrayList;
import java.util.List;

public final class SentryUiState {
    public final List<DateGroup> dateGroups;
    public final String error;
    public final boolean isLoading;
    public final boolean isRefreshing;

    public SentryUiState(boolean isLoading, List<DateGroup> dateGroups, String error, boolean isRefreshing) {
        // The list reference is kept as given, so later changes to a mutable list are seen through
        // this state.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateGroups, "dateGroups");
        this.isLoading = isLoading;
        this.dateGroups = dateGroups;
        this.error = error;
        this.isRefreshing = isRefreshing;
    }

    // Each set bit of the mask keeps the matching field of the given state.
    public static SentryUiState copy$default(SentryUiState sentryUiState, boolean isLoading, ArrayList dateGroups, String error, boolean isRefreshing, int mask) {
        // Example: mask 2 keeps the list and takes the passed flags and error. A null list with
        // bit 2 clear fails the check below.
        List newGroups = dateGroups;
        if ((mask & 1) != 0) {
            isLoading = sentryUiState.isLoading;
        }
        if ((mask & 2) != 0) {
            newGroups = sentryUiState.dateGroups;
        }
        if ((mask & 4) != 0) {
            error = sentryUiState.error;
        }
        if ((mask & 8) != 0) {
            isRefreshing = sentryUiState.isRefreshing;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newGroups, "dateGroups");
        return new SentryUiState(isLoading, newGroups, error, isRefreshing);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SentryUiState)) {
            return false;
        }
        SentryUiState sentryUiState = (SentryUiState) obj;
        if (this.isLoading == sentryUiState.isLoading && kotlin.jvm.internal.Intrinsics.areEqual(this.dateGroups, sentryUiState.dateGroups) && kotlin.jvm.internal.Intrinsics.areEqual(this.error, sentryUiState.error) && this.isRefreshing == sentryUiState.isRefreshing) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: loading, empty list (hash 1), no error, not refreshing gives 1231*31 = 38161,
        // then (1+38161)*31 = 1183022, times 31 = 36673682, plus 1237 = 36674919.
        int result = Boolean.hashCode(this.isLoading) * 31;
        int hashCode = (this.dateGroups.hashCode() + result) * 31;
        String str = this.error;
        return Boolean.hashCode(this.isRefreshing) + ((hashCode + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "SentryUiState(isLoading=" + this.isLoading + ", dateGroups=" + this.dateGroups + ", error=" + this.error + ", isRefreshing=" + this.isRefreshing + ")";
    }

    /**
     * Starting state: not loading, not refreshing, no error. Mask bit 2 replaces the given list
     * with kotlin.collections.EmptyList.INSTANCE.
     */
    public SentryUiState(ArrayList dateGroups, int mask) {
        // With bit 2 clear the passed list is kept, and a null one fails the primary constructor's
        // null check.
        this(false, (mask & 2) != 0 ? kotlin.collections.EmptyList.INSTANCE : dateGroups, null, false);
    }
}
