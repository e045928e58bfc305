package com.valnonor.tpc.ui.screens;

import java.util.List;
import java.util.function.Function;

/**
 * Creates the marker list for a category key that is not yet in the map.
 */
public final class LabelListFactory implements Function {
   /**
    * Called by computeIfAbsent only for a category with no list yet. Markers are appended to the
    * list it returns.
    */
   @Override
   public final Object apply(Object key) {
      return new java.util.ArrayList();
   }
}
