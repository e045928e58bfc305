/*
 * Immutable snapshot of the status screen: loading and refreshing flags, an overview, two item
 * lists, display settings and an optional error. copy builds a changed snapshot from a bit mask of
 * kept fields. getOrderedItems merges custom and status items and applies itemOrder by name.
 * getHiddenItems, getThirdCardItem and getRegularItems each rebuild that list, then split it by
 * hiddenItemNames and thirdCardItemName. Item names are the key throughout, so two items sharing a
 * name stand in for one another.
 */
package com.valnonor.tpc.ui.screens.status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * UI state for status screen
 */
public final class StatusUiState {
   public final boolean isLoading;
   public final VehicleOverview overview;
   public final List<StatusItem> statusItems;
   public final List<StatusItem> customItems;
   /**
    * Names, not ids, decide which items count as hidden.
    */
   public final Set<String> hiddenItemNames;
   /**
    * Nullable; null, or a name missing from the ordered items, means there is no third card item.
    */
   public final String thirdCardItemName;
   /**
    * Empty means no custom order: custom items come first, then status items, each as listed.
    */
   public final List<String> itemOrder;
   /**
    * Nullable; no error when null.
    */
   public final String error;
   public final boolean isRefreshing;

   public StatusUiState(boolean isLoading, VehicleOverview overview, List<StatusItem> statusItems, List<StatusItem> customItems, Set<String> hiddenItemNames, String thirdCardItemName, List<String> itemOrder, String error, boolean isRefreshing) {
      Intrinsics.checkNotNullParameter(overview, "overview");
      Intrinsics.checkNotNullParameter(statusItems, "statusItems");
      Intrinsics.checkNotNullParameter(customItems, "customItems");
      Intrinsics.checkNotNullParameter(hiddenItemNames, "hiddenItemNames");
      Intrinsics.checkNotNullParameter(itemOrder, "itemOrder");
      this.isLoading = isLoading;
      this.overview = overview;
      this.statusItems = statusItems;
      this.customItems = customItems;
      this.hiddenItemNames = hiddenItemNames;
      this.thirdCardItemName = thirdCardItemName;
      this.itemOrder = itemOrder;
      this.error = error;
      this.isRefreshing = isRefreshing;
   }

   /**
    * Copies the state; each set bit in {@code mask} keeps the current value of the matching property.
    * Custom items are only kept when bit 8 is set, otherwise they are null.
    */
   public static StatusUiState copy(StatusUiState state, boolean isLoading, VehicleOverview overview, ArrayList statusItems, Set hiddenItemNames, String thirdCardItemName, List itemOrder, String error, boolean isRefreshing, int mask) {
      // Example: mask 383 sets every bit except 128 (1+2+4+8+16+32+64+256). The result keeps all
      // current values and takes only the given error.
      boolean newIsLoading = (mask & 1) != 0 ? state.isLoading : isLoading;
      VehicleOverview newOverview = (mask & 2) != 0 ? state.overview : overview;
      List newStatusItems = (mask & 4) != 0 ? state.statusItems : statusItems;
      List newCustomItems = (mask & 8) != 0 ? state.customItems : null;
      Set newHiddenItemNames = (mask & 16) != 0 ? state.hiddenItemNames : hiddenItemNames;
      String newThirdCardItemName = (mask & 32) != 0 ? state.thirdCardItemName : thirdCardItemName;
      List newItemOrder = (mask & 64) != 0 ? state.itemOrder : itemOrder;
      String newError = (mask & 128) != 0 ? state.error : error;
      boolean newIsRefreshing = (mask & 256) != 0 ? state.isRefreshing : isRefreshing;

      // The null checks run on the merged values, so a null argument for a kept field passes,
      // because the current value has replaced it.
      Intrinsics.checkNotNullParameter(newOverview, "overview");
      Intrinsics.checkNotNullParameter(newStatusItems, "statusItems");
      Intrinsics.checkNotNullParameter(newCustomItems, "customItems");
      Intrinsics.checkNotNullParameter(newHiddenItemNames, "hiddenItemNames");
      Intrinsics.checkNotNullParameter(newItemOrder, "itemOrder");
      return new StatusUiState(newIsLoading, newOverview, newStatusItems, newCustomItems, newHiddenItemNames, newThirdCardItemName, newItemOrder, newError, newIsRefreshing);
   }

   /**
    * Custom items always come before status items in the merged list, and with an empty order that
    * merged list is the result.
    */
   public final ArrayList<StatusItem> getOrderedItems() {
      List order = this.itemOrder;
      boolean hasOrder = !order.isEmpty();
      Iterable custom = this.customItems;
      List status = this.statusItems;
      ArrayList list;
      if (hasOrder) {
         ArrayList customStatusItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(custom, 10));
         Iterator iterator = custom.iterator();
         while (iterator.hasNext()) {
            customStatusItems.add(iterator.next());
         }

         // In the name-to-item map, a repeated name overwrites the earlier entry. A status item
         // therefore replaces a custom item with the same name, and a later status item replaces
         // an earlier one.
         ArrayList allItems = (ArrayList) CollectionsKt.plus(customStatusItems, status);
         // mapCapacity sizes the map so all entries fit without rehashing; the floor of 16 covers
         // small lists.
         int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(allItems, 10));
         LinkedHashMap allItemsMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
         for (Object item : allItems) {
            allItemsMap.put(((StatusItem) item).name, item);
         }

         // Example: custom [A], status [B, C] and order ["C", "X", "A"] yield [C, A]. X has no
         // item and is skipped, and B is left out because it is not named. A name listed twice in
         // the order yields its item twice.
         list = new ArrayList();
         Iterator names = order.iterator();
         while (names.hasNext()) {
            StatusItem item = (StatusItem) allItemsMap.get((String) names.next());
            if (item != null) {
               list.add(item);
            }
         }
      } else {
         ArrayList customStatusItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(custom, 10));
         Iterator iterator = custom.iterator();
         while (iterator.hasNext()) {
            customStatusItems.add(iterator.next());
         }

         list = (ArrayList) CollectionsKt.plus(customStatusItems, status);
      }

      return list;
   }

   /**
    * Keeps the ordered list's sequence; a hidden name whose item the order leaves out is not
    * returned.
    */
   public final ArrayList<StatusItem> getHiddenItems() {
      ArrayList destination = new ArrayList();
      for (Object element : this.getOrderedItems()) {
         String name = ((StatusItem) element).name;
         if (this.hiddenItemNames.contains(name)) {
            destination.add(element);
         }
      }

      return destination;
   }

   /**
    * Returns the first ordered match. Every item name is non-null, so a null thirdCardItemName
    * never matches and gives null.
    */
   public final StatusItem getThirdCardItem() {
      Iterator iterator = this.getOrderedItems().iterator();
      while (iterator.hasNext()) {
         Object element = iterator.next();
         if (Intrinsics.areEqual(((StatusItem) element).name, this.thirdCardItemName)) {
            return (StatusItem) element;
         }
      }

      return null;
   }

   /**
    * An item that is both hidden and the third card is excluded here, while getHiddenItems still
    * returns it. Each of these getters rebuilds the ordered list, so calling all three builds it
    * three times.
    */
   public final ArrayList<StatusItem> getRegularItems() {
      ArrayList destination = new ArrayList();
      for (Object element : this.getOrderedItems()) {
         StatusItem item = (StatusItem) element;
         if (!this.hiddenItemNames.contains(item.name) && !Intrinsics.areEqual(item.name, this.thirdCardItemName)) {
            destination.add(element);
         }
      }

      return destination;
   }

   public String toString() {
      return "StatusUiState(isLoading=" + this.isLoading + ", overview=" + this.overview + ", statusItems=" + this.statusItems + ", customItems=" + this.customItems + ", hiddenItemNames=" + this.hiddenItemNames + ", thirdCardItemName=" + this.thirdCardItemName + ", itemOrder=" + this.itemOrder + ", error=" + this.error + ", isRefreshing=" + this.isRefreshing + ")";
   }

   public int hashCode() {
      int result = Boolean.hashCode(this.isLoading);
      result = result * 31 + this.overview.hashCode();
      result = result * 31 + this.statusItems.hashCode();
      result = result * 31 + this.customItems.hashCode();
      result = result * 31 + this.hiddenItemNames.hashCode();
      // Nullable fields contribute 0 when null.
      result = result * 31 + (this.thirdCardItemName == null ? 0 : this.thirdCardItemName.hashCode());
      result = result * 31 + this.itemOrder.hashCode();
      result = result * 31 + (this.error == null ? 0 : this.error.hashCode());
      return result * 31 + Boolean.hashCode(this.isRefreshing);
   }

   /**
    * Compares all nine fields in declaration order. Lists, the set and the overview use their own
    * equals, so merely reordering itemOrder makes two states unequal.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StatusUiState)) {
         return false;
      } else {
         StatusUiState state = (StatusUiState)other;
         if (this.isLoading != state.isLoading) {
            return false;
         } else if (!Intrinsics.areEqual(this.overview, state.overview)) {
            return false;
         } else if (!Intrinsics.areEqual(this.statusItems, state.statusItems)) {
            return false;
         } else if (!Intrinsics.areEqual(this.customItems, state.customItems)) {
            return false;
         } else if (!Intrinsics.areEqual(this.hiddenItemNames, state.hiddenItemNames)) {
            return false;
         } else if (!Intrinsics.areEqual(this.thirdCardItemName, state.thirdCardItemName)) {
            return false;
         } else if (!Intrinsics.areEqual(this.itemOrder, state.itemOrder)) {
            return false;
         } else if (!Intrinsics.areEqual(this.error, state.error)) {
            return false;
         } else {
            return this.isRefreshing == state.isRefreshing;
         }
      }
   }
}
