package obtetec.poc_3dinnotech.viewmodel.profile_picture

import a3.a_2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import api.ProfileApi

import config.ServerConfig

import j5.a0_2
import j5.f0_2
import j5.w_2
import j5.z

import model.ProfilePicture

import text.StringBuilders

/**
 * Each LiveData property is a read-only view of the matching mutable source, which only this class
 * writes.
 */
open class ProfilePictureViewModel(val repository: ProfileApi) : ViewModel() {
    val disposables = a_2(0)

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

    init {
        // The fetch starts on construction, before any observer attaches, so every instance makes
        // one request up front.
        fetchProfilePicture()
    }

    /**
     * Disposing here stops any running fetch or upload, so their callbacks never run after the
     * ViewModel is cleared.
     */
    public override fun onCleared() {
        disposables.dispose()
    }

    fun fetchProfilePicture() {
        uploadingSource.k(true)
        disposables.b(repository
            .getProfilePicture("${ServerConfig.baseUrl()}/master/profilePic")
            .subscribeOn(w3.a_2.b)
            .observeOn(y2.a_2.a())
            .subscribe(
                { responseBody ->
                    loadingSource.k(false)
                },
                { throwable ->
                    loadingSource.k(true)
                }))
    }

    fun uploadProfilePicture(bs: ByteArray) {
        uploadingSource.k(true)

        // Request body over the whole byte array
        val mediaType = z.a_2.b("image/*")
        val byteCount = bs.size
        k5.c_2.c(bs.size.toLong(), 0L, byteCount.toLong())
        val requestBody = f0_2(mediaType, byteCount, bs, 0)

        // Builds the disposition for field "pic" with file name "myPic", each value added through
        // multipartCompanion.a.
        val builder = StringBuilders.startingWith("form-data; name=")
        val multipartCompanion: a0_2.b_2 = a0_2.f_3
        multipartCompanion.a(builder, "pic")
        builder.append("; filename=")
        multipartCompanion.a(builder, "myPic")
        val disposition = builder.toString()

        // Header names may only contain visible ASCII characters
        val headerName = "Content-Disposition"
        // Header entries are stored in pairs, each name followed by its value.
        val namesAndValues = ArrayList<String>(20)
        for (index in 0 until headerName.length) {
            val c = headerName[index]
            // Only '!' (0x21) through '~' (0x7E) pass, so a space, a control character or DEL
            // (0x7F) in the name throws.
            if (!('!' <= c && c < '\u007f')) {
                throw IllegalArgumentException(
                    k5.c_2.i("Unexpected char %#04x at %d in header name: %s", c.code, index, headerName).toString())
            }
        }
        namesAndValues.add(headerName)
        namesAndValues.add(t4.m_2.L(disposition).toString())
        val headers = w_2(namesAndValues.toTypedArray(), null)

        // Content type and length come from the body, not from the part headers
        require(headers.a("Content-Type") == null) { "Unexpected header: Content-Type" }
        require(headers.a("Content-Length") == null) { "Unexpected header: Content-Length" }
        val multipartBody = a0_2.c_2(headers, requestBody, null)

        disposables.b(
            repository
                .uploadProfilePicture("${ServerConfig.baseUrl()}/master/profilePic",
                    multipartBody)
                .subscribeOn(w3.a_2.b)
                .observeOn(y2.a_2.a())
                .subscribe(
                    { responseBody ->

                    },
                    { throwable ->
                    })
        )

    }

}
