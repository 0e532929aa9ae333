package app.payment;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
    /**
     * 获取当前设备屏幕的显示度量对象。
     *
     * @param context 上下文
     * @return 包含屏幕宽度、高度、分辨率等信息的 DisplayMetrics 对象
     */
    public static DisplayMetrics getDisplayMetrics(Context context){
        // 获取 WindowManager（窗口管理器）
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取当前的 Display 对象
        Display display = wm.getDefaultDisplay();
        // 创建 DisplayMetrics 对象用于存储屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕分辨率等信息并填充到 DisplayMetrics 中
        display.getMetrics(dm);
        return dm;
    }

    /**
     * 获取当前设备的屏幕高度（像素）。
     *
     * @param context 上下文
     * @return 屏幕高度（以像素为单位）
     */
    public static int getScreenHeight(Context context){
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * 获取当前设备的屏幕宽度（像素）。
     *
     * @param context 上下文
     * @return 屏幕宽度（以像素为单位）
     */
    public static int getScreenWidth(Context context){
        return getDisplayMetrics(context).widthPixels;
    }
}
