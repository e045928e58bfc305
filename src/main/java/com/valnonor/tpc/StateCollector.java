/*
 * Flow collector whose emit behavior is picked by id. With id 0, an emitted string is written into
 * MainViewModel's mutableServerUrl. With id 1, the value is ignored and an integer MutableState is
 * incremented. Any other id turns a NetworkQuality into a summary label and a speed text, which
 * are stored in SettingsViewModel's state flow. Each branch casts target, so target must match id.
 */
package com.valnonor.tpc;

import androidx.compose.runtime.MutableState;

import com.valnonor.tpc.ui.screens.settings.SettingsUiState;
import com.valnonor.tpc.ui.screens.settings.SettingsViewModel;

import java.util.Arrays;

import app.download.NetworkQuality;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateCollector implements FlowCollector {
   /**
    * Only 0 and 1 have their own branches; every other value takes the network-quality branch.
    */
   public final int id;
   public final Object target;

   public StateCollector(Object target, int id) {
      this.id = id;
      this.target = target;
   }

   @Override
   public final Object emit(Object value, kotlin.coroutines.Continuation completion) {
      switch(this.id) {
         case 0:
            String serverUrl = (String)value;
            ((MainViewModel)this.target).mutableServerUrl.setValue(serverUrl);
            return kotlin.Unit.INSTANCE;
         case 1:
            MutableState counter = (MutableState)this.target;
            // Each emission adds one, for example 4 becomes 5, whatever value was emitted.
            counter.setValue(((Number)counter.getValue()).intValue() + 1);
            return kotlin.Unit.INSTANCE;
         default:
            NetworkQuality networkQuality = (NetworkQuality)value;
            String speedText = "";
            String typeText;
            // Ordinal 0 and any ordinal above 7 leave typeText empty.
            switch(networkQuality.networkType.ordinal()) {
               case 1:
                  typeText = "Wi-Fi";
                  break;
               case 2:
                  typeText = "5G";
                  break;
               case 3:
                  typeText = "4G";
                  break;
               case 4:
                  typeText = "3G";
                  break;
               case 5:
                  typeText = "2G";
                  break;
               case 6:
                  typeText = "移动数据";
                  break;
               case 7:
                  typeText = "有线";
                  break;
               default:
                  typeText = "";
            }

            int qualityOrdinal = networkQuality.quality.ordinal();
            String qualityText;
            // Ordinals 1 to 4 map to fixed labels, and anything above 4 throws. Ordinal 0 gives
            // the fallback label only when typeText is empty; otherwise it gives an empty label.
            if (qualityOrdinal != 0) {
               if (qualityOrdinal != 1) {
                  if (qualityOrdinal != 2) {
                     if (qualityOrdinal != 3) {
                        if (qualityOrdinal != 4) {
                           throw new kotlin.NoWhenBranchMatchedException();
                        }

                        qualityText = "优秀";
                     } else {
                        qualityText = "良好";
                     }
                  } else {
                     qualityText = "一般";
                  }
               } else {
                  qualityText = "差";
               }
            } else if (typeText.length() == 0) {
               qualityText = "无网络";
            } else {
               qualityText = "";
            }

            String summary;
            // When both parts are present they are joined with a space, for example type "5G" plus
            // a quality label. When only one is present it is used alone, and when neither is
            // present the fallback label is used.
            if (typeText.length() == 0 && qualityText.length() == 0) {
               summary = "无网络";
            } else if (typeText.length() == 0) {
               summary = qualityText;
            } else if (qualityText.length() != 0) {
               summary = typeText + " " + qualityText;
            } else {
               summary = typeText;
            }

            double downloadSpeed = networkQuality.downloadSpeed;
            // Speeds below 10 leave speedText empty. Below 1000, the integer part is shown with
            // Kbps, for example 850.7 gives "850 Kbps". From 1000 up, the value is divided by 1000
            // and shown to one decimal in the default locale, for example 2500 gives "2.5 Mbps".
            if (downloadSpeed > 0.0D && downloadSpeed >= 10.0D) {
               String speedValue;
               if (downloadSpeed < 1000.0D) {
                  speedValue = (int)downloadSpeed + " Kbps";
               } else {
                  String formatted = String.format("%.1f", Arrays.copyOf(new Object[]{new Double(downloadSpeed / 1000)}, 1));
                  kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
                  speedValue = formatted.concat(" Mbps");
               }

               speedText = "↓" + speedValue;
            }

            MutableStateFlow uiState = ((SettingsViewModel)this.target).mutableState;
            // The last two arguments carry the new summary and speedText. The mask chooses which
            // fields keep their values from the current SettingsUiState.
            uiState.setValue(SettingsUiState.copy$default((SettingsUiState)uiState.getValue(), null, null, null, null, null, null, false, false, 0, 0, 0, 0, 0, 0, null, 0, null, false, false, 0, null, false, summary, speedText, 8388607));
            return kotlin.Unit.INSTANCE;
      }
   }
}
