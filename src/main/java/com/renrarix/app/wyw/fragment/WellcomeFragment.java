/*
 * Splash screen that posts WELLCOME_TO_MAIN on the default EventBus 3000 ms after its activity is
 * created, so the host can move to the main page. onDestroy removes the pending post, so a
 * fragment destroyed earlier never sends it. getInstance caches and reuses one instance.
 */
package com.renrarix.app.wyw.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrarix.app.wyw.R;
import com.renrarix.app.wyw.events.EventMsg;

import org.greenrobot.eventbus.EventBus;

public class WellcomeFragment extends Fragment {
	private static final long SHOW_TIME = 3000;

	static WellcomeFragment ins;

	/**
	 * Bound to the looper of the thread that constructs the fragment, so toMain runs there.
	 */
	private final Handler handler = new Handler();
	private final Runnable toMain = new Runnable() {
		@Override
		public void run() {
			EventBus.getDefault().post(EventMsg.newInstance(EventMsg.WELLCOME_TO_MAIN));
		}
	};

	public static WellcomeFragment getInstance() {
		if (ins == null) {
			ins = new WellcomeFragment();
		}
		return ins;
	}

	@Nullable @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.wellcome, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		handler.postDelayed(toMain, SHOW_TIME);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(toMain);
		super.onDestroy();
	}
}
