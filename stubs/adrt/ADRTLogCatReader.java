/*
 * 替身：AIDE 的 ADRT 钩子。在手机上它把本应用的日志转给 AIDE IDE；
 * 这里没有 AIDE，调用什么也不做，只让应用照常运行。
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
	public static void onContext(Context context, String ideName) {
	}
}
