/*
 * Tracks back presses on one shared instance: a press within 3000 ms of the last recorded press
 * calls onExit; otherwise the time is recorded and onShowMsg is called.
 */
package com.renrarix.app.wyw.tool;

/**
 * 提示双击Back键退出
 * 
 */
public class TwoTimesToExit {

	private long lastTime = 0;
	private static TwoTimesToExit twoTimesToExit;

	public static TwoTimesToExit getInstance() {
		if (twoTimesToExit == null) {
			twoTimesToExit = new TwoTimesToExit();
		}
		return twoTimesToExit;
	}

	public void doExit(CallBack c) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastTime < 3000) {
			c.onExit();
		}else {
			// lastTime only changes on the hint path, so the 3000 ms window is measured from the
			// press that showed the hint.
			lastTime = currentTime;
			c.onShowMsg();
		}
	}

	public abstract static class CallBack {
		/**
		 * 第一次按返回键（或距上次按下已超过3000毫秒）时回调，用于显示提示
		 */
		protected abstract void onShowMsg();

		/**
		 * 3000毫秒内第二次按返回键时回调此方法
		 */
		protected abstract void onExit();
	}
}
