/*
 * Fetches the whole catalogue with one synchronous OkHttp GET off the main thread and parses it
 * with Gson. It writes every type and then every channel through insertCollect. Any failure on the
 * way, whether network, parsing or database, is logged and swallowed. onPostExecute then
 * broadcasts ACTION_CHANNEL_UPDATE on the main thread whether or not anything was stored, so
 * receivers must reread the tables rather than assume the data changed.
 */
package org.bridalor.cityfun;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.bridalor.cityfun.activity.frament.ChannelActions;
import org.bridalor.cityfun.constants.ShareConstants;
import org.bridalor.cityfun.model.Channel;
import org.bridalor.cityfun.model.ChannelType;
import org.bridalor.cityfun.sqlite.SQLiteChannel;
import org.bridalor.cityfun.sqlite.SQLiteChannelType;
import org.bridalor.cityfun.util.AppLogger;

/**
 * Loads the channel catalogue (types and channels) from the server into the ChannelType and
 * Channel tables; a channel already stored keeps the user's subscription.
 */
class ChannelLoadTask extends AsyncTask<Void, Void, Void> {
    private final Context context;

    ChannelLoadTask(WelComeActivity activity) {
        // Keeps the application context, so the task does not hold on to the welcome screen after
        // that screen closes.
        context = activity.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        Request request = new Request.Builder().url(ShareConstants.baseUrl + "api/channel/getall").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // A response whose result is false stores nothing, but the broadcast still follows.
            if (json.get("result").getAsBoolean()) {
                JsonObject data = json.getAsJsonObject("data");
                Gson gson = new Gson();
                SQLiteChannelType types = new SQLiteChannelType(context);
                for (ChannelType type : gson.fromJson(data.get("types"), ChannelType[].class)) {
                    types.insertCollect(type);
                }
                SQLiteChannel channels = new SQLiteChannel(context);
                for (Channel channel : gson.fromJson(data.get("channels"), Channel[].class)) {
                    channels.insertCollect(channel);
                }
            }
        } catch (Exception e) {
            AppLogger.log("频道加载失败:" + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        context.sendBroadcast(new Intent(ChannelActions.ACTION_CHANNEL_UPDATE));
    }
}
