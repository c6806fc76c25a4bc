/*
 * Turns a click on a cart row's minus control into a message with code 4675. The message carries
 * the row position read from the clicked view's Integer tag and goes to the current ExActivity's
 * handler.
 */
package com.garrorix.dongyang.adapter;

import android.os.Message;
import android.view.View;

import com.garrorix.dongyang.activity.ExActivity;
import com.garrorix.dongyang.util.AppNavigator;

final class MinusClickListener
  implements View.OnClickListener
{
  final MyCartAdapter adapter;
  
  MinusClickListener(MyCartAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(View v)
  {
    ExActivity  curActivity = (ExActivity)AppNavigator.INSTANCE.getCurrentActivity();
    Message msg = new Message();
    msg.what = 4675;
    msg.arg1 = ((Integer)v.getTag()).intValue();
    curActivity.handler.sendMessage(msg);
  }
}
