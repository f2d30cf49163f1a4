package com.lorbeno;

import android.view.View;

final class y
  implements View.OnClickListener
{
  private AdController a;
  
  y(AdController controller)
  {
    this.a = controller;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Forwards every click to the controller; the clicked view is ignored.
    a.e();
  }
}
