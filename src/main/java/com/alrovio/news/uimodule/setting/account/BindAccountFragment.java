/*
 * Shows a fixed list of four social platforms and marks which ones are bound to the signed-in
 * account. On creation it loads the bound keys through AccountPresenter, but only when the user is
 * signed in. Tapping an unbound row starts a platform login in the embedded SigninWithFragment,
 * and its success callback flips that row to bound. Rows are matched by their platform key string
 * alone.
 */
package com.alrovio.news.uimodule.setting.account;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alrovio.news.R;
import com.alrovio.news.base.BaseFragment;
import com.alrovio.news.util.MemberUtil;
import com.alrovio.news.data.vo.YError;
import com.alrovio.news.uimodule.signin.signinwith.SigninWithFragment;
import com.alrovio.news.view.MeItemView;
import com.alrovio.news.view.NoticeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定社交账号
 */
public class BindAccountFragment extends BaseFragment implements AccountContract.View2 {

  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerView;
  @BindView(R.id.noticeview)
  NoticeView mNoticeView;
  private AccountPresenter bindPresenter;
  private SigninWithFragment signinFragment;
  private AccountAdapter accountAdapter;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_bind_account;
  }

  @Override protected void initView(LayoutInflater inflater, ViewGroup container) {
    this.bindPresenter = AccountPresenter.create(this);
    // The sign-in child fragment must exist in this layout; it does the actual platform login and
    // reports the key on success.
    this.signinFragment = (SigninWithFragment) childFragmentManager.findFragmentById(R.id.signinwith_fragment);
    signinFragment.setOnSigninSuccListener(this::onSigninSuccess);
    setupRecyclerView();
    // Signed-out users get an empty list and no request.
    if (MemberUtil.isSignedIn(context))
      bindPresenter.loadBindList();
  }

  private void onSigninSuccess(String bindKey) {
    // A probe item carrying only the key; AccountItem.equals compares keys only, so contains and
    // indexOf find the real row, e.g. key "2" finds the SINA row. An unknown key changes nothing.
    AccountItem target = new AccountItem(bindKey);
    List<AccountItem> list = accountAdapter.getData();
    if (list.contains(target)) {
      int index = list.indexOf(target);
      // 将绑定成功绑定为true
      list.get(index).setBound(true);
      accountAdapter.notifyItemChanged(index);
    }
  }

  private void setupRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    // Starts with no rows; showBindList fills it.
    accountAdapter = new AccountAdapter(null);
    mRecyclerView.setAdapter(accountAdapter);
    accountAdapter.setOnItemClickListener(this::onItemClick);
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    AccountItem item = accountAdapter.getData().get(position);
    // Bound rows ignore taps, so a platform cannot be bound twice from here.
    if (item.isBound())
      return;
    signinFragment.loginWithPlatform(item.getPlatform());
  }

  /**
   * 展示已绑定账号列表
   *
   * @param boundAccountList 已绑定账号类型列表
   */
  @Override
  public void showBindList(List<String> boundAccountList) {
    List<AccountItem> itemList = new ArrayList<>();

    // The keys are fixed here: with boundAccountList ["0", "2"], the WEIXIN and SINA rows come out
    // bound and the QQ and ALIPAY rows unbound. addData appends to any rows already present.
    itemList.add( new AccountItem("QQ", SHARE_MEDIA.QQ, "1", boundAccountList.contains("1")));
    itemList.add(new AccountItem("新浪微博", SHARE_MEDIA.SINA, "2", boundAccountList.contains("2")));
    itemList.add(new AccountItem("微信", SHARE_MEDIA.WEIXIN, "0", boundAccountList.contains("0")));
    itemList.add(new AccountItem("支付宝", SHARE_MEDIA.ALIPAY, "3", boundAccountList.contains("3")));
    accountAdapter.addData(itemList);
  }


  @Override
  public void showError(YError e) {
    // Retry simply reruns the load.
    mNoticeView.setError(e).setOnRetryClickListener(v -> {
      bindPresenter.loadBindList();
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Tears down pending loads so no result reaches the destroyed views.
    bindPresenter.retry();
  }

  @Override
  public void setLoading(boolean loading) {
    if (loading)
      mNoticeView.showLoadingError();
    else
      mNoticeView.clearError();
  }

  private static class AccountAdapter extends BaseQuickAdapter<AccountItem, BaseViewHolder> {

    public AccountAdapter(@Nullable List<AccountItem> data) {
      super(R.layout.list_item_bind_account, data);
    }

    @Override protected void convert(BaseViewHolder helper, AccountItem item) {
      bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder itemView, AccountItem data) {
      MeItemView accountView = itemView.getView(R.id.me_item);
      accountView.setTitle(data.getName());
      // A bound row shows "already bound" as hint with no value, and an unbound row shows "not
      // bound" as value with no hint, so each state clears the other's text on recycled views.
      if (data.isBound()) {
        accountView.setValueHint("已经绑定");
        accountView.setValue(null);
      } else {
        accountView.setValueHint(null);
        accountView.setValue("未绑定");

      }
    }
  }

  private static class AccountItem {

    String name;
    String id;
    boolean bound;
    private SHARE_MEDIA platform;

    /**
     * Only for lookups by key; name and platform stay null.
     */
    private AccountItem(String id) {
      this.id = id;
    }

    private AccountItem(String name, SHARE_MEDIA platform, String id, boolean bound) {
      this.name = name;
      this.id = id;
      this.bound = bound;
      this.platform = platform;
    }

    private String getName() {
      return name;
    }

    private boolean isBound() {
      return bound;
    }

    private String getId() {
      return id;
    }

    private AccountItem setBound(boolean bound) {
      this.bound = bound;
      return this;
    }

    public SHARE_MEDIA getPlatform() {
      return platform;
    }

    /**
     * Equality uses the key alone, and two null keys count as equal.
     */
    @Override public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      AccountItem that = (AccountItem) o;

      return getId() != null ? getId().equals(that.getId()) : that.getId() == null;
    }
  }

}
