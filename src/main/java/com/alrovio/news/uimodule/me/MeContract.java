/*
 * Pairs a view that shows a member, a loading state, the login state and a sign-in redirect with a
 * presenter that fetches the member, edits the nickname, checks login state and logs out.
 */
package com.alrovio.news.uimodule.me;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;
import com.alrovio.news.data.vo.Member;

public interface MeContract {

    interface View2 extends BaseView{

        void showMember(Member member);

        void showLoading(boolean loading);

        void showLoggedIn(boolean loggedIn);

        void navigateToSignin();
    }

    interface Presenter extends Retryable {

        void updateNickname(String nickname);

        boolean isAnyEmpty(String... texts);

        void fetchMemberInfo();

        void refreshLoginState();

        void logout();
    }
}
