package app.ui.dialogs

import androidx.fragment.app.FragmentManager
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract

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
                // A result known at launch time goes to the registry under request code intArg.
                // With no request key for intArg the registry drops it, with no callback it parks
                // it as a pending result.
                (firstObjArg as ActivityResultRegistry).dispatchResult(
                    intArg, (secondObjArg as ActivityResultContract.SynchronousResult<*>).value
                )
            }
        }
    }

}
