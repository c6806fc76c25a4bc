package com.garrorix.dongyang.adapter;

import android.os.Message;
import android.view.View;

import com.garrorix.dongyang.activity.ExActivity;
import com.garrorix.dongyang.util.AppNavigator;

/**
 * Handles the cart minus button by passing the tapped row to the current screen's handler.
 */
final class MinusClickListener
  implements View.OnClickListener
{
  final MyCartAdapter adapter;
  
  MinusClickListener(MyCartAdapter paramMyCartAdapter)
  {
    this.adapter = paramMyCartAdapter;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // Assumes the current activity is an ExActivity with a handler, and fails with a
    // ClassCastException otherwise.
    ExActivity  localExActivity = (ExActivity)AppNavigator.INSTANCE.getCurrentActivity();
    Message localMessage = new Message();
    // The receiving handler must recognise this code. arg1 carries the row position taken from the
    // button's tag.
    localMessage.what = 4675;
    localMessage.arg1 = ((Integer)paramView.getTag()).intValue();
    localExActivity.handler.sendMessage(localMessage);
  }
}
