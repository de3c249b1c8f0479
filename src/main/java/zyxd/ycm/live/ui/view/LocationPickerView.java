package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.text.TextUtils;

import com.jaltavel.baselibrary.callback.CallbackStringInt;
import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.chat.RegionCatalog;

/**
 * Bottom overlay with a province wheel and a city wheel. Confirm reports "province city" (just the
 * province when it is its own only city) with code 4; cancel reports an empty value with code 5.
 */
public class LocationPickerView extends BottomWheelPanel {
    private final LinkedHashMap<String, List<String>> regions;
    private final List<String> provinces;
    private final WheelView<String> cityWheel;
    private List<String> cities;
    private int provinceIndex;
    private int cityIndex;
    private CallbackStringInt callback;

    @SuppressWarnings("unchecked")
    public LocationPickerView(Context context, String current) {
        super(context, "选择地区");
        regions = RegionCatalog.getInstance().getProvinces(false);
        provinces = new ArrayList<>(regions.keySet());
        // the current value, e.g. "浙江 杭州", preselects both wheels
        String currentProvince = "";
        String currentCity = "";
        if (!TextUtils.isEmpty(current)) {
            String[] parts = current.trim().split("\\s+");
            currentProvince = parts[0];
            currentCity = parts.length > 1 ? parts[1] : parts[0];
        }
        provinceIndex = Math.max(0, provinces.indexOf(currentProvince));
        cities = citiesOf(provinceIndex);
        cityIndex = Math.max(0, cities.indexOf(currentCity));

        WheelView<String> provinceWheel = addWheel(provinces, provinceIndex, 5);
        cityWheel = addWheel(cities, cityIndex, 5);
        provinceWheel.setOnWheelItemSelectedListener((position, value) -> {
            if (position == provinceIndex) return;
            provinceIndex = position;
            cities = citiesOf(position);
            cityIndex = 0;
            cityWheel.setWheelData(cities);
            cityWheel.setSelection(0);
        });
        cityWheel.setOnWheelItemSelectedListener((position, value) -> cityIndex = position);
    }

    private List<String> citiesOf(int index) {
        if (index < 0 || index >= provinces.size()) return new ArrayList<>();
        List<String> list = regions.get(provinces.get(index));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void setDateCallback(CallbackStringInt callback) {
        this.callback = callback;
    }

    @Override
    protected void onResult(int code) {
        if (callback == null) return;
        String value = "";
        if (code == RESULT_CONFIRM && provinceIndex < provinces.size()) {
            String province = provinces.get(provinceIndex);
            String city = cityIndex >= 0 && cityIndex < cities.size() ? cities.get(cityIndex) : "";
            value = TextUtils.isEmpty(city) || city.equals(province) ? province : province + " " + city;
        }
        callback.onBack(value, code);
    }
}
