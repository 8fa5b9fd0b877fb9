/*
 * Fixes the target at 4, so only the screen and data id are passed.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

/** Share target 4 of the panel (numbered as share.SharePanel). */
final class ShareItemClickListener4 extends ShareItemClickListener {
    ShareItemClickListener4(SettingActivity host, int dataId) {
        super(host, dataId, 4);
    }
}
