/*
 * Holds the settings screen's fixed composable pieces, icons and text blocks, as static
 * ComposableLambda singletons created once when the class loads. Each wraps the INSTANCE of a
 * lambda class under a fixed integer key that Compose uses as that lambda's group key, so changing
 * a key changes the group's identity. The class is abstract and has only static members, so it is
 * never instantiated. Eleven getters return the fields, and confirmText is reached only through
 * its public field.
 */
package com.valnonor.tpc.ui.screens.settings;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SettingsComposables {

    /**
     * Passing false as the tracked flag means calls to the lambda record no recompose scope for
     * later invalidation.
     */
    public static final ComposableLambda computerIcon = ComposableLambdaKt.composableLambdaInstance(1709477894, false, ComputerIconLambda.INSTANCE);

    public static final ComposableLambda lockIcon = ComposableLambdaKt.composableLambdaInstance(-701362819, false, LockIconLambda.INSTANCE);

    public static final ComposableLambda keyIcon = ComposableLambdaKt.composableLambdaInstance(462218366, false, KeyIconLambda.INSTANCE);

    public static final ComposableLambda languageIcon = ComposableLambdaKt.composableLambdaInstance(1625799551, false, LanguageIconLambda.INSTANCE);

    /**
     * lockIcon2 and keyIcon2 are separate instances with their own keys and lambda classes, not
     * aliases of lockIcon and keyIcon.
     */
    public static final ComposableLambda lockIcon2 = ComposableLambdaKt.composableLambdaInstance(-1505586560, false, LockIconLambda2.INSTANCE);

    public static final ComposableLambda keyIcon2 = ComposableLambdaKt.composableLambdaInstance(-342005375, false, KeyIconLambda2.INSTANCE);

    public static final ComposableLambda clearCacheText = ComposableLambdaKt.composableLambdaInstance(-580787113, false, ClearCacheTextLambda.INSTANCE);

    public static final ComposableLambda disclaimerText = ComposableLambdaKt.composableLambdaInstance(-738444203, false, DisclaimerTextLambda.INSTANCE);

    public static final ComposableLambda networkHintText = ComposableLambdaKt.composableLambdaInstance(1594517935, false, NetworkHintTextLambda.INSTANCE);

    public static final ComposableLambda serverHelpText = ComposableLambdaKt.composableLambdaInstance(1787449136, false, ServerHelpTextLambda.INSTANCE);

    public static final ComposableLambda playerAspectHelpText = ComposableLambdaKt.composableLambdaInstance(1980380337, false, PlayerAspectHelpTextLambda.INSTANCE);

    /**
     * confirmText has no getter below, so callers read this public field directly.
     */
    public static final ComposableLambda confirmText = ComposableLambdaKt.composableLambdaInstance(203738870, false, ConfirmTextLambda.INSTANCE);

    public static ComposableLambda getComputerIcon() {
        return computerIcon;
    }

    public static ComposableLambda getServerHelpText() {
        return serverHelpText;
    }

    public static ComposableLambda getPlayerAspectHelpText() {
        return playerAspectHelpText;
    }

    public static ComposableLambda getLockIcon() {
        return lockIcon;
    }

    public static ComposableLambda getKeyIcon() {
        return keyIcon;
    }

    public static ComposableLambda getLanguageIcon() {
        return languageIcon;
    }

    public static ComposableLambda getLockIcon2() {
        return lockIcon2;
    }

    public static ComposableLambda getKeyIcon2() {
        return keyIcon2;
    }

    public static ComposableLambda getClearCacheText() {
        return clearCacheText;
    }

    public static ComposableLambda getDisclaimerText() {
        return disclaimerText;
    }

    public static ComposableLambda getNetworkHintText() {
        return networkHintText;
    }
}
