/*
 * Value holder pairing a set of hidden item names, an optional third card item and an ordered list
 * of items, compared and hashed by all three. The no-argument form gives empty collections and no
 * third card item; copy$default builds a new instance from an existing one.
 */
package app.prefs.flow;

import java.util.List;
import java.util.Set;

public final class StatusConfig {
   public final Set<String> hiddenItems;
   public final String thirdCardItem;
   public final List<String> itemOrder;

   public StatusConfig() {
      this(kotlin.collections.EmptySet.INSTANCE, null, kotlin.collections.EmptyList.INSTANCE);
   }

   /**
    * Only thirdCardItem may be null; a null set or list throws at once.
    */
   public StatusConfig(Set<String> hiddenItems, String thirdCardItem, List<String> itemOrder) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(hiddenItems, "hiddenItems");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemOrder, "itemOrder");
      this.hiddenItems = hiddenItems;
      this.thirdCardItem = thirdCardItem;
      this.itemOrder = itemOrder;
   }

   // Bits of mask pick which values are taken from the given config; without bit 2 the third card item is cleared.
   public static StatusConfig copy$default(StatusConfig config, Set hiddenItems, List itemOrder, int mask) {
      // Example: mask 5 keeps the config's hidden items and order and drops the third card item;
      // mask 0 uses both arguments, which must then be non-null.
      if ((mask & 1) != 0) {
         hiddenItems = config.hiddenItems;
      }

      String thirdCardItem = (mask & 2) != 0 ? config.thirdCardItem : null;

      if ((mask & 4) != 0) {
         itemOrder = config.itemOrder;
      }

      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(hiddenItems, "hiddenItems");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemOrder, "itemOrder");
      return new StatusConfig(hiddenItems, thirdCardItem, itemOrder);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StatusConfig)) {
         return false;
      } else {
         StatusConfig config = (StatusConfig)other;
         // areEqual treats two nulls as equal, which covers an absent third card item.
         if (!kotlin.jvm.internal.Intrinsics.areEqual(this.hiddenItems, config.hiddenItems)) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.thirdCardItem, config.thirdCardItem)) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.itemOrder, config.itemOrder)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      int hiddenHash = this.hiddenItems.hashCode();
      String thirdCardItem = this.thirdCardItem;
      int thirdCardHash;
      if (thirdCardItem == null) {
         thirdCardHash = 0;
      } else {
         thirdCardHash = thirdCardItem.hashCode();
      }

      // A null third card item adds 0; with hidden hash 2 and order hash 5 that gives
      // (2*31+0)*31+5 = 1927, and large values wrap around.
      return (hiddenHash * 31 + thirdCardHash) * 31 + this.itemOrder.hashCode();
   }

   @Override
   public final String toString() {
      return "StatusConfig(hiddenItems=" + this.hiddenItems + ", thirdCardItem=" + this.thirdCardItem + ", itemOrder=" + this.itemOrder + ")";
   }
}
