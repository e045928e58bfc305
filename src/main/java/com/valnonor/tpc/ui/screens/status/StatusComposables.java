package com.valnonor.tpc.ui.screens.status;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Composable lambda singletons used by the status screen.
 */
public abstract class StatusComposables {
   /**
    * Each lambda is created once at class load and shared. The second argument false marks it as
    * untracked.
    */
   public static final ComposableLambda headerLambda = ComposableLambdaKt.composableLambdaInstance(612048435, false, SearchHintText.INSTANCE);
   public static final ComposableLambda bodyLambda = ComposableLambdaKt.composableLambdaInstance(-767736878, false, SearchIcon.INSTANCE);
   public static final ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(-1967048071, false, ClearIconLambda.INSTANCE);
}
