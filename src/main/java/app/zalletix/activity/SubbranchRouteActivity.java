package app.zalletix.activity;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.android.laidianyi.model.StepInfo;
import com.u1city.module.base.BaseActivity;

import java.util.List;

/** SKELETON: to be written by its issue's helper. */
public class SubbranchRouteActivity extends BaseActivity {
    public static BusRouteResult busRouteResult;
    public static DriveRouteResult driveRouteResult;
    public static WalkRouteResult walkRouteResult;
    public static List<List<StepInfo>> busStepInfos;
    public static List<StepInfo> driveStepInfos;
    public static List<StepInfo> walkStepInfos;
}
