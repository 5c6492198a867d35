/*
 * An empty subclass of JPush's JCommonService that adds no behaviour of its own.
 */
package com.alrovio.news.jpush;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
