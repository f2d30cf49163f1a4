/*
 * Click listener that keeps the controller passed at construction and calls that controller's e
 * method on every click.
 */
package com.lorbeno;

import android.view.View;

final class y
  implements View.OnClickListener
{
  private AdController controller;
  
  y(AdController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public final void onClick(View view)
  {
    controller.e();
  }
}
