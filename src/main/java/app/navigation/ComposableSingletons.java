/*
 * Holds two ComposableLambda instances created once at class initialization, one wrapping the
 * content from VehicleScreenContentKt and one from SettingsScreenContentKt, so callers share them
 * instead of building new lambdas.
 */
package app.navigation;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    public static final ComposableLambda vehicleScreenLambda = ComposableLambdaKt.composableLambdaInstance(1777297620, false, VehicleScreenContentKt.getVehicleScreenContent());
    public static final ComposableLambda settingsScreenLambda = ComposableLambdaKt.composableLambdaInstance(-623335790, false, SettingsScreenContentKt.getSettingsScreenContent());

}
