// Stand-in for the weather module ("weather_module"): no weather server, so it fetches nothing.
package easy.weather;

import android.content.Context;
import android.view.View;

import com.hm.ad.ADModule;

public class WeatherModule {
    private ADModule adModule;
    private View adView;

    public WeatherModule(Context context) {
    }

    public void start() {
    }

    public void setAdModule(ADModule adModule) {
        this.adModule = adModule;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }
}
