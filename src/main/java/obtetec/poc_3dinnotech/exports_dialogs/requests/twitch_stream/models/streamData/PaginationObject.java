/*
 * Has no fields, so any JSON object mapped onto it is parsed and discarded.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.streamData;

public final class PaginationObject {
}
