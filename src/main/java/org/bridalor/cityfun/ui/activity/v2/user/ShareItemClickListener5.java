/*
 * Fixes the target at 5, so only the screen and data id are passed.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

/** Share target 5 of the panel (numbered as share.SharePanel). */
final class ShareItemClickListener5 extends ShareItemClickListener {
    ShareItemClickListener5(SettingActivity host, int dataId) {
        super(host, dataId, 5);
    }
}
