package app.zalletix.a15405;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.PreferenceUtil;

import java.util.HashMap;

/**
 * The application: starts Universal Image Loader and holds the customer's last known location
 * and the goods filter last chosen in GoodsFragment.
 */
public class App extends Application {

    private static App instance;

    /** Last known position of the customer, updated by OnceLocation. */
    public double customerLat = 0;
    public double customerLng = 0;
    public String customerCity = "";

    /** The goods category selection, keyed GOODS_TYPE_SELECT_*. */
    public HashMap<String, String> selectedGoods = new HashMap<String, String>();

    public static App getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // OnceLocation stores the last fix as "latitude,longitude".
        String[] cl = PreferenceUtil.getValue(this, "CurrentLocation").split(",");
        if (cl.length > 1) {
            customerLat = NumberUtil.toDouble(cl[0]);
            customerLng = NumberUtil.toDouble(cl[1]);
        }
    }

    public HashMap<String, String> getSelectedGoods() {
        return selectedGoods;
    }

    public void setSelectedGoods(HashMap<String, String> selectedGoods) {
        this.selectedGoods = selectedGoods;
    }
}
