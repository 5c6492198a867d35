package com.alrovio.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alrovio.news.data.Event;
import com.alrovio.news.util.NetworkUtils;
import com.alrovio.news.util.RxBus;

/**
 * Listens for connectivity changes: keeps NetworkUtils.isConnected current and posts
 * Event 300 (EVEMT_NET_CHANGED) with the new NetworkUtils.NetworkType on RxBus. The caller
 * unregisters the returned receiver from the same context.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    /**
     * Registers a new receiver on the context and returns it.
     */
    public static NetWorkStateReceiver register(Context context) {
        NetWorkStateReceiver receiver = new NetWorkStateReceiver();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(context);
        RxBus.getInstance().post(new Event<>(Event.EVEMT_NET_CHANGED, type));
    }
}
