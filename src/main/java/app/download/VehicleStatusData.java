/*
 * Immutable snapshot of vehicle status: eight overview strings for power, speed, battery, fuel and
 * four tire positions, plus a list of string pairs. VehicleStatusState keeps the latest snapshot
 * in latestStatus, and clearState drops it. Equality, hashing and toString cover all nine fields,
 * so two snapshots with the same strings and the same pairs compare equal.
 */
package app.download;

import java.util.ArrayList;
import java.util.List;

import runtime.RuntimeHelpers;

public final class VehicleStatusData {
    public final String overviewPower;
    public final String overviewSpeed;
    public final String overviewBattery;
    public final String overviewFuel;
    public final String overviewTireFrontLeft;
    public final String overviewTireFrontRight;
    public final String overviewTireRearLeft;
    public final String overviewTireRearRight;
    public final List<kotlin.Pair<String, String>> statusItems;

    /**
     * Parameters arrive in the same order as the fields, and the shorter names map one to one onto
     * the overview fields.
     */
    public VehicleStatusData(
        String power,
        String speed,
        String battery,
        String fuel,
        String tireFrontLeft,
        String tireFrontRight,
        String tireRearLeft,
        String tireRearRight,
        ArrayList statusItems
    ) {
        // All eight overview strings must be non-null and are checked before any field is
        // assigned, but statusItems gets no check.
        RuntimeHelpers.checkNotNullParameter(power, "overviewPower");
        RuntimeHelpers.checkNotNullParameter(speed, "overviewSpeed");
        RuntimeHelpers.checkNotNullParameter(battery, "overviewBattery");
        RuntimeHelpers.checkNotNullParameter(fuel, "overviewFuel");
        RuntimeHelpers.checkNotNullParameter(tireFrontLeft, "overviewTireFrontLeft");
        RuntimeHelpers.checkNotNullParameter(tireFrontRight, "overviewTireFrontRight");
        RuntimeHelpers.checkNotNullParameter(tireRearLeft, "overviewTireRearLeft");
        RuntimeHelpers.checkNotNullParameter(tireRearRight, "overviewTireRearRight");
        this.overviewPower = power;
        this.overviewSpeed = speed;
        this.overviewBattery = battery;
        this.overviewFuel = fuel;
        this.overviewTireFrontLeft = tireFrontLeft;
        this.overviewTireFrontRight = tireFrontRight;
        this.overviewTireRearLeft = tireRearLeft;
        this.overviewTireRearRight = tireRearRight;
        // The list is stored by reference, not copied. Later changes to the caller's ArrayList
        // therefore show through this snapshot and change its equals and hashCode results.
        this.statusItems = statusItems;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        VehicleStatusData that;
        if (!(other instanceof VehicleStatusData)) return false;
        that = (VehicleStatusData) other;
        // statusItems is compared with the list's own equals, which for ArrayList means the same
        // size and equal pairs in the same order.
        return RuntimeHelpers.areEqual(this.overviewPower, that.overviewPower)
            && RuntimeHelpers.areEqual(this.overviewSpeed, that.overviewSpeed)
            && RuntimeHelpers.areEqual(this.overviewBattery, that.overviewBattery)
            && RuntimeHelpers.areEqual(this.overviewFuel, that.overviewFuel)
            && RuntimeHelpers.areEqual(this.overviewTireFrontLeft, that.overviewTireFrontLeft)
            && RuntimeHelpers.areEqual(this.overviewTireFrontRight, that.overviewTireFrontRight)
            && RuntimeHelpers.areEqual(this.overviewTireRearLeft, that.overviewTireRearLeft)
            && RuntimeHelpers.areEqual(this.overviewTireRearRight, that.overviewTireRearRight)
            && RuntimeHelpers.areEqual(this.statusItems, that.statusItems);
    }

    @Override
    public final int hashCode() {
        // Uses the same chain as the other records: it starts from overviewPower, then multiplies
        // by 31 and adds each next field's hash, ending with the list's hash.
        int result = overviewPower.hashCode();
        result = (result * 31 + overviewSpeed.hashCode()) * 31;
        result = (result + overviewBattery.hashCode()) * 31;
        result = (result + overviewFuel.hashCode()) * 31;
        result = (result + overviewTireFrontLeft.hashCode()) * 31;
        result = (result + overviewTireFrontRight.hashCode()) * 31;
        result = (result + overviewTireRearLeft.hashCode()) * 31;
        result = (result + overviewTireRearRight.hashCode()) * 31;
        return result + statusItems.hashCode();
    }

    @Override
    public final String toString() {
        // Lists every field by name, and statusItems prints through the list's own toString.
        return "VehicleStatusData(overviewPower=" + overviewPower + 
            ", overviewSpeed=" + overviewSpeed + 
            ", overviewBattery=" + overviewBattery + 
            ", overviewFuel=" + overviewFuel + 
            ", overviewTireFrontLeft=" + overviewTireFrontLeft + 
            ", overviewTireFrontRight=" + overviewTireFrontRight + 
            ", overviewTireRearLeft=" + overviewTireRearLeft + 
            ", overviewTireRearRight=" + overviewTireRearRight + 
            ", statusItems=" + statusItems + ")";
    }
}
