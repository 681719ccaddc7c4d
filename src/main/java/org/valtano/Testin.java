/*
 * Initializes the Testin agent SDK with a fixed app key and channel id from a caller's Context.
 */
package org.valtano;

import android.content.Context;

import com.testin.agent.TestinAgent;

/**
 * 第三方平台-Testin
 */
public class Testin {

  private static final String AppKey = "YOUR_TESTIN_APP_KEY";
  /**
   * Channel id passed with the app key on each initialization call.
   */
  private static final String channel_id = "lanlingwang_uc";

  public static void Init(Context context) {
    TestinAgent.init(context, AppKey, channel_id);
  }

}
