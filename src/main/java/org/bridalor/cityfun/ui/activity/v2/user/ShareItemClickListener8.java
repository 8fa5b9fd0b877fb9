/*
 * Fixes the target at 8, so only the screen and data id are passed.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

/** Share target 8 of the panel (numbered as share.SharePanel). */
final class ShareItemClickListener8 extends ShareItemClickListener {
    ShareItemClickListener8(SettingActivity host, int dataId) {
        super(host, dataId, 8);
    }
}
