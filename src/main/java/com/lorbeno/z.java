package com.lorbeno;

import android.view.View;

final class z
  implements View.OnClickListener
{
  private AdController a;
  
  z(AdController controller)
  {
    this.a = controller;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Same forwarding as y: any click on this view reaches e().
    a.e();
  }
}
