/*
 * Fetches and uploads a profile picture at the master/profilePic endpoint through ProfileApi and
 * publishes the results as LiveData for the UI. Most mutable sources are exposed through a
 * read-only LiveData alias. A fetch starts as soon as the ViewModel is built. An upload sends
 * image bytes as a multipart form and replaces the shown picture with the server's response. Both
 * requests run on the io scheduler, deliver on the main thread, and are held in one
 * CompositeDisposable that is disposed when the ViewModel is cleared.
 */
package obtetec.poc_3dinnotech.viewmodel.profile_picture

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import api.ProfileApi

import app.api.ApiUrls

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import app.model.ProfileData as ProfilePicture

open class ProfilePictureViewModel(val repository: ProfileApi) : ViewModel() {
    /**
     * Holds both request subscriptions so that onCleared can cancel any still in flight.
     */
    val disposables = CompositeDisposable()

    val urlSource = MutableLiveData("")
    var url: LiveData<String> = urlSource

    val pictureSource = MutableLiveData<ProfilePicture?>()
    var picture: LiveData<ProfilePicture?> = pictureSource

    val loadingSource = MutableLiveData(false)
    var loading: LiveData<Boolean> = loadingSource

    val errorSource = MutableLiveData(false)
    var error: LiveData<Boolean> = errorSource

    val uploadingSource = MutableLiveData(false)
    var uploading: LiveData<Boolean> = uploadingSource

    var progressSource: MutableLiveData<Boolean> = MutableLiveData(false)

    var retryable = false
    var enabled = true
    var pendingUpload = false

    /**
     * Because the fetch runs during construction, loading is already true when the UI first
     * observes it.
     */
    init {
        fetchProfilePicture()
    }

    public override fun onCleared() {
        // After dispose, anything added to this CompositeDisposable is disposed at once, so later
        // fetch or upload calls have no effect.
        disposables.dispose()
    }

    fun fetchProfilePicture() {
        loadingSource.postValue(true)
        disposables.add(repository
            .getProfilePicture("${ApiUrls.baseUrl()}/master/profilePic")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { responseBody ->
                    pictureSource.postValue(responseBody.body())
                    loadingSource.postValue(false)
                },
                { throwable ->
                    errorSource.postValue(true)
                    // A failed fetch keeps the previous picture, and loading is still cleared so
                    // the UI does not wait forever.
                    loadingSource.postValue(false)
                }))
    }

    fun uploadProfilePicture(bs: ByteArray) {
        uploadingSource.postValue(true)

        // Request body over the whole byte array
        val mediaType = "image/*".toMediaTypeOrNull()
        // Offset 0 and length bs.size send every byte, so an empty array gives a zero-length body.
        val requestBody = bs.toRequestBody(mediaType, 0, bs.size)

        // Form field "pic" with file name "myPic"; content type and length come from the body
        val multipartBody = MultipartBody.Part.createFormData("pic", "myPic", requestBody)

        disposables.add(
            repository
                .uploadProfilePicture("${ApiUrls.baseUrl()}/master/profilePic",
                    multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { responseBody ->
                        pictureSource.postValue(responseBody.body())
                        // The upload response replaces the picture directly, so no second fetch is
                        // needed.
                        uploadingSource.postValue(false)
                    },
                    { throwable ->
                        errorSource.postValue(true)
                        uploadingSource.postValue(false)
                    })
        )

    }

}
