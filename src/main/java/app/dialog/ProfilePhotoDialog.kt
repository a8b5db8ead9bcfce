/*
 * Full-screen dialog for setting a profile picture: an image picked through either icon option is
 * previewed and its bytes uploaded through ProfilePictureViewModel, while a typed URL is
 * syntax-checked and posted to the server by SubmitClickListener. onCreateDialog builds the
 * binding, gets both view models from the fragment's store, sets up the window, wires click and
 * text listeners, and observes DeleteLogoViewModel's LiveData for progress, errors, toasts and
 * dismissal. The binding and view-model fields are lateinit and only set in onCreateDialog, so the
 * picker callback, the listeners and showError all rely on it having run first. When the fragment
 * is destroyed, the host activity reloads its profile picture.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.ApiUrls
import app.model.ProfileData
import app.monitor.CallbackDispatcher
import app.settings.ResultConsumer
import app.ui.binding.ProfilePhotoBinding
import app.layout.ViewUtils
import app.profile.DeleteLogoViewModel
import app.ui.dialogs.MiscClickListener
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import java.net.MalformedURLException
import java.net.URL
import obtetec.poc_3dinnotech.R
import obtetec.poc_3dinnotech.activity.MasterActivity
import obtetec.poc_3dinnotech.viewmodel.profile_picture.ProfilePictureViewModel
import obtetec.poc_3dinnotech.views.VideoOptionItemView
import androidx.viewbinding.ViewBindings
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Builds its whole UI in onCreateDialog rather than onCreateView, so the returned Dialog owns the
 * content view.
 */
class ProfilePhotoDialog : HiltDialogFragmentA() {
    lateinit var binding: ProfilePhotoBinding
    lateinit var viewModel: DeleteLogoViewModel
    lateinit var pictureModel: ProfilePictureViewModel

    /**
     * Receives the keyboard (IME) visibility as a boolean from the insets listener set up in
     * onCreateDialog.
     */
    @JvmField
    val callback = ResultConsumer(this, 1)

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is started. Only RESULT_OK with a non-null URI changes the preview and
     * uploads the picture.
     */
    @JvmField
    val photoPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A result with no Intent, or an Intent with no data URI, leaves the dialog
                // unchanged.
                val uri = result.data?.data
                if (uri != null) {
                    (binding.activityMasterMapImage as ImageView).setImageURI(uri)
                    binding.descriptionText.setVisibility(View.GONE)
                    binding.iconContainer.setVisibility(View.GONE)
                    binding.confirmButton.setVisibility(View.VISIBLE)
                    // Reads the whole picked file into a byte array, and use closes the stream
                    // before the upload is called; a null stream from the content resolver throws
                    // NullPointerException here.
                    pictureModel.uploadProfilePicture(requireContext().contentResolver.openInputStream(uri)!!.use { it.readBytes() })
                }
            }
        }

    /**
     * Order matters: the binding must exist before listeners and observers touch it, and the
     * window feature must be requested before the content view is set.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.dialog_profile_photo, null, false)
        // Looks up every required child view; missingId names the first one not found
        var missingId = 2131362108
        // The labelled block returns null at the first lookup that fails. For example, if the
        // fourth lookup finds nothing, missingId already holds the fourth ID when the block exits.
        val boundViews = run bind@{
            val relativeLayout = ViewBindings.findChildViewById<View>(view, 2131362108) as RelativeLayout? ?: return@bind null
            missingId = 2131362130
            val backButton = ViewBindings.findChildViewById<View>(view, 2131362130) as ImageButton? ?: return@bind null
            missingId = 2131362136
            val secondRelativeLayout = ViewBindings.findChildViewById<View>(view, 2131362136) as RelativeLayout? ?: return@bind null
            missingId = 2131362234
            val errorLayout = ViewBindings.findChildViewById<View>(view, 2131362234) as ConstraintLayout? ?: return@bind null
            missingId = 2131362235
            // Views looked up without being kept are still required; if one is absent, creating
            // the dialog fails.
            ViewBindings.findChildViewById<View>(view, 2131362235) as ConstraintLayout? ?: return@bind null
            missingId = 2131362291
            ViewBindings.findChildViewById<View>(view, 2131362291) as LinearLayout? ?: return@bind null
            missingId = 2131362343
            val urlInput = ViewBindings.findChildViewById<View>(view, 2131362343) as EditText? ?: return@bind null
            missingId = 2131362523
            val image = ViewBindings.findChildViewById<View>(view, 2131362523) as ImageView? ?: return@bind null
            missingId = 2131362610
            ViewBindings.findChildViewById<View>(view, 2131362610) as LinearLayout? ?: return@bind null
            missingId = 2131362896
            val iconContainer = ViewBindings.findChildViewById<View>(view, 2131362896) as LinearLayout? ?: return@bind null
            missingId = 2131362897
            val descriptionText = ViewBindings.findChildViewById<View>(view, 2131362897) as TextView? ?: return@bind null
            missingId = 2131362899
            val progressBar = ViewBindings.findChildViewById<View>(view, 2131362899) as ProgressBar? ?: return@bind null
            missingId = 2131363153
            ViewBindings.findChildViewById<View>(view, 2131363153) as TextView? ?: return@bind null
            missingId = 2131363190
            val errorText = ViewBindings.findChildViewById<View>(view, 2131363190) as TextView? ?: return@bind null
            missingId = 2131363191
            val errorContainer = ViewBindings.findChildViewById<View>(view, 2131363191) as LinearLayout? ?: return@bind null
            missingId = 2131363214
            ViewBindings.findChildViewById<View>(view, 2131363214) as TextView? ?: return@bind null
            missingId = 2131363218
            ViewBindings.findChildViewById<View>(view, 2131363218) as TextView? ?: return@bind null
            missingId = 2131363345
            ViewBindings.findChildViewById<View>(view, 2131363345) as LinearLayout? ?: return@bind null
            missingId = 2131363346
            val galleryOption = ViewBindings.findChildViewById<View>(view, 2131363346) as VideoOptionItemView? ?: return@bind null
            missingId = 2131363347
            val cameraOption = ViewBindings.findChildViewById<View>(view, 2131363347) as VideoOptionItemView? ?: return@bind null
            ProfilePhotoBinding(
                view as ConstraintLayout,
                relativeLayout, backButton, secondRelativeLayout, errorLayout, urlInput,
                image, iconContainer, descriptionText, progressBar, errorText,
                errorContainer, galleryOption, cameraOption
            )
        }
        if (boundViews == null) {
            // Turns the numeric ID into its resource name so the exception names the missing view.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = boundViews
        // The view is inflated with no parent, so it gets its layout params here so that it fills
        // the dialog.
        view.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Reports on every insets pass whether the keyboard is showing, and returns the insets
        // unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets -> callback.accept(insets.isVisible(WindowInsetsCompat.Type.ime())); insets }
        val store = viewModelStore
        val factory = defaultViewModelProviderFactory
        val provider = ViewModelProvider(store, factory)
        val modelClass = DeleteLogoViewModel::class
        val qualifiedName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // This key matches the one ViewModelProvider.get(Class) uses by default, so either kind of
        // lookup returns the same instance scoped to this fragment. qualifiedName is null only for
        // local or anonymous classes.
        viewModel = provider.get(
            "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName,
            modelClass.java
        )
        // Shares the same store and factory, so this instance lives as long as the fragment's
        // ViewModelStore.
        pictureModel = provider.get(ProfilePictureViewModel::class.java)
        // A fetched or uploaded picture is read back, so that the delete control deletes it on the server.
        pictureModel.picture.observe(this) { viewModel.start() }
        // FullScreenDialog passes the context with !!, so creating the dialog while the fragment
        // has no activity throws NullPointerException.
        val dialog: Dialog = FullScreenDialog(
            activity
        )
        // Must come before setContentView, because the window accepts feature requests only before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.setContentView(binding.root)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // -1 is MATCH_PARENT for both width and height.
        dialog.window!!.setLayout(-1, -1)
        dialog.window!!
            .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Lays content out behind the status bar and asks for dark status-bar icons, which suit
        // the transparent bar set below.
        dialog.window!!.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        // This flag is needed for the statusBarColor assignment to take effect.
        dialog.window!!
            .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog.window!!.statusBarColor = Color.TRANSPARENT
        // Runs once when the dialog is built; the picture observer above calls start again
        // whenever a picture value arrives.
        viewModel.start()
        val message = SpannableString(binding.descriptionText.getText())
        // Colours only the last character. For a 24-character text the span covers index 23 up to
        // 24. An empty text gives a start of -1, which makes setSpan throw
        // IndexOutOfBoundsException.
        message.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.link_purple)),
            message.length - 1,
            message.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.descriptionText.text = message
        //Show the File Picker When Click Icon Option
        binding.cameraOption.setOnIconContainerClickListener {
            // ACTION_GET_CONTENT with an image MIME type; both options feed the same launcher, so
            // previewing and uploading run the same way whichever one is tapped.
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            photoPickerLauncher.launch(intent)
        }

        //clear Iconoption and show EditText the url
        binding.urlInput.setOnFocusChangeListener { _, _ ->
            binding.descriptionText.setVisibility(View.GONE)
            binding.iconContainer.setVisibility(View.GONE)
        }

        binding.galleryOption.setOnIconContainerClickListener {
            // ACTION_PICK restricted to images, handled by the same result callback as the other
            // option.
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            photoPickerLauncher.launch(intent)
        }

        // Submit either closes a finished dialog or validates and posts the typed URL.
        binding.submitButton.setOnClickListener(SubmitClickListener())

        //Go Back
        binding.backButton.setOnClickListener { v: View? -> dismiss() }

        //set image as null, and delete the picture on the server
        binding.confirmButton.setOnClickListener {
            (binding.activityMasterMapImage as ImageView).setImageBitmap(null)
            // Restores the initial picker state. The confirm button uses INVISIBLE, which keeps
            // its layout space, not GONE.
            binding.descriptionText.setVisibility(View.VISIBLE)
            binding.iconContainer.setVisibility(View.VISIBLE)
            binding.confirmButton.setVisibility(View.INVISIBLE)
            // Hands the click to MiscClickListener with argument 4 after the preview has been
            // cleared.
            MiscClickListener(this, 4).onClick(it)
        }

        //Catch the url text
        binding.urlInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Get the text from the EditText
                val text = s.toString()
                // setBackground exists only from API 16, so on older devices the border is not
                // updated while typing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    binding.urlInput.setBackground(
                        if (text.isNullOrEmpty()) {
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.edit_text_profile_picture_border
                            )
                        } else {
                            // s.toString() is never null, so the check above only catches empty
                            // text. Non-empty text gets the empty-state border only when
                            // ViewUtils.isTextEmpty still reports the field empty; otherwise it
                            // gets the normal border.
                            if (ViewUtils.isTextEmpty(binding.urlInput)) {
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.edit_text_empty_profile_picture_border
                                )
                            } else {
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.edit_text_profile_picture_border
                                )
                            }
                        }
                    )
            }

            override fun afterTextChanged(s: Editable) {}
        })

        //Show or hide the loading indicator
        viewModel.loading.observe(
            this
        ) { show: Boolean ->
            binding.progressBar.setVisibility(if (show) View.VISIBLE else View.GONE)
        }

        // Only true dismisses; false leaves the dialog open.
        viewModel.result
            .observe(this) { success: Boolean ->
                if (success) {
                    dismiss()
                }
            }

        // A null message is shown as empty text.
        viewModel.message
            .observe(this) { message: String? ->
                 binding.errorText.setText(message)
            }

        viewModel.success
            .observe(this) { message: Boolean ->
                if (message) {
                    // When finished, this installs another dismiss listener on the back button. A
                    // true value always reveals errorContainer; false changes nothing.
                    if (viewModel.isFinished) {
                        binding.backButton.setOnClickListener(View.OnClickListener { v: View? ->
                            dismiss()
                        })
                    }
                    binding.errorContainer.setVisibility(View.VISIBLE)
                }
            }

        viewModel.clearUrl
            .observe(this) { clear: Boolean ->
                if (clear) {
                    // Clearing the text also fires onTextChanged. The explicit background then
                    // leaves the field in its initial state whatever border it had before,
                    // including the error border from showError.
                    binding.urlInput.setText("")
                    binding.urlInput.setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.edit_text_profile_picture_border
                        )
                    )
                }
            }

        // Observed with the fragment as lifecycle owner, so toasts are shown only while the
        // fragment is at least started.
        viewModel.toast
            .observe(this) { message: String ->
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
        return dialog
    }

    /**
     * Closing the dialog reloads the camera screen's profile picture; a camera screen that is being
     * destroyed with it loads nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        // requireActivity throws IllegalStateException if the fragment is detached, and the cast
        // throws ClassCastException under any host other than MasterActivity.
        val host = requireActivity() as MasterActivity
        if (!host.isDestroyed) host.loadProfilePicture()
    }

    /**
     * Dismisses the dialog from whatever view it is attached to.
     */
    inner class DismissClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            dismiss()
        }
    }

    /**
     * Class extends Dialog: Show the Dialog but with the option to dismiss when click on Back press
     */
    class FullScreenDialog(context: Context?) : Dialog(context!!) {
        /**
         * Dialog's default back handling cancels only when the dialog is cancelable; this override
         * always dismisses.
         */
        override fun onBackPressed() {
            dismiss()
        }
    }

    inner class SubmitClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Once the view model reports it is finished, Submit just closes the dialog without
            // checking the input.
            if (viewModel.isFinished) {
                dismiss()
            } else {
                if (ViewUtils.isTextEmpty(binding.urlInput)) {
                    // The inline error is used only when errorLayout is visible; otherwise the
                    // same message is shown as a short toast.
                    if (binding.errorLayout.getVisibility() == View.VISIBLE) {
                        showError(this@ProfilePhotoDialog, getString(R.string.input_is_empty))
                    } else {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.input_is_empty),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // Constructing a URL checks only syntax and a known protocol, with no network
                    // access; text without a scheme, such as a bare host name, throws
                    // MalformedURLException and is reported as an invalid link.
                    try {
                        //We send the url in order to check if it can be transformed in a URL
                        URL(binding.urlInput.getText().toString())
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                        if (binding.errorLayout.getVisibility() == View.VISIBLE) {
                            showError(this@ProfilePhotoDialog, getString(R.string.invalid_link))
                        } else {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.invalid_link),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        return
                    }

                    val model = viewModel
                    val url = binding.urlInput.getText().toString()
                    // Set before subscribing and cleared in both the success and the error
                    // callbacks, so it is true only while the request is pending. The success
                    // value is otherwise ignored and the dialog stays open.
                    model.uploadInProgress.postValue(true)
                    val request = ProfileData(url)
                    // subscribeOn(io) runs the request off the main thread, and
                    // observeOn(mainThread) delivers callbacks where a Toast can be shown. The
                    // Disposable is kept in the view model's disposables, not by this dialog.
                    model.disposables.add(
                        model.apiService.postUpdate(ApiUrls.baseUrl() + "/master/profilePic", request)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { model.uploadInProgress.postValue(false) },
                                { e ->
                                    model.uploadInProgress.postValue(false)
                                    // context is null once the fragment is detached; the error
                                    // toast is then skipped.
                                    context?.let {
                                        Toast.makeText(
                                            it,
                                            e.localizedMessage ?: e.toString(),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            )
                    )
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun showError(parentView: ProfilePhotoDialog, message: String) {
            // Shows the message inline, reveals the error container, and switches the input to the
            // error border; the caller must already have created the binding.
            parentView.binding.errorText.setText(message)
            parentView.binding.errorContainer.setVisibility(View.VISIBLE)
            parentView.binding.urlInput.setBackground(
                ContextCompat.getDrawable(parentView.requireContext(), R.drawable.edit_text_error)
            )
        }

        @JvmStatic
        fun rotateBitmap(bitmap: Bitmap, degree: Float?): Bitmap {
            val matrix = Matrix()
            // A null degree throws NullPointerException through !!.
            matrix.postRotate(degree!!)
            // Copies the full bitmap through the rotation matrix with filtering on. Rotating a
            // 400×300 bitmap by 90 degrees returns a 300×400 bitmap.
            return Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix,
                true
            )
        }
    }
}
