/*
 * Holds three composable lambdas for the search hint text, the search icon and the clear icon.
 * They are created once when the class loads, so every use shares the same instances. The first
 * two forward the composer and change flags to their composable functions, and the third wraps
 * ClearIconLambda.INSTANCE.
 */
package com.valnonor.tpc.ui.screens.status;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

/**
 * Composable lambda singletons used by the status screen.
 */
public abstract class StatusComposables {
   /**
    * Each instance gets its own fixed key as the first argument, and the three keys are distinct.
    */
   public static final ComposableLambda searchHintText = ComposableLambdaKt.composableLambdaInstance(612048435, false, (Function2<Composer, Integer, Unit>) (composer, changed) -> { SearchHintTextKt.SearchHintText(composer, changed); return Unit.INSTANCE; });
   public static final ComposableLambda searchIcon = ComposableLambdaKt.composableLambdaInstance(-767736878, false, (Function2<Composer, Integer, Unit>) (composer, changed) -> { SearchIconKt.SearchIcon(composer, changed); return Unit.INSTANCE; });
   public static final ComposableLambda clearIcon = ComposableLambdaKt.composableLambdaInstance(-1967048071, false, ClearIconLambda.INSTANCE);
}
