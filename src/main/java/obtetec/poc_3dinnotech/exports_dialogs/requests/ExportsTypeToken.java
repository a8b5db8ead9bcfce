/*
 * Subclass that keeps List<PlayingProtocolModel> as a runtime Type for Gson, which type erasure
 * would otherwise lose.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import obtetec.poc_3dinnotech.exports_dialogs.requests.ams.player.PlayingProtocolModel;

class ExportsTypeToken extends TypeToken<List<PlayingProtocolModel>> {}
