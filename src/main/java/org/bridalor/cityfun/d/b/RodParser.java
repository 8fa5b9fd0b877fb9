/*
 * Each public method names the four keys one message type uses and hands them to parse, which
 * reads them into a fresh RodInfo. A missing key gives empty text, except the icon, which stays
 * null. Callers must check for null (the data was unreadable) and then isValid (the data was
 * readable but has no name or link) before using the result.
 */
package org.bridalor.cityfun.d.b;

import org.bridalor.cityfun.model.RodInfo;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the offer a red-packet or app message carries in its data (JSON, each type with its own
 * keys); bad data gives null.
 */
public class RodParser {

    /** Type 10, a red packet: name, icon, desc, url. */
    public RodInfo parseRodForChannel9(String data) {
        return parse(data, "name", "icon", "desc", "url");
    }

    /** Type 14, an exclusive: title, pic, content, link. */
    public RodInfo parseRodForChannel13(String data) {
        return parse(data, "title", "pic", "content", "link");
    }

    /** Type 15, a WeChat account: nick, avatar, intro, url. */
    public RodInfo parseRodForChannel14(String data) {
        return parse(data, "nick", "avatar", "intro", "url");
    }

    private RodInfo parse(String data, String name, String icon, String text, String url) {
        try {
            // Text that is not a JSON object throws here, and the catch returns null, so no
            // half-filled RodInfo escapes.
            JSONObject o = new JSONObject(data);
            RodInfo rod = new RodInfo();
            // optString without a fallback gives an empty string for a missing key, so the isEmpty
            // checks below never meet null.
            rod.setName(o.optString(name));
            rod.setIconUrl(o.optString(icon, null)); // none: no picture to load
            rod.setText(o.optString(text));
            rod.setUrl(o.optString(url));
            // a page needs at least the name and the link
            rod.setValid(!rod.getName().isEmpty() && !rod.getUrl().isEmpty());
            return rod;
        } catch (JSONException e) {
            return null;
        }
    }
}
