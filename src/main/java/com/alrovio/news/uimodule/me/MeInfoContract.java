/*
 * Lets a presenter toggle the signed-in layout and show a member; retry is the presenter's only
 * operation.
 */
package com.alrovio.news.uimodule.me;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.Member;

public interface MeInfoContract {

    interface View2 extends BaseView{

        void showSignedIn(boolean signedIn);

        void showMember(Member member);

    }

    interface Presenter extends Retryable {

    }
}
