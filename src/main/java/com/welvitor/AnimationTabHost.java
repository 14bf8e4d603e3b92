package com.welvitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.TabHost;

/**
 * A TabHost that can fade the new tab's page in when the tab changes.
 */
public class AnimationTabHost extends TabHost {

	private boolean openAnimation;

	public AnimationTabHost(Context context) {
		super(context);
	}

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOpenAnimation(boolean openAnimation) {
		this.openAnimation = openAnimation;
	}

	public int getTabCount() {
		return getTabWidget() == null ? 0 : getTabWidget().getTabCount();
	}

	@Override
	public void setCurrentTab(int index) {
		boolean changed = index != getCurrentTab();
		super.setCurrentTab(index);
		if (openAnimation && changed && getCurrentView() != null) {
			AlphaAnimation fade = new AlphaAnimation(0f, 1f);
			fade.setDuration(200);
			getCurrentView().startAnimation(fade);
		}
	}
}
