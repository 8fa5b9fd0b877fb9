/*
 * Fixes the target at 1, so only the screen and data id are passed.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

/** Share target 1 of the panel (numbered as share.SharePanel). */
final class ShareItemClickListener1 extends ShareItemClickListener {
    ShareItemClickListener1(SettingActivity host, int dataId) {
        super(host, dataId, 1);
    }
}
