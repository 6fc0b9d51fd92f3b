/*
 * Fills a province wheel and a city wheel from AreaModel lists, showing each region by name and
 * choosing it by its index in the list. setRegion loads both wheels. After that, turning the
 * province wheel refills the city wheel with that province's children, with the first city chosen.
 * getSelection turns the two indexes back into the chosen ids.
 */
package com.telnotix.component.wheel;

import android.view.View;
import android.widget.NumberPicker;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.telnotix.hamster.model.AreaModel;

import java.util.ArrayList;

/**
 * Two wheels, province and city, over the regions; the city wheel follows the province chosen.
 */
public class WheelPicker {

    public WheelConfig config;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    /**
     * Starts empty so that getSelection answers "" before setRegion is called; setRegion replaces
     * this reference with the caller's list.
     */
    private ArrayList<AreaModel> provinces = new ArrayList<AreaModel>();

    public WheelPicker(View view) {
        provinceWheel = (NumberPicker) view.findViewById(R.id.wheel_province);
        cityWheel = (NumberPicker) view.findViewById(R.id.wheel_city);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A null choice matches no name, so the first city is chosen.
                fill(cityWheel, provinces.get(newVal).getChildren(), null);
            }
        });
    }

    /** Shows the provinces, with the named province and city chosen (else the first). */
    public void setRegion(ArrayList<AreaModel> areas, String city, String province) {
        provinces = areas;
        fill(provinceWheel, areas, province);
        // With no provinces, the empty list gives the city wheel a single blank entry as well.
        fill(cityWheel, areas.isEmpty() ? areas : areas.get(provinceWheel.getValue()).getChildren(), city);
    }

    /** "provinceId===cityId", or "" while there is no region to choose. */
    public String getSelection() {
        if (provinces.isEmpty()) return "";
        AreaModel province = provinces.get(provinceWheel.getValue());
        ArrayList<AreaModel> cities = province.getChildren();
        // A province without cities reports a city id of 0, as in "12===0".
        int cityId = cities.isEmpty() ? 0 : cities.get(cityWheel.getValue()).getId();
        return province.getId() + "===" + cityId;
    }

    private static void fill(NumberPicker wheel, ArrayList<AreaModel> areas, String chosen) {
        // There is always at least one entry: an empty list still yields one blank name, so the
        // range 0..0 stays valid.
        String[] names = new String[Math.max(1, areas.size())];
        names[0] = "";
        int value = 0;
        for (int i = 0; i < areas.size(); i++) {
            names[i] = areas.get(i).getName();
            // The last name equal to chosen wins; with no match, or with a null chosen, index 0
            // stays selected.
            if (names[i].equals(chosen)) value = i;
        }
        // The old names are cleared first so they never have to fit the new range while min and
        // max change.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(value);
    }
}
