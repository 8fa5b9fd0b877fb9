/*
 * Fixes the target at 6, so only the screen and data id are passed.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

/** Share target 6 of the panel (numbered as share.SharePanel). */
final class ShareItemClickListener6 extends ShareItemClickListener {
    ShareItemClickListener6(SettingActivity host, int dataId) {
        super(host, dataId, 6);
    }
}
