/*
 * Fixes the target at 3, so only the screen and data id are passed.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

/** Share target 3 of the panel (numbered as share.SharePanel). */
final class ShareItemClickListener3 extends ShareItemClickListener {
    ShareItemClickListener3(SettingActivity host, int dataId) {
        super(host, dataId, 3);
    }
}
