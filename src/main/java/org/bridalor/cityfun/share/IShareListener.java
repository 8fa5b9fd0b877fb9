/*
 * Reports a share's platform and whether it finished (true) or was cancelled (false).
 */
package org.bridalor.cityfun.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享结果
 */
public interface IShareListener {

    void shareFinished(SHARE_MEDIA platform, boolean isOK);
}
