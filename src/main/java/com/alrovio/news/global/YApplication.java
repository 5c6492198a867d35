/*
 * Tinker's entry Application, which enables every Tinker feature and hands the app's lifecycle to
 * YApplicationLike.
 */
package com.alrovio.news.global;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class YApplication extends TinkerApplication {

    public YApplication() {
        // The delegate is named by a string, so renaming or moving YApplicationLike breaks this
        // silently.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.alrovio.news.global.YApplicationLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
