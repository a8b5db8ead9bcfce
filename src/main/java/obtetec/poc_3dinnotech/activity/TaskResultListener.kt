/*
 * Reads and discards a completed string task's result, catching and ignoring the exception a
 * failed task throws.
 */
package obtetec.poc_3dinnotech.activity

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class TaskResultListener : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        try {
            val result = task.result
        } catch (e: Exception) {
            // swallow silently
        }
    }
}
