/*
 * A frame view that inflates a fixed layout into itself and keeps references to an inner tips
 * container and its text view. Callers can change just the text, or the text together with its
 * size and colour, and the visibility override keeps the inner container in step with the frame.
 */
package com.sollatec.gamebox.raider.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GotoBaiduTipsView extends FrameLayout
{
  private LinearLayout tipsLayout;
  private TextView tipsText;

  public GotoBaiduTipsView(Context context)
  {
    super(context);
    initViews();
  }

  public GotoBaiduTipsView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews();
  }

  private void initViews() {
    // Passing this as the root attaches the inflated views as children, so the findViewById calls
    // below can find them. Both constructors run this before any setter can be called.
    LayoutInflater.from(getContext()).inflate(2130903178, this);
    this.tipsLayout = ((LinearLayout)findViewById(2131100305));
    this.tipsText = ((TextView)findViewById(2131100307));
  }

  public void setTipText(String tipText)
  {
    this.tipsText.setText(tipText);
  }

  public void setTipStyle(String tipText, float size, int color)
  {
    // The size is read as density-independent pixels, so a value of 14 gives about the same
    // physical size on any screen density.
    this.tipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    this.tipsText.setText(tipText);
    this.tipsText.setTextColor(color);
  }

  @Override
  public void setVisibility(int visibility)
  {
    // Acts only on a real change. VISIBLE shows the inner tips layout; any other value,
    // INVISIBLE included, sets it to GONE before the frame itself changes.
    if (getVisibility() != visibility) {
      if (visibility == View.VISIBLE)
        this.tipsLayout.setVisibility(View.VISIBLE);
      else {
        this.tipsLayout.setVisibility(View.GONE);
      }
      super.setVisibility(visibility);
    }
  }
}
