/*
 * Paints the loaded labels as colored bars across a horizontal strip, one color per detection
 * category. Each draw reads the activity's player duration, startTime, endTime and labels, maps
 * each timed label to an x position inside a time range, groups the positions by category, merges
 * near neighbours into ranges and fills each range with a vertically fading gradient. Nothing is
 * cached between draws, so a change to the activity's labels or range shows after the next
 * invalidation.
 */
package com.valnonor.tpc.ui.screens;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.valnonor.tpc.data.model.LabelResult;
import com.valnonor.tpc.data.model.VideoLabel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Timeline strip that marks where labelled detections occur, colored by category.
 */
public final class TimelineMarkerView extends View {
   /**
    * Source of all drawing input; onDraw reads its player, labels, startTime and endTime fields on
    * every call.
    */
   public final VideoPlayerActivity activity;
   /**
    * Category key to opaque ARGB color; keys must match the category strings chosen in onDraw, and
    * "default" is the fallback.
    */
   public final Map colors;
   public final Paint paint;

   public TimelineMarkerView(VideoPlayerActivity activity, Context context) {
      super(context);
      this.activity = activity;
      Paint fillPaint = new Paint();
      fillPaint.setStyle(Paint.Style.FILL);
      fillPaint.setAntiAlias(true);
      this.paint = fillPaint;
      // Blurred glow paint; built but not used for drawing
      fillPaint = new Paint();
      fillPaint.setStyle(Paint.Style.FILL);
      fillPaint.setAntiAlias(true);
      fillPaint.setMaskFilter(new BlurMaskFilter(4.0F, BlurMaskFilter.Blur.NORMAL));
      this.colors = kotlin.collections.MapsKt.mutableMapOf(new kotlin.Pair[]{new kotlin.Pair("person", Color.argb(255, 255, 0, 0)), new kotlin.Pair("car", Color.argb(255, 255, 193, 7)), new kotlin.Pair("motiong", Color.argb(255, 255, 152, 0)), new kotlin.Pair("motiongyro", Color.argb(255, 156, 39, 176)), new kotlin.Pair("default", Color.argb(255, 255, 255, 255))});
   }

   @Override
   public final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      VideoPlayerActivity activity = this.activity;
      Player player = activity.player;
      long duration;
      if (player != null) {
         duration = player.getDuration();
      } else {
         duration = 0L;
      }

      if (activity.labels.isEmpty()) {
         return;
      }

      float width = (float)this.getWidth();
      float height = (float)this.getHeight();
      long startTime = activity.startTime;
      long rangeStart;
      if (startTime > 0L) {
         rangeStart = startTime;
      } else {
         rangeStart = 0L;
      }

      long rangeEnd = activity.endTime;
      // Compared against the raw startTime: with startTime 0 and endTime 0, rangeEnd becomes 0
      // plus the duration, e.g. 60000 ms.
      if (rangeEnd <= startTime) {
         rangeEnd = rangeStart + duration;
      }

      long rangeLength;
      if (rangeEnd > rangeStart) {
         rangeLength = rangeEnd - rangeStart;
      } else {
         rangeLength = duration;
      }

      // A zero or negative length would break the position formula below, so nothing is drawn.
      if (rangeLength <= 0L) {
         return;
      }

      // Marker x positions grouped by category
      LinkedHashMap map = new LinkedHashMap();
      for (VideoLabel label : (List<VideoLabel>)activity.labels) {
         Long timeMS = label.getTimeMS();
         if (timeMS != null) {
            long time = timeMS;
            List<LabelResult> results = label.getResults();
            if (results != null && !results.isEmpty()) {
               // Only the first result's class name picks the category; a null name becomes
               // "default", which matches none of the tests below.
               String className = ((LabelResult)kotlin.collections.CollectionsKt.first(results)).getClassName();
               String lowerName;
               if (className != null) {
                  lowerName = className.toLowerCase(Locale.ROOT);
               } else {
                  lowerName = "default";
               }

               String category;
               // Substring tests run in this order, so "motiongyro" is tested before "motiong",
               // which it contains; otherwise gyro labels would be counted as motiong.
               if (kotlin.text.StringsKt.contains(lowerName, "person", false) || kotlin.text.StringsKt.contains(lowerName, "human", false) || kotlin.text.StringsKt.contains(lowerName, "people", false)) {
                  category = "person";
               } else if (kotlin.text.StringsKt.contains(lowerName, "car", false) || kotlin.text.StringsKt.contains(lowerName, "vehicle", false) || kotlin.text.StringsKt.contains(lowerName, "automobile", false)) {
                  category = "car";
               } else if (kotlin.text.StringsKt.contains(lowerName, "motiongyro", false) || kotlin.text.StringsKt.contains(lowerName, "gyro", false) || kotlin.text.StringsKt.contains(lowerName, "vibration", false) || kotlin.text.StringsKt.contains(lowerName, "motion_gyro", false)) {
                  category = "motiongyro";
               } else if (kotlin.text.StringsKt.contains(lowerName, "motiong", false) || kotlin.text.StringsKt.contains(lowerName, "shake", false) || kotlin.text.StringsKt.contains(lowerName, "motion_g", false)) {
                  category = "motiong";
               } else {
                  category = "default";
               }

               float x;
               // Inside an explicit range: with range 10000 to 70000 ms and width 1000, a label at
               // 25000 gets x 250.
               if (rangeStart > 0L && time >= rangeStart && time <= rangeEnd) {
                  x = (float)(time - rangeStart) / rangeLength * width;
               } else if (duration > 0L) {
                  float length = rangeLength;
                  x = time % length / length * width;
               } else {
                  x = 0.0F;
               }

               // Positions outside 0 to width are dropped; LinkedHashMap keeps categories in
               // first-seen order, so later categories paint over earlier ones where they overlap.
               if (x >= 0.0F && x <= width) {
                  ((List)map.computeIfAbsent(category, new LabelListFactory())).add(Float.valueOf(x));
               }
            }
         }
      }

      for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
         String key = (String)entry.getKey();
         List positions = (List)entry.getValue();
         if (!positions.isEmpty()) {
            Map colors = this.colors;
            Integer colorValue = (Integer)colors.get(key);
            int color;
            // Unknown keys take the default color; if that entry were removed, opaque white (-1)
            // is used.
            if (colorValue == null && (colorValue = (Integer)colors.get("default")) == null) {
               color = -1;
            } else {
               color = colorValue;
            }

            this.paint.setColor(color);
            List sorted;
            if (positions.size() <= 1) {
               sorted = kotlin.collections.CollectionsKt.toList(positions);
            } else {
               Object[] array = positions.toArray(new Comparable[0]);
               Comparable[] comparables = (Comparable[])array;
               if (comparables.length > 1) {
                  Arrays.sort(comparables);
               }

               sorted = kotlin.collections.ArraysKt.asList(array);
            }

            // Merge markers closer than 2% of the width into ranges
            List ranges;
            if (sorted.isEmpty()) {
               ranges = kotlin.collections.EmptyList.INSTANCE;
            } else {
               ArrayList merged = new ArrayList();
               float rangeStartX = ((Number)sorted.get(0)).floatValue();
               float previousX = ((Number)sorted.get(0)).floatValue();
               float gap = 0.02F * width;
               int size = sorted.size();
               int index = 1;
               while (index < size) {
                  float currentX = ((Number)sorted.get(index)).floatValue();
                  // The gap is measured from the previous position, not the range start, so chains
                  // extend: width 1000, gap 20, positions 100, 110, 125, 200 give ranges (100,125)
                  // and (200,200).
                  if (!(currentX - previousX < gap)) {
                     merged.add(new kotlin.Pair(Float.valueOf(rangeStartX), Float.valueOf(previousX)));
                     rangeStartX = currentX;
                  }

                  index++;
                  previousX = currentX;
               }

               // The last open range is closed after the loop, so every position ends up in
               // exactly one range.
               merged.add(new kotlin.Pair(Float.valueOf(rangeStartX), Float.valueOf(previousX)));
               ranges = merged;
            }

            for (kotlin.Pair range : (List<kotlin.Pair>)ranges) {
               float left = ((Number)range.getFirst()).floatValue();
               float right = ((Number)range.getSecond()).floatValue();
               // A single-marker range would have no width, so every range is at least 2 dp wide.
               right = Math.max(right, left + 2.0F * this.getResources().getDisplayMetrics().density);
               float barHeight = 0.5F * height;
               // The bar is half the view height and centred, so top is a quarter of the height.
               float top = (height - barHeight) / 2;
               // Vertical gradient that fades out at the top and bottom
               int[] gradientColors = new int[]{Color.argb(0, Color.red(color), Color.green(color), Color.blue(color)), color, Color.argb(0, Color.red(color), Color.green(color), Color.blue(color))};
               float[] stops = new float[]{0.0F, 0.5F, 1.0F};
               float bottom;
               // The gradient runs from top to bottom at x = left with CLAMP, so it is uniform
               // across the bar's width; a new Paint per range carries it.
               LinearGradient gradient = new LinearGradient(left, top, left, bottom = top + barHeight, gradientColors, stops, Shader.TileMode.CLAMP);
               Paint rangePaint = new Paint();
               rangePaint.setAntiAlias(true);
               rangePaint.setShader(gradient);
               canvas.drawRect(left, top, right, bottom, rangePaint);
            }
         }
      }
   }

   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      // Only delegates; onDraw reads getWidth and getHeight itself, so size changes need no extra
      // state here.
      super.onSizeChanged(w, h, oldw, oldh);
   }
}
