/*
 * Reads and writes the brightness override of a single Activity's window through its LayoutParams,
 * so the setting affects that window only.
 */
package obtatia.cn.eyetest.eyeonlinelib.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class ActivityBrightnessManager {
    /**设置屏幕亮度
     */
    public static void setActivityBrightness(float light, Activity activity) {
        Window localWindow = activity.getWindow();
         WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        // Android treats 0 to 1 as the brightness level and a negative value as no override;
        // setAttributes below applies the change.
        localLayoutParams.screenBrightness = light;
        localWindow.setAttributes(localLayoutParams);
    }

    /**获取屏幕亮度
     */
    public static float getActivityBrightness(Activity mActivity){
        Window localWindow = mActivity.getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        return  localLayoutParams.screenBrightness;
    }
}
