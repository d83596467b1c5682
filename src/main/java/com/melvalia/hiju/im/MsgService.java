/*
 * Empty subclass of the JPush common service that adds no behaviour of its own.
 */
package com.melvalia.hiju.im;

import cn.jpush.android.service.JCommonService;

public class MsgService extends JCommonService
{
}
