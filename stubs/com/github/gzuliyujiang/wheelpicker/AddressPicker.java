// Stand-in for AndroidPicker's AddressPicker (com.github.gzuliyujiang.wheelpicker, not served). The library's
// bundled region table is not available, so the dialog takes province, city and county as typed text.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

public class AddressPicker {
    private static final String[] HINTS = {"省", "市", "区/县"};
    private final Activity activity;
    private final String[] values = {"", "", ""};
    private OnAddressPickedListener listener;

    public AddressPicker(Activity activity) {
        this.activity = activity;
    }

    /** Only the province-city-county mode (0) is offered. */
    public void setAddressMode(int mode) {
    }

    public void setDefaultValue(String province, String city, String county) {
        values[0] = province;
        values[1] = city;
        values[2] = county;
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        EditText[] fields = new EditText[3];
        for (int i = 0; i < 3; i++) {
            fields[i] = new EditText(activity);
            fields[i].setSingleLine();
            fields[i].setHint(HINTS[i]);
            fields[i].setText(values[i]);
            box.addView(fields[i]);
        }
        new AlertDialog.Builder(activity)
                .setView(box)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    for (int i = 0; i < 3; i++) {
                        values[i] = fields[i].getText().toString().trim();
                        if (values[i].isEmpty()) {
                            return;
                        }
                    }
                    if (listener != null) {
                        listener.onAddressPicked(new ProvinceEntity(values[0]), new CityEntity(values[1]),
                                new CountyEntity(values[2]));
                    }
                })
                .show();
    }
}
