/*
 * Fixes the target at 7, so only the screen and data id are passed.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

/** Share target 7 of the panel (numbered as share.SharePanel). */
final class ShareItemClickListener7 extends ShareItemClickListener {
    ShareItemClickListener7(SettingActivity host, int dataId) {
        super(host, dataId, 7);
    }
}
