/*
 * A Gson type token that keeps the generic MutableList<PlayingProtocolModel> type for
 * deserialization.
 */
package obtetec.poc_3dinnotech.activity

import com.google.gson.reflect.TypeToken
import obtetec.poc_3dinnotech.exports_dialogs.requests.ams.player.PlayingProtocolModel

class PlayingProtocolListType : TypeToken<MutableList<PlayingProtocolModel>>()
