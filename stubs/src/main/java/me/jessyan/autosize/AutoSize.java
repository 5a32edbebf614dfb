// Stand-in for AndroidAutoSize (me.jessyan.autosize), written for this app: rescales display metrics.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.unit.UnitsManager;

public class AutoSize {

    /**
     * Sets the activity's and the application's display metrics so that the design width
     * (AutoSizeConfig) spans the screen width: in dp and sp when supported, and in the chosen
     * subunit through xdpi (with MM and a 750 design, 1mm = screen width / 750 px).
     */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        UnitsManager units = config.getUnitsManager();
        Resources system = Resources.getSystem();
        float systemDensity = system.getDisplayMetrics().density;
        float systemScaledDensity = system.getDisplayMetrics().scaledDensity;
        float design = config.getDesignWidthInDp();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        for (DisplayMetrics metrics : new DisplayMetrics[]{activity.getResources().getDisplayMetrics(),
                activity.getApplication().getResources().getDisplayMetrics()}) {
            if (units.isSupportDP()) {
                metrics.density = screenWidth / design;
                metrics.densityDpi = (int) (metrics.density * 160);
            }
            if (units.isSupportSP()) {
                metrics.scaledDensity = screenWidth / design * (systemScaledDensity / systemDensity);
            }
            switch (units.getSupportSubunits()) {
                case PT:
                    metrics.xdpi = screenWidth / design * 72f;
                    break;
                case IN:
                    metrics.xdpi = screenWidth / design;
                    break;
                case MM:
                    metrics.xdpi = screenWidth / design * 25.4f;
                    break;
                default:
                    break;
            }
        }
    }
}
