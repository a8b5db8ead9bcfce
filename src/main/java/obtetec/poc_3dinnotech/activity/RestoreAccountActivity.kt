/*
 * Shows the restore-account screen: it inflates a toolbar layout, pads its container by the window
 * insets, obtains a RestoreViewModel, and hands click handling and the view model's two LiveData
 * streams to helper listeners and observers tied to this activity.
 */
package obtetec.poc_3dinnotech.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ToolbarBinding
import app.ui.dialogs.DispatchClickListener2
import app.ui.dialogs.SecondaryClickListener
import app.config.AppPreferences
import restore.RestoreViewModel
import app.layout.ViewUtils
import app.activity.ActivityStateObserver
import app.activity.ActivityVisibilityObserver

class RestoreAccountActivity : RestoreAccountActivityBase() {

    lateinit var binding: ToolbarBinding
    lateinit var viewModel: RestoreViewModel

    companion object {
        /**
         * Static and set only in onCreate, so it is null until an instance of this activity has
         * been created.
         */
        @JvmField
        var preferences: AppPreferences? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        preferences = AppPreferences.getInstance()

        binding = ToolbarBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        // The container's padding is set to each side of the insets it receives.
        ViewUtils.applyWindowInsets(binding.containerGroup, 7) { v, insets -> v.setPadding(insets.left, insets.top, insets.right, insets.bottom) }

        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
            .get(RestoreViewModel::class.java)

        binding.secondaryView.setOnClickListener(DispatchClickListener2(this, 8))
        binding.contentRelative.setOnClickListener(SecondaryClickListener(this, 7))

        viewModel.restoringView.observe(this, ActivityVisibilityObserver(this, 4))
        viewModel.restoreStateView.observe(this, ActivityStateObserver(this, 3))
    }
}
