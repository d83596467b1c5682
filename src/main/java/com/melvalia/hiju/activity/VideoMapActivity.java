/*
 * Lets the user name a place for a video and returns it with coordinates. initData reads the
 * newest last known location among the enabled providers and shows it. When Geocoder can name that
 * spot, it fills the address field with the first address line. confirm rejects an empty trimmed
 * address; otherwise it hands back the text with the stored lat and lon. The coordinates are read
 * from the device only once, so editing the address does not change them.
 */
package com.melvalia.hiju.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melvalia.hiju.R;
import com.melvalia.hiju.base.BaseActivity;
import com.melvalia.hiju.util.ToastUtils;
import com.melvalia.hiju.view.LoadDataView;

import java.util.List;
import java.util.Locale;

/**
 * 选择视频位置: the place the user enters, with the coordinates of the device's last known
 * location (0 when there is none). Returns address, lat_str and lon_str (doubles).
 */
public class VideoMapActivity extends BaseActivity {

    private EditText etAddress;
    private TextView tvLatLon;
    /**
     * Both stay 0.0 when no provider has a last known location, and confirm still returns them in
     * that case.
     */
    private double lat = 0.0;
    private double lon = 0.0;

    @Override
    protected int layoutId() {
        return R.layout.activity_video_map;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etAddress = findViewById(R.id.etAddress);
        tvLatLon = findViewById(R.id.tvLatLon);
        findViewById(R.id.tvCancel).setOnClickListener(v -> finish());
        findViewById(R.id.tvConfirm).setOnClickListener(v -> confirm());
    }

    @Override
    protected void initData() {
        // With no location, a hint replaces the coordinates and the address field is left for the
        // user to fill.
        Location location = getLastLocation();
        if (location == null) {
            tvLatLon.setText("未获取到当前位置，请输入地址");
            return;
        }
        lat = location.getLatitude();
        lon = location.getLongitude();
        tvLatLon.setText(String.format(Locale.CHINA, "当前位置：%.6f, %.6f", lat, lon));
        // the address of the location, when the device can name it, is offered in the field
        try {
            // Asks for at most one result. Geocoder can throw IOException when no geocoding
            // service answers; the catch below swallows it, so the field just stays empty.
            List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(lat, lon, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                etAddress.setText(addresses.get(0).getAddressLine(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The newest last known location of the enabled providers, null when there is none.
     */
    private Location getLastLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (locationManager == null) {
            return null;
        }
        try {
            // getProviders(true) lists only enabled providers. Each may have no cached fix, which
            // yields null and is skipped.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the largest timestamp: a gps fix at time 1000 loses to a
                // network fix at 2000.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return best;
    }

    private void confirm() {
        String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShort(this, "请输入地址");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("address", address);
        // Stored as doubles despite the _str keys, so the caller must read them with
        // getDoubleExtra.
        intent.putExtra("lat_str", lat);
        intent.putExtra("lon_str", lon);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }
}
