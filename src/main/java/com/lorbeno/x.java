/*
 * Rewrites every touch event it receives into a cancel and leaves it unconsumed; the constructor
 * ignores its controller argument.
 */
package com.lorbeno;

import android.view.MotionEvent;
import android.view.View;

final class x
  implements View.OnTouchListener
{
  x(AdController controller) {}
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
	  event.setAction(MotionEvent.ACTION_CANCEL);
    return false;
  }
}
