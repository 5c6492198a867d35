package com.alrovio.news.uimodule.signin.signinwith;

import com.alrovio.news.base.BaseView;
import com.alrovio.news.base.Retryable;

public interface SigninWithContract {

    interface SigninPresenter extends Retryable {
        void signInWith(String openId, String headImage, String nickName, String platformType, String gender, String district);
    }

    interface SigninView extends BaseView {
        /**
         * 初始化支付宝授权
         */
        void startAlipayAuth(String authInfo);

        /**
         * 显示加载进度条
         *                
         * @param loading 加载or结束
         */
        void showLoading(boolean loading);

        /**
         * 登录成功
         * 
         * @param type 平台类型
         */
        void onSigninSuccess(String type);

        /**
         * 绑定微信
         *
         * @param openId 平台的openId
         * @param headImage 头像Url
         * @param nickName 昵称
         * @param platformType 平台
         * @param gender 性别
         * @param district 地区
         * @see SigninWithFragment#TYPE_WECHAT
         */
        void bindWechat(String openId, String headImage, String nickName, String platformType, String gender, String district);

        /**
         * 绑定支付宝
         * 
         * @param authCode 支付宝授权码
         */
        void bindAlipay(String authCode);
    }

}
