/*
 * Groups lifecycle and text-editing helpers with a listener that logs profile-install results. The
 * static helpers stand alone. restoreState rebuilds a SavedStateHandle from a saved bundle or from
 * defaults. The lifecycle pair makes an activity report its lifecycle events and forwards an event
 * into its registry, and deleteSurroundingTextSafely removes text around a collapsed cursor. Each
 * instance acts as a CheckSerializationParams listener, and its kind decides whether diagnostics
 * and results are logged under the ProfileInstaller tag.
 */
package app.lifecycle.compat

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.util.Log
import android.view.inputmethod.InputConnection
import androidx.lifecycle.ReportFragment.LifecycleCallbacks
import androidx.lifecycle.ReportFragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.dispatch.IntDefaultContinuation
import app.dispatch.SpanRegistry
import app.profile.CheckSerializationParams

/**
 * The kind set at construction gates logging: 27 silences onDiagnostic and onResult, and every
 * other value logs.
 */
class CompatUtils(val kind: Int) : CheckSerializationParams {

    /**
     * The no-argument constructor picks kind 15, which is not 27, so such instances log both
     * diagnostics and results.
     */
    constructor() : this(15)

    companion object {
        // A mutable shared slot that nothing in this class assigns, so it stays null until other
        // code stores an instance.
        @JvmField
        var instance: CompatUtils? = null

        @JvmStatic
        fun restoreState(bundle: Bundle?, defaultState: Bundle?): SavedStateHandle {
            // With no saved bundle, a non-null default is copied key by key into a fresh map, and
            // a null default gives an empty handle.
            if (bundle == null) {
                return if (defaultState == null) {
                    SavedStateHandle()
                } else {
                    val module = HashMap<String, Any?>()
                    for (key in defaultState.keySet()) {
                        module[key] = defaultState.get(key)
                    }
                    SavedStateHandle(module)
                }
            }

            // Set before the lists are read so the parcelables are unmarshalled with the lifecycle
            // library's class loader; the !! throws if that loader is null.
            bundle.classLoader = SavedStateHandle::class.java.classLoader!!
            val keys = bundle.getParcelableArrayList<Parcelable>("keys")
            val values = bundle.getParcelableArrayList<Parcelable>("values")
            // Keys and values are parallel lists, so a missing list or a length mismatch throws
            // IllegalStateException rather than pairing entries wrongly.
            check(keys != null && values != null && keys.size == values.size) {
                "Invalid bundle passed as restored state"
            }
            // LinkedHashMap keeps the saved order, and each key must really be a String or the
            // cast throws; keys [a, b] with values [1, 2] give {a=1, b=2}.
            val restored = LinkedHashMap<String, Any?>()
            for (i in keys.indices) {
                restored[keys[i] as String] = values[i]
            }
            return SavedStateHandle(restored)
        }

        @JvmStatic
        fun dispatchLifecycleEvent(activity: Activity, event: Lifecycle.Event) {
            // An activity that is not a LifecycleOwner receives nothing.
            if (activity is LifecycleOwner) {
                val lifecycle = activity.lifecycle
                // Only a LifecycleRegistry lifecycle receives the event. Activities with any other lifecycle are
                // silently skipped.
                if (lifecycle is LifecycleRegistry) {
                    (lifecycle as? LifecycleRegistry)?.handleLifecycleEvent(event)
                }
            }
        }

        @JvmStatic
        fun registerLifecycleDispatcher(activity: Activity) {
            // On API 29 and above, callbacks are also registered on the activity itself; the
            // report fragment below is added on every API level.
            if (Build.VERSION.SDK_INT >= 29) {
                activity.registerActivityLifecycleCallbacks(LifecycleCallbacks())
            }

            val frag = "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag"
            val fragmentManager = activity.fragmentManager
            // The tag lookup means repeated calls add at most one report fragment to the
            // activity's fragment manager.
            if (fragmentManager.findFragmentByTag(frag) == null) {
                fragmentManager.beginTransaction()
                    .add(ReportFragment(), frag)
                    .commit()

                // Runs the commit now so the fragment is attached before this method returns, not
                // on a later main-thread pass.
                fragmentManager.executePendingTransactions()
            }
        }

        @JvmStatic
        fun deleteSurroundingTextSafely(
            inputConnection: InputConnection?,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            val lock = SpanRegistry.lock
            // Null inputs and negative lengths return false without any edit.
            if (editable == null || inputConnection == null || beforeLength < 0 || afterLength < 0) {
                return false
            }

            var selectionStart = Selection.getSelectionStart(editable)
            var selectionEnd = Selection.getSelectionEnd(editable)

            // Only can delete when no selection exists.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }

            // Code-point mode walks whole characters and will not split a surrogate pair; if
            // either walk ends at -1, the whole deletion is abandoned.
            if (inCodePoints) {
                val len = editable.length
                // 1. Move start backwards by whole code points; -1 marks a broken surrogate pair
                var remainingBefore = Math.max(beforeLength, 0)
                var hasPendingHighSurgate = false
                if (selectionStart < 0 || len < selectionStart || remainingBefore < 0) {
                    selectionStart = -1
                } else {
                    while (true) {
                        if (remainingBefore == 0) break
                        // Example: text "a" plus an emoji (high surrogate at 1, low at 2), cursor
                        // 3, beforeLength 1: index 2 is low so the flag is set, then index 1 is
                        // high so the count drops to 0 and start stays at 1, covering the whole
                        // emoji.
                        selectionStart--
                        if (selectionStart < 0) { // underflow
                            // Running past the start of the text clamps to 0, unless half of a
                            // pair has already been consumed, which counts as broken.
                            selectionStart = if (hasPendingHighSurgate) -1 else 0
                            break
                        }
                        val currentChar = editable[selectionStart]
                        if (hasPendingHighSurgate) {
                            if (!Character.isHighSurrogate(currentChar)) {
                                selectionStart = -1
                                break
                            }
                            remainingBefore--
                            hasPendingHighSurgate = false
                        } else if (!Character.isSurrogate(currentChar)) {
                            remainingBefore--
                        } else if (Character.isHighSurrogate(currentChar)) {
                            // A high surrogate reached without first passing its low half is
                            // unpaired.
                            selectionStart = -1
                            break
                        } else {
                            hasPendingHighSurgate = true
                        }
                    }
                }

                // 2. Move end forwards by whole code points; -1 marks a broken surrogate pair
                var remainingAfter = Math.max(afterLength, 0)
                hasPendingHighSurgate = false
                if (selectionEnd < 0 || len < selectionEnd || remainingAfter < 0) {
                    selectionEnd = -1
                } else {
                    while (true) {
                        if (remainingAfter == 0) break
                        // Running past the end of the text clamps to len, unless a high surrogate
                        // is still waiting for its low half.
                        if (selectionEnd >= len) { // overflow
                            selectionEnd = if (hasPendingHighSurgate) -1 else len
                            break
                        }
                        val currentChar = editable[selectionEnd]
                        if (hasPendingHighSurgate) {
                            if (!Character.isLowSurrogate(currentChar)) {
                                selectionEnd = -1
                                break
                            }
                            remainingAfter--
                            selectionEnd++
                            hasPendingHighSurgate = false
                        } else if (!Character.isSurrogate(currentChar)) {
                            remainingAfter--
                            selectionEnd++
                        } else if (Character.isLowSurrogate(currentChar)) {
                            selectionEnd = -1
                            break
                        } else {
                            // A high surrogate is consumed but only counted once the matching low
                            // surrogate follows.
                            selectionEnd++
                            hasPendingHighSurgate = true
                        }
                    }
                }

                // A broken pair on either side returns false and deletes nothing.
                if (selectionStart == -1 || selectionEnd == -1) return false
            } else {
                // Plain mode counts UTF-16 units and only clamps to the text bounds: cursor 5,
                // before 3, after 10 and length 8 give the range 2 to 8.
                selectionStart = Math.max(selectionStart - beforeLength, 0)
                selectionEnd = Math.min(selectionEnd + afterLength, editable.length)
            }

            // Remove composing spans
            val spans = editable.getSpans(selectionStart, selectionEnd, IntDefaultContinuation::class.java)
            // Text is removed only when at least one IntDefaultContinuation span overlaps the
            // range, which then grows to cover each such span whole; with no such span, nothing is
            // removed and false is returned.
            if (!spans.isNullOrEmpty()) {
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    selectionStart = Math.min(spanStart, selectionStart)
                    selectionEnd = Math.max(spanEnd, selectionEnd)
                }
                // Clamped again because a span that is not attached reports -1 as its bounds, and
                // that must not reach delete.
                val finalStart = Math.max(selectionStart, 0)
                val finalEnd = Math.min(selectionEnd, editable.length)
                // The batch edit presents the deletion to the input connection as one grouped
                // change.
                inputConnection.beginBatchEdit()
                editable.delete(finalStart, finalEnd)
                inputConnection.endBatchEdit()
                return true
            }
            return false
        }
    }

    /**
     * Returns the array it was given, null included, without filtering.
     */
    fun filterInputs(filters: Array<InputFilter>?): Array<InputFilter>? = filters

    /**
     * These Boolean callbacks, like the later ones, do nothing.
     */
    fun onProfileChanged(modules: Boolean) {}
    fun onResultChanged(params: Boolean) {}

    override fun onDiagnostic() {
        // Kind 27 logs nothing, and every other kind writes the same debug line.
        when (kind) {
            27 -> {}
            else -> Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
        }
    }

    fun onCompressed(params: Boolean) {}

    override fun onResult(resultCode: Int, data: Any?) {
        when (kind) {
            27 -> {}
            else -> {
                // Codes with no name, such as 0 or 9, map to an empty message.
                val diagnosticCode = when (resultCode) {
                    1 -> "RESULT_INSTALL_SUCCESS"
                    2 -> "RESULT_ALREADY_INSTALLED"
                    3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                    4 -> "RESULT_NOT_WRITABLE"
                    5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                    6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                    7 -> "RESULT_IO_EXCEPTION"
                    8 -> "RESULT_PARSE_EXCEPTION"
                    10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                    11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                    else -> ""
                }

                // Codes 6, 7 and 8 carry the failure as data
                if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
                    // data must be a Throwable or null, or the cast throws ClassCastException; it
                    // is attached to the error entry.
                    Log.e("ProfileInstaller", diagnosticCode, data as Throwable?)
                } else {
                    // All other codes, unnamed ones included, go to the debug log without data.
                    Log.d("ProfileInstaller", diagnosticCode)
                }
            }
        }
    }

    fun onStateChanged(params: Boolean) {}

    fun onDispatchComplete() {}
}
