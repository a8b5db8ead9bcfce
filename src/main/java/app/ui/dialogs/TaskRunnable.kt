package app.ui.dialogs

import androidx.fragment.app.FragmentManager
import app.contracts.ResultContract
import app.results.ResultCallback
import app.results.ResultRegistry
import app.state.FragmentHost

class TaskRunnable(
	@JvmField val firstObjArg: Any?,
	@JvmField val intArg: Int,
	@JvmField val kind: Int,
	@JvmField val secondObjArg: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            // The dialog is built from the export task's board and entry and shown under tag
            // "SbKeyGeneratorDlg".
            0 -> ShareInfoFragment(intArg, (firstObjArg as ExportTask).board, firstObjArg.exportEntry).show(
                secondObjArg as FragmentManager, "SbKeyGeneratorDlg"
            )
            else -> {
                firstObjArg as FragmentHost.HostResultRegistry
                val a = (secondObjArg as ResultContract.ImmediateResult).value
                // With no request key for intArg, the result is dropped.
                val key = firstObjArg.requestKeys[intArg]
                if (key != null) {
                    val r: ResultRegistry.CallbackEntry<*>? = firstObjArg.callbacks[key] as ResultRegistry.CallbackEntry<*>?
                    if (r != null && r.callback != null) {
                        val callback = r.callback as ResultCallback<Any?>
                        // Delivered only if the key was still in dispatching. Removing it keeps a
                        // second delivery out.
                        if (firstObjArg.dispatching.remove(key)) callback.onActivityResult(a)
                    } else {
                        // With no registered callback, the result is parked under its key in
                        // pendingResults.
                        firstObjArg.pendingKeys.remove(key)
                        firstObjArg.pendingResults.put(key, a)
                    }
                }
            }
        }
    }

}
