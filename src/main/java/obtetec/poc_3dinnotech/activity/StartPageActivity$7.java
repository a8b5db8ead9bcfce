package obtetec.poc_3dinnotech.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import obtetec.poc_3dinnotech.exports_dialogs.requests.ams.player.PlayingProtocolModel;

import app.export.api.ExportApiRequest;
import app.settings.Export2;
import app.model2.ExportType;

public final class StartPageActivity$7 implements ExportApiRequest.RequestListener2 {
   public final StartPageActivity activity;
   public final LoginResponseHandler.ReturnCallback errorCallback;

   public StartPageActivity$7(StartPageActivity activity, LoginResponseHandler.ReturnCallback errorCallback) {
      this.activity = activity;
      this.errorCallback = errorCallback;
   }

   @Override
   public final void onResult(int responseCode, JSONObject response) {
      LoginResponseHandler.ReturnCallback callback = this.errorCallback;
      if (responseCode != 200 && responseCode != 201) {
         callback.run();
      } else {
         ArrayList<Export2> exportList = new ArrayList<>();

         try {
            JSONArray exportsArray = response.getJSONArray("exports");

            for(int index = 0; index < exportsArray.length(); ++index) {
               JSONObject exportObject = exportsArray.getJSONObject(index);
               long id = exportObject.getLong("id");
               ExportType type = ExportType.getByValue(exportObject.getInt("type"));
               int src = exportObject.getInt("src");
               String protocol = exportObject.getString("protocol");
               String host = exportObject.getString("host");
               Integer port;
               if (!exportObject.isNull("port")) {
                  port = exportObject.getInt("port");
               } else {
                  port = null;
               }

               String endpoint;
               if (!exportObject.isNull("endpoint")) {
                  endpoint = exportObject.getString("endpoint");
               } else {
                  endpoint = null;
               }

               String key;
               if (!exportObject.isNull("key")) {
                  key = exportObject.getString("key");
               } else {
                  key = null;
               }

               String exportStreamId;
               if (!exportObject.isNull("exportStreamId")) {
                  exportStreamId = exportObject.getString("exportStreamId");
               } else {
                  exportStreamId = null;
               }

               boolean isEnabled = exportObject.getBoolean("isEnabled");
               String fbPageId;
               if (!exportObject.isNull("fbPageId")) {
                  fbPageId = exportObject.getString("fbPageId");
               } else {
                  fbPageId = null;
               }

               String fbPageName;
               if (!exportObject.isNull("fbPageName")) {
                  fbPageName = exportObject.getString("fbPageName");
               } else {
                  fbPageName = null;
               }

               String fbGroupId;
               if (!exportObject.isNull("fbGroupId")) {
                  fbGroupId = exportObject.getString("fbGroupId");
               } else {
                  fbGroupId = null;
               }

               String fbGroupName;
               if (!exportObject.isNull("fbGroupName")) {
                  fbGroupName = exportObject.getString("fbGroupName");
               } else {
                  fbGroupName = null;
               }

               String fbUserId;
               if (!exportObject.isNull("fbUserId")) {
                  fbUserId = exportObject.getString("fbUserId");
               } else {
                  fbUserId = null;
               }

               String fbUserName;
               if (!exportObject.isNull("fbUserName")) {
                  fbUserName = exportObject.getString("fbUserName");
               } else {
                  fbUserName = null;
               }

               String fbVideoId;
               if (!exportObject.isNull("fbVideoId")) {
                  fbVideoId = exportObject.getString("fbVideoId");
               } else {
                  fbVideoId = null;
               }

               String fbVideoUrl;
               if (!exportObject.isNull("fbVideoUrl")) {
                  fbVideoUrl = exportObject.getString("fbVideoUrl");
               } else {
                  fbVideoUrl = null;
               }

               Boolean fbLiveChatEnabled;
               if (!exportObject.isNull("fbLiveChatEnabled")) {
                  fbLiveChatEnabled = exportObject.getBoolean("fbLiveChatEnabled");
               } else {
                  fbLiveChatEnabled = null;
               }

               String ytUserEmail;
               if (!exportObject.isNull("ytUserEmail")) {
                  ytUserEmail = exportObject.getString("ytUserEmail");
               } else {
                  ytUserEmail = null;
               }

               String ytChannelName;
               if (!exportObject.isNull("ytChannelName")) {
                  ytChannelName = exportObject.getString("ytChannelName");
               } else {
                  ytChannelName = null;
               }

               String ytVideoCategory;
               if (!exportObject.isNull("ytVideoCategory")) {
                  ytVideoCategory = exportObject.getString("ytVideoCategory");
               } else {
                  ytVideoCategory = null;
               }

               String ytVideoId;
               if (!exportObject.isNull("ytVideoId")) {
                  ytVideoId = exportObject.getString("ytVideoId");
               } else {
                  ytVideoId = null;
               }

               String ytVideoUrl;
               if (!exportObject.isNull("ytVideoUrl")) {
                  ytVideoUrl = exportObject.getString("ytVideoUrl");
               } else {
                  ytVideoUrl = null;
               }

               Boolean ytLiveChatEnabled;
               if (!exportObject.isNull("ytLiveChatEnabled")) {
                  ytLiveChatEnabled = exportObject.getBoolean("ytLiveChatEnabled");
               } else {
                  ytLiveChatEnabled = null;
               }

               String twitchUserId;
               if (!exportObject.isNull("twitchUserId")) {
                  twitchUserId = exportObject.getString("twitchUserId");
               } else {
                  twitchUserId = null;
               }

               String twitchChannelName;
               if (!exportObject.isNull("twitchChannelName")) {
                  twitchChannelName = exportObject.getString("twitchChannelName");
               } else {
                  twitchChannelName = null;
               }

               String twitchVideoURL;
               if (!exportObject.isNull("twitchVideoURL")) {
                  twitchVideoURL = exportObject.getString("twitchVideoURL");
               } else {
                  twitchVideoURL = null;
               }

               Boolean twitchLiveChatEnabled;
               if (!exportObject.isNull("twitchLiveChatEnabled")) {
                  twitchLiveChatEnabled = exportObject.getBoolean("twitchLiveChatEnabled");
               } else {
                  twitchLiveChatEnabled = null;
               }

               String exportLabel;
               if (!exportObject.isNull("exportLabel")) {
                  exportLabel = exportObject.getString("exportLabel");
               } else {
                  exportLabel = null;
               }

               String amsStreamTitle;
               if (!exportObject.isNull("amsStreamTitle")) {
                  amsStreamTitle = exportObject.getString("amsStreamTitle");
               } else {
                  amsStreamTitle = null;
               }

               String amsStreamDescription;
               if (!exportObject.isNull("amsStreamDescription")) {
                  amsStreamDescription = exportObject.getString("amsStreamDescription");
               } else {
                  amsStreamDescription = null;
               }

               String player;
               if (!exportObject.isNull("player")) {
                  player = exportObject.getString("player");
               } else {
                  player = null;
               }

               ArrayList<PlayingProtocolModel> playingProtocols;
               if (!exportObject.isNull("playingProtocols")) {
                  Gson gson = new Gson();
                  JSONArray playingProtocolsArray = exportObject.getJSONArray("playingProtocols");
                  Type listType = (new TypeToken<List<PlayingProtocolModel>>() {
                  }).getType();
                  playingProtocols = gson.fromJson(playingProtocolsArray.toString(), listType);
               } else {
                  playingProtocols = null;
               }

               exportList.add(new Export2(id, type, src, protocol, host, port, endpoint, key, exportStreamId, isEnabled, fbPageId, fbPageName, fbGroupId, fbGroupName, fbUserId, fbUserName, fbVideoId, fbVideoUrl, fbLiveChatEnabled, ytUserEmail, ytChannelName, ytVideoCategory, ytVideoId, ytVideoUrl, ytLiveChatEnabled, twitchUserId, twitchChannelName, twitchVideoURL, twitchLiveChatEnabled, exportLabel, amsStreamTitle, amsStreamDescription, player, playingProtocols));
            }
         } catch (Exception exception) {
         }

         StartPageActivity startPage = this.activity;
         if (startPage.showAmsExportsAndUseLogic) {
            // Count the enabled exports and remember the type of the last one.
            int enabledCount = 0;
            ExportType lastEnabledType = null;
            for (Export2 export : exportList) {
               if (export.exportEnabled) {
                  enabledCount++;
                  lastEnabledType = export.exportType;
               }
            }

            if (enabledCount == 1 && ExportType.CUSTOM_RTMP_AMS == lastEnabledType) {
               StartPageActivity.postExportRequest(startPage, "srt");
            } else if (exportList.isEmpty()) {
               if (Objects.equals(startPage.defaultAmsExportType, "srt")) {
                  StartPageActivity.postExportRequest(startPage, "srt");
               } else {
                  StartPageActivity.postExportRequest(startPage, (String)null);
               }
            } else {
               boolean hasEnabledExport = false;
               for (Export2 export : exportList) {
                  if (export.exportEnabled) {
                     hasEnabledExport = true;
                     break;
                  }
               }

               if (!hasEnabledExport) {
                  if (Objects.equals(startPage.defaultAmsExportType, "srt")) {
                     StartPageActivity.postExportRequest(startPage, "srt");
                  } else {
                     StartPageActivity.postExportRequest(startPage, (String)null);
                  }
               } else {
                  String enabledTypeName = "";

                  for (Export2 export : exportList) {
                     if (export.exportEnabled) {
                        enabledTypeName = export.exportType.getName();
                        break;
                     }
                  }

                  String requestType;
                  if (enabledTypeName.equalsIgnoreCase("srt")) {
                     requestType = "srt";
                  } else {
                     requestType = null;
                  }

                  StartPageActivity.postExportRequest(startPage, requestType);
               }
            }
         }

         callback.run();
      }

   }

   @Override
   public final void onError(String errorMessage) {
      this.errorCallback.run();
   }
}
