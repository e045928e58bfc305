/*
 * Immutable status entry with an id, a display name and a value string; all four fields, including
 * isNumeric, take part in equals, hashCode and toString.
 */
package com.valnonor.tpc.ui.screens.status;

import kotlin.jvm.internal.Intrinsics;

public final class StatusItem {
   public final int id;
   public final String name;
   public final String value;
   public final boolean isNumeric;

   public StatusItem(int id, String name, String value) {
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(value, "value");
      this.id = id;
      this.name = name;
      this.value = value;
      // The only constructor sets isNumeric to false, so two items equal in id, name and value are
      // always equal.
      this.isNumeric = false;
   }

   public String toString() {
      return "StatusItem(id=" + this.id + ", name=" + this.name + ", value=" + this.value + ", isNumeric=" + this.isNumeric + ")";
   }

   public int hashCode() {
      int result = Integer.hashCode(this.id);
      result = result * 31 + this.name.hashCode();
      // Combines the fields in declaration order with factor 31, covering the same fields compared
      // in equals so that equal items hash alike.
      return (result * 31 + this.value.hashCode()) * 31 + Boolean.hashCode(this.isNumeric);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StatusItem)) {
         return false;
      } else {
         StatusItem item = (StatusItem)other;
         if (this.id != item.id) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, item.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.value, item.value)) {
            return false;
         } else {
            return this.isNumeric == item.isNumeric;
         }
      }
   }
}
