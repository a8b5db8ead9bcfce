/*
 * Builds the account-deletion screen by hand. It inflates the layout and stops with a
 * NullPointerException naming the first required child that is absent. It then wraps the root, two
 * RelativeLayout buttons and a progress bar in DeleteAccountBinding and applies insets. Finally it
 * attaches click listeners to both buttons and observers to the view model's deleting and
 * deletionState LiveData, each given this activity.
 */
package obtetec.poc_3dinnotech.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import app.activity.UiUpdateObserver
import app.config.AppPreferences
import app.databinding.DeleteAccountBinding
import app.deletion.DeletionViewModel
import app.dialog.ResultDispatchObserver
import app.media.ProtoMapper
import app.ui.dialogs.ActionClickListener3
import app.ui.dialogs.DialogActionClickListener
import app.layout.ViewUtils
import app.ui.views.ViewFinder as ViewLookup

class DeleteAccountActivity : InjectableActivity() {

    companion object {
        /**
         * It is set on every onCreate, and reading it before the first one throws
         * UninitializedPropertyAccessException.
         */
        lateinit var preferences: AppPreferences
    }

    lateinit var binding: DeleteAccountBinding
    lateinit var viewModel: DeletionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = AppPreferences.getInstance()
        val view: View = layoutInflater.inflate(2131558432, null, false)

        // Every required child must exist; the first missing one is reported by its resource name
        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        val firstButton = ViewLookup.findChildViewById(2131362201, view) as RelativeLayout? ?: missingView(2131362201)
        val secondButton = ViewLookup.findChildViewById(2131362275, view) as RelativeLayout? ?: missingView(2131362275)
        // These lookups keep no reference; they only make onCreate fail with the missing view's
        // resource name.
        ViewLookup.findChildViewById(2131362280, view) as TextView? ?: missingView(2131362280)
        ViewLookup.findChildViewById(2131362281, view) as NestedScrollView? ?: missingView(2131362281)
        ViewLookup.findChildViewById(2131362282, view) as TextView? ?: missingView(2131362282)
        ViewLookup.findChildViewById(2131362420, view) as LinearLayout? ?: missingView(2131362420)
        ViewLookup.findChildViewById(2131362456, view) ?: missingView(2131362456)
        ViewLookup.findChildViewById(2131362478, view) as LinearLayout? ?: missingView(2131362478)
        ViewLookup.findChildViewById(2131362814, view) as TextView? ?: missingView(2131362814)
        val progressBar = ViewLookup.findChildViewById(2131362899, view) as ProgressBar? ?: missingView(2131362899)

        // The inflated root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        binding = DeleteAccountBinding(root, firstButton, secondButton, progressBar, 1)
        setContentView(root)

        // This must follow the binding assignment, since it reads binding.rootLayout.
        ViewUtils.applyInsets(binding.rootLayout as ConstraintLayout, 7, ProtoMapper())

        // A ViewModelProvider scoped to this activity returns the same DeletionViewModel across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(DeletionViewModel::class.java)

        (binding.secondButton as RelativeLayout).setOnClickListener(ActionClickListener3(this, 3))
        (binding.firstButton as RelativeLayout).setOnClickListener(DialogActionClickListener(this, 3))

        // Both observers are tied to this activity's lifecycle and are removed when it is
        // destroyed.
        viewModel.deleting.observe(this, UiUpdateObserver(this, 2))
        viewModel.deletionState.observe(this, ResultDispatchObserver(this, 1))
    }
}
