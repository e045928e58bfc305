/*
 * Immutable vehicle summary of eight display strings: power, speed, battery, fuel and one value
 * for each of the four tire positions. All of them must be non-null, and all are compared as
 * strings in equals and folded into hashCode and toString. StatusUiState relies on this equality
 * when it compares states.
 */
package com.valnonor.tpc.ui.screens.status;

import kotlin.jvm.internal.Intrinsics;

/**
 * Values are kept as text, so "12" and "12.0" make different overviews; any formatting is fixed by
 * whoever builds the object.
 */
public final class VehicleOverview {
   public final String power;
   public final String speed;
   public final String battery;
   public final String fuel;
   public final String tireFrontLeft;
   public final String tireFrontRight;
   public final String tireRearLeft;
   public final String tireRearRight;

   /**
    * Every argument is checked before any field is set, so a null throws and no partly filled
    * object is ever created.
    */
   public VehicleOverview(String power, String speed, String battery, String fuel, String tireFrontLeft, String tireFrontRight, String tireRearLeft, String tireRearRight) {
      Intrinsics.checkNotNullParameter(power, "power");
      Intrinsics.checkNotNullParameter(speed, "speed");
      Intrinsics.checkNotNullParameter(battery, "battery");
      Intrinsics.checkNotNullParameter(fuel, "fuel");
      Intrinsics.checkNotNullParameter(tireFrontLeft, "tireFrontLeft");
      Intrinsics.checkNotNullParameter(tireFrontRight, "tireFrontRight");
      Intrinsics.checkNotNullParameter(tireRearLeft, "tireRearLeft");
      Intrinsics.checkNotNullParameter(tireRearRight, "tireRearRight");
      this.power = power;
      this.speed = speed;
      this.battery = battery;
      this.fuel = fuel;
      this.tireFrontLeft = tireFrontLeft;
      this.tireFrontRight = tireFrontRight;
      this.tireRearLeft = tireRearLeft;
      this.tireRearRight = tireRearRight;
   }

   /**
    * Lists every field in declaration order, for logs and debugging.
    */
   public String toString() {
      return "VehicleOverview(power=" + this.power + ", speed=" + this.speed + ", battery=" + this.battery + ", fuel=" + this.fuel + ", tireFrontLeft=" + this.tireFrontLeft + ", tireFrontRight=" + this.tireFrontRight + ", tireRearLeft=" + this.tireRearLeft + ", tireRearRight=" + this.tireRearRight + ")";
   }

   /**
    * Combines the fields with factor 31 in declaration order. Eight empty strings give 0, since
    * "".hashCode() is 0 and 0*31+0 stays 0.
    */
   public int hashCode() {
      int result = this.power.hashCode();
      result = result * 31 + this.speed.hashCode();
      result = result * 31 + this.battery.hashCode();
      result = result * 31 + this.fuel.hashCode();
      result = result * 31 + this.tireFrontLeft.hashCode();
      result = result * 31 + this.tireFrontRight.hashCode();
      result = result * 31 + this.tireRearLeft.hashCode();
      return result * 31 + this.tireRearRight.hashCode();
   }

   /**
    * Checks fields in declaration order and stops at the first difference. Tire values are
    * compared position by position, so swapping the two front values makes the overviews unequal.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VehicleOverview)) {
         return false;
      } else {
         VehicleOverview overview = (VehicleOverview)other;
         if (!Intrinsics.areEqual(this.power, overview.power)) {
            return false;
         } else if (!Intrinsics.areEqual(this.speed, overview.speed)) {
            return false;
         } else if (!Intrinsics.areEqual(this.battery, overview.battery)) {
            return false;
         } else if (!Intrinsics.areEqual(this.fuel, overview.fuel)) {
            return false;
         } else if (!Intrinsics.areEqual(this.tireFrontLeft, overview.tireFrontLeft)) {
            return false;
         } else if (!Intrinsics.areEqual(this.tireFrontRight, overview.tireFrontRight)) {
            return false;
         } else if (!Intrinsics.areEqual(this.tireRearLeft, overview.tireRearLeft)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.tireRearRight, overview.tireRearRight);
         }
      }
   }
}
