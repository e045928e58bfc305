package app.prefs.flow

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// 单一的 tpc_settings Preferences DataStore
val Context.dataStore: DataStore<Preferences>
                                  by preferencesDataStore("tpc_settings")
