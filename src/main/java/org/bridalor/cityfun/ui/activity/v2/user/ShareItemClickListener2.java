/*
 * Fixes the target at 2, so only the screen and data id are passed.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

/** Share target 2 of the panel (numbered as share.SharePanel). */
final class ShareItemClickListener2 extends ShareItemClickListener {
    ShareItemClickListener2(SettingActivity host, int dataId) {
        super(host, dataId, 2);
    }
}
