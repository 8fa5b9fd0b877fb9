/*
 * Turns Gson JsonObject server responses into app beans (channels, topics, messages, comment
 * threads, a view count and a topic image path). Each public method first reads the top-level
 * boolean "result" and only then reads "data". A failed response gives null from the list parsers,
 * 0 from parseMessageLookNumber and an empty string from parseTopicPageInfo. parseComments hands
 * each reply object to parseCommentChild. No state is kept between calls.
 */
package org.bridalor.cityfun.utils;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.bean.Channel;
import org.bridalor.cityfun.bean.CommentChild;
import org.bridalor.cityfun.bean.CommentGroup;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.bean.TopicWrap;

public final class ParseUtil {

    /**
     * The private constructor stops instances; every member is static.
     */
    private ParseUtil() {
    }

    /**
     * parse Channel list from jsonObject
     */
    public static List<Channel> parseChannel(JsonObject jsonObject) {
        // The response must carry a boolean "result". A false value yields null rather than an
        // empty list, so callers can tell a failed call from a call that returned no channels.
        if(!jsonObject.get("result").getAsBoolean()) {
            return null;
        }
        else {
            // Logs whether "data" is JSON null. When "result" is true, the next line still needs
            // "data" to be an array.
            LogUtil.d("parse" + jsonObject.get("data").isJsonNull());

            JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();

            List<Channel> channels = new ArrayList<>();

            // The id, name, ename and pos of each channel are copied by hand, and pos is read as
            // an int.
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject json = jsonArray.get(i).getAsJsonObject();
                Channel channel = new Channel();
                channel.setId(json.get("id").getAsString());
                channel.setName(json.get("name").getAsString());
                channel.setEname(json.get("ename").getAsString());
                channel.setPos(json.get("pos").getAsInt());

                // "category" must be an array. Gson builds each Category by matching its fields to
                // the element's keys.
                JsonArray categoryArray = json.get("category").getAsJsonArray();
                List<Category> categories = new ArrayList<Category>();
                for (int j = 0; j < categoryArray.size(); j++) {
                    Gson gson = new Gson();
                    categories.add(gson.fromJson(categoryArray.get(j), Category.class));
                }
                channel.setCategories(categories);
                channels.add(channel);
            }
            return channels;
        }
    }

    /**
     * parse Topic from jsonObject
     */
    public static List<TopicWrap> parseTopic(JsonObject jsonObject){
        // Unlike parseChannel, this accepts a null response and returns null for it.
        if (jsonObject == null|| !jsonObject.get("result").getAsBoolean()){
            return null;
        }else{
            List<TopicWrap> topics = new ArrayList<>();

            // Topics sit one level deeper than channels, in the "sdata" array inside the "data"
            // object.
            JsonArray data = jsonObject.get("data").getAsJsonObject().get("sdata").getAsJsonArray();
            for (JsonElement temp: data
                    ) {
                TopicWrap topic = new TopicWrap();
                // subion and number are read as longs and isorder as an int. All of these keys
                // must be present and non-null.
                topic.setSubion(temp.getAsJsonObject().get("subion").getAsLong());
                topic.setNumber(temp.getAsJsonObject().get("number").getAsLong());
                topic.setIsorder(temp.getAsJsonObject().get("isorder").getAsInt());
                topic.setMid(temp.getAsJsonObject().get("mid").getAsString());
                // channelid may be JSON null, and then the setter is skipped and the field keeps
                // its default. The key itself must still be present, because isJsonNull is called
                // on the result of get.
                if(!temp.getAsJsonObject().get("channelid").isJsonNull()){
                    topic.setChannelid(temp.getAsJsonObject().get("channelid").getAsString());
                }
                topic.setIcon(temp.getAsJsonObject().get("icon").getAsString());
                topics.add(topic);
            }
            return topics;
        }
    }

    /**
     * parse Message from jsonObject
     */
    public static List<Message> parseMessage(JsonObject jsonObject){
        if (jsonObject == null|| !jsonObject.get("result").getAsBoolean()){
            return null;
         }
        else {
            List<Message> messages = new ArrayList<>();
            // "data" is an array of groups, and each group holds its own "data" array. The
            // messages are flattened in order, so [{data:[m1,m2]},{data:[m3]}] becomes [m1,m2,m3].
            JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();

            for (JsonElement temp : jsonArray) {
                JsonArray mJsonArray = temp.getAsJsonObject().get("data").getAsJsonArray();
                for (JsonElement msg : mJsonArray) {
                    JsonObject json = msg.getAsJsonObject();
                    messages.add(new Gson().fromJson(json, Message.class));
                }
            }
            return messages;
        }
    }

    /**
     * parse comments from jsonObject
     */
    public static List<Pair<CommentGroup, List<CommentChild>>> parseComments(JsonObject jsonObject){
        // Stays null for a null or failed response and when "data" is JSON null. An empty "data"
        // array gives an empty list.
        ArrayList<Pair<CommentGroup, List<CommentChild>>> finalData = null;

        if (jsonObject != null&& jsonObject.get("result").getAsBoolean()) {

            if (!jsonObject.get("data").isJsonNull()){
                finalData = new ArrayList<>();
                JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                for (JsonElement temp : jsonArray
                        ) {
                    JsonObject parent = temp.getAsJsonObject();

                    CommentGroup group = new CommentGroup();

                    // Every group key read below is required. A missing key makes get return null
                    // and the getter call then throws.
                    group.setId(parent.get("id").getAsLong());
                    group.setPtype(parent.get("ptype").getAsInt());
                    group.setArticleid(parent.get("articleid").getAsString());
                    group.setChannelid(parent.get("channelid").getAsString());
                    group.setMsgid(parent.get("msgid").getAsString());
                    group.setAtid(parent.get("atid").getAsString());
                    group.setUid(parent.get("uid").getAsString());
                    group.setContent(parent.get("content").getAsString());
                    group.setPraize(parent.get("praize").getAsInt());
                    group.setIscheck(parent.get("ischeck").getAsInt());
                    group.setMtime(parent.get("mtime").getAsLong());
                    group.setNickname(parent.get("nickname").getAsString());
                    group.setHead(parent.get("head").getAsString());
                    group.setAccount(parent.get("account").getAsString());
                    group.setIspraize(parent.get("ispraize").getAsInt());


                    List<CommentChild> children = new ArrayList<>();
                    // This log reads "rdata" only when the key is present, so a group without that
                    // key logs rather than throwing.
                    LogUtil.d(parent.has("rdata")+""+(parent.has("rdata") && parent.get("rdata").isJsonNull()));
                    // Replies are read only when "rdata" is present and is an array. A missing,
                    // null or non-array "rdata" leaves the group with an empty child list.
                    if(parent.has("rdata") && !parent.get("rdata").isJsonNull() && parent.get("rdata").isJsonArray()){
                        JsonArray ja = parent.get("rdata").getAsJsonArray();
                        for (JsonElement temp2: ja
                             ) {
                            JsonObject child = temp2.getAsJsonObject();
                            CommentChild commentChild = parseCommentChild(child);
                            if (commentChild != null){
                                children.add(commentChild);
                            }
                        }
                    }
                    // Each pair holds a group and its replies, and groups keep their order from
                    // the response.
                    finalData.add(new Pair<>(group, children));
                }
            }
        }
        return finalData;
    }

    /**
     * parse commentChild from jsonObject
     */
    public static CommentChild parseCommentChild(JsonObject child) {
        // A null input gives null. Otherwise id, commentid, content, mtime and the "udata" object
        // are all required.
        CommentChild commentChild = null;
        if (child != null ){
            commentChild = new CommentChild();
            commentChild.setId(child.get("id").getAsLong());
            commentChild.setCommentid(child.get("commentid").getAsLong());
            commentChild.setContent(child.get("content").getAsString());
            commentChild.setMtime(child.get("mtime").getAsLong());

            // "udata" is the object for the user who wrote the reply, and its uid, nickname and
            // head fill the u-prefixed fields.
            JsonObject u = child.get("udata").getAsJsonObject();

            commentChild.setUuid(u.get("uid").getAsString());
            commentChild.setUnickName(u.get("nickname").getAsString());
            commentChild.setUhead(u.get("head").getAsString());

            // Here "rdata" is a single object for the user being replied to, not an array as it is
            // at group level. When it is absent or JSON null, the r-prefixed fields stay unset.
            JsonElement r = child.get("rdata");
            if (r != null && !r.isJsonNull()){
                JsonObject r2 = r.getAsJsonObject();
                if(r2 != null && !r2.isJsonNull()){
                    commentChild.setRuid(r2.get("uid").getAsString());
                    commentChild.setRnickName(r2.get("nickname").getAsString());
                    commentChild.setRhead(r2.get("head").getAsString());
                }
            }
        }
        return commentChild;
    }

    /**
     * parse message look number
     */
    public static Long parseMessageLookNumber(JsonObject jsonObject){
        // Stays 0 when the response is null, fails or has an empty "data" array.
        Long finalData = 0L;

        if (jsonObject != null && jsonObject.get("result").getAsBoolean()) {
                JsonArray data = jsonObject.get("data").getAsJsonArray();
                // Only the "number" of the first element is used; any later elements are ignored.
                finalData = data.size() > 0 ? (data.get(0).getAsJsonObject().get("number").getAsLong()) : 0;
        }
        return finalData;
    }

    /**
     * parse topic page info
     */
    public static String parseTopicPageInfo(JsonObject jsonObject){
        // An empty string is the result for a null or failed response.
        String finalData = "";
        if (jsonObject != null && jsonObject.get("result").getAsBoolean()) {
            JsonObject data = jsonObject.get("data").getAsJsonObject();
            // "path" comes from the top level, not from "data". It is joined to the first icon
            // with no separator, so path "p/" and icon "a.png" give "p/a.png". An empty "icons"
            // array gives the path alone.
            String path = jsonObject.get("path").getAsString();
            JsonArray icons = data.get("icons").getAsJsonArray();
            String icon = icons.size() > 0 ? icons.get(0).getAsString(): "";
            finalData = path + icon;
        }
        return finalData;
    }
}
