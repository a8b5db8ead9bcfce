/*
 * Turns the response of an exports-list request into Export2 objects and then, when the activity's
 * showAmsExports flag is set, chooses a protocol argument for LoginActivity.fetchExportEntry from
 * the enabled exports. The LoginActivity supplies that flag and defaultAmsExportType. The
 * LoginCompletionTask is the continuation: every way out of onResult and onError runs it exactly
 * once, so the caller proceeds whether the request failed, the body was malformed or export
 * selection ran. Nothing here waits for the export-entry request before running the callback.
 */
package obtetec.poc_3dinnotech.activity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import app.model2.ExportType
import app.settings.Export2
import app.export.api.ExportApiRequest
import obtetec.poc_3dinnotech.exports_dialogs.requests.ams.player.PlayingProtocolModel

class ExportsListCallback(activity: LoginActivity, callback: LoginCompletionTask) :
ExportApiRequest.RequestListener2 {
    /**
     * Only showAmsExports and defaultAmsExportType are read from the activity; none of its views
     * or UI methods are touched here.
     */
    val activity: LoginActivity
    val callback: LoginCompletionTask

    init{

        this.activity = activity
        this.callback = callback

    }

    override fun onResult(statusCode: Int, body: JSONObject?) {
        val completionCallback = this.callback
        // Only 200 and 201 count as success. Any other status, for example 204 or 404, skips
        // parsing and export selection and only continues the login flow.
        if (statusCode != 200 && statusCode != 201) {
            completionCallback.run()
            return
        }
        // Entries are added in array order. A missing required key (id, type, src, protocol, host
        // or isEnabled), a value that cannot be read as the requested type, or a null body throws
        // inside the try, which ends the loop. Entries parsed before the failing one stay in the
        // list and later ones are dropped; a null body leaves the list empty.
        val exports = ArrayList<Export2>()
        try{
            val jsonResponse = body
            val exportsArray = jsonResponse!!.getJSONArray("exports")
            var exportIndex = 0
            // Works as a loop over 0 until exportsArray.length(): continue goes on while the index
            // is in range, and break leaves once the index reaches the length.
            while (true){
                if (exportIndex < exportsArray.length()) {
                    val jsonExport = exportsArray.getJSONObject(exportIndex)
                    val id = jsonExport.getLong("id")
                    val type = ExportType.getByValue(jsonExport.getInt("type"))
                    val src = jsonExport.getInt("src")
                    val protocol = jsonExport.getString("protocol")
                    val host = jsonExport.getString("host")
                    // isNull is true both for an absent key and for a JSON null, so each optional
                    // field becomes a Kotlin null in either case instead of throwing.
                    val port = if (!jsonExport.isNull("port")) jsonExport.getInt("port") else null
                    val endpoint = if (!jsonExport.isNull("endpoint")) jsonExport.getString("endpoint") else null
                    val key = if (!jsonExport.isNull("key")) jsonExport.getString("key") else null
                    val exportStreamId = if (!jsonExport.isNull("exportStreamId")) jsonExport.getString("exportStreamId") else null
                    val isEnabled = jsonExport.getBoolean("isEnabled")
                    val fbPageId = if (!jsonExport.isNull("fbPageId")) jsonExport.getString("fbPageId") else null
                    val fbPageName = if (!jsonExport.isNull("fbPageName")) jsonExport.getString("fbPageName") else null
                    val fbGroupId = if (!jsonExport.isNull("fbGroupId")) jsonExport.getString("fbGroupId") else null
                    val fbGroupName = if (!jsonExport.isNull("fbGroupName")) jsonExport.getString("fbGroupName") else null
                    val fbUserId = if (!jsonExport.isNull("fbUserId")) jsonExport.getString("fbUserId") else null
                    val fbUserName = if (!jsonExport.isNull("fbUserName")) jsonExport.getString("fbUserName") else null
                    val fbVideoId = if (!jsonExport.isNull("fbVideoId")) jsonExport.getString("fbVideoId") else null
                    val fbVideoUrl = if (!jsonExport.isNull("fbVideoUrl")) jsonExport.getString("fbVideoUrl") else null
                    val fbLiveChatEnabled = if (!jsonExport.isNull("fbLiveChatEnabled")) jsonExport.getBoolean("fbLiveChatEnabled") else null
                    val ytUserEmail = if (!jsonExport.isNull("ytUserEmail")) jsonExport.getString("ytUserEmail") else null
                    val ytChannelName = if (!jsonExport.isNull("ytChannelName")) jsonExport.getString("ytChannelName") else null
                    val ytVideoCategory = if (!jsonExport.isNull("ytVideoCategory")) jsonExport.getString("ytVideoCategory") else null
                    val ytVideoId = if (!jsonExport.isNull("ytVideoId")) jsonExport.getString("ytVideoId") else null
                    val ytVideoUrl = if (!jsonExport.isNull("ytVideoUrl")) jsonExport.getString("ytVideoUrl") else null
                    val ytLiveChatEnabled = if (!jsonExport.isNull("ytLiveChatEnabled")) jsonExport.getBoolean("ytLiveChatEnabled") else null
                    val twitchUserId = if (!jsonExport.isNull("twitchUserId")) jsonExport.getString("twitchUserId") else null
                    val twitchChannelName = if (!jsonExport.isNull("twitchChannelName")) jsonExport.getString("twitchChannelName") else null
                    // The JSON key is twitchVideoURL, with a capital URL, and its value fills the
                    // twitchVideoWatchUrl slot.
                    val twitchVideoWatchUrl = if (!jsonExport.isNull("twitchVideoURL")) jsonExport.getString("twitchVideoURL") else null
                    val twitchLiveChatEnabled = if (!jsonExport.isNull("twitchLiveChatEnabled")) jsonExport.getBoolean("twitchLiveChatEnabled") else null
                    val exportLabel = if (!jsonExport.isNull("exportLabel")) jsonExport.getString("exportLabel") else null
                    val amsStreamTitle = if (!jsonExport.isNull("amsStreamTitle")) jsonExport.getString("amsStreamTitle") else null
                    val amsStreamDescription = if (!jsonExport.isNull("amsStreamDescription")) jsonExport.getString("amsStreamDescription") else null
                    val playerName = if (!jsonExport.isNull("player")) jsonExport.getString("player") else null
                    val playingProtocols = if ((!jsonExport.isNull("playingProtocols"))) {
                        // Gson parses the array's text into a list of PlayingProtocolModel; the
                        // anonymous TypeToken supplies the generic element type that a plain class
                        // literal would lose.
                        Gson().fromJson<ArrayList<PlayingProtocolModel>>(jsonExport.getJSONArray("playingProtocols").toString(), object : TypeToken<List<PlayingProtocolModel>>() {
                        }.getType())
                    } else null
                    // The arguments are positional, so their order must follow the Export2
                    // constructor. Swapping two values of the same type, such as two String?
                    // fields, would still compile and would put the data in the wrong place.
                    val exportItem = Export2(id, type, src, protocol, host, port, endpoint, key, exportStreamId, isEnabled, fbPageId, fbPageName, fbGroupId, fbGroupName, fbUserId, fbUserName, fbVideoId, fbVideoUrl, fbLiveChatEnabled, ytUserEmail, ytChannelName, ytVideoCategory, ytVideoId, ytVideoUrl, ytLiveChatEnabled, twitchUserId, twitchChannelName, twitchVideoWatchUrl, twitchLiveChatEnabled, exportLabel, amsStreamTitle, amsStreamDescription, playerName, playingProtocols)

                    exports.add(exportItem)
                    exportIndex++
                    continue
                }
                break
            }
        }
        catch (e: Exception) {
        }

        // Example of the selection. A single enabled CUSTOM_RTMP_AMS export sends "srt". Enabled
        // exports [X, Y], where X's type name is "SRT", send "srt". No enabled export with a
        // default of "srt" sends "srt". Every other case sends null.
        if (activity.showAmsExports) {
            var enabledExportsCount = 0
            // After the loop this holds the type of the last enabled export; it is used only when
            // exactly one export is enabled.
            var onlyEnabledExport: ExportType? = null
            for (export in exports){
                if (export.isEnabled) {
                    enabledExportsCount++
                    onlyEnabledExport = export.exportType
                }
            }

            if (((enabledExportsCount == 1) && (ExportType.CUSTOM_RTMP_AMS == onlyEnabledExport))) {
                LoginActivity.fetchExportEntry("srt")
            }
            else {
                // Reached when two or more exports are enabled, or when one is enabled but is not
                // CUSTOM_RTMP_AMS. Only the first enabled export in list order decides, and its
                // type name is compared ignoring case.
                val enabledExport = exports.firstOrNull { x -> x.isEnabled }
                if (enabledExport != null) {
                    val exportTypeName = enabledExport.exportType.getName()
                    LoginActivity.fetchExportEntry(if ((exportTypeName.equals("srt", ignoreCase = true))) "srt" else null)
                    completionCallback.run()
                    return
                }
                // With no enabled export the remote-config default decides, compared
                // case-sensitively, so a default of "SRT" sends null.
                LoginActivity.fetchExportEntry(if ((activity.defaultAmsExportType == "srt")) "srt" else null)
            }
        }

        completionCallback.run()
    }

    /**
     * A transport error also continues the login flow, with no exports parsed and no export entry
     * requested.
     */
    override fun onError(errorMessage: String?) {
        callback.run()
    }
}
