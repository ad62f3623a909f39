package com.online.decoration.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.online.decoration.R;

/**
 * Info window of the shop markers on ShopMapActivity's map: the marker's title (shop name) and
 * snippet (centre name).
 */
public class ShopInfoWinAdapter implements AMap.InfoWindowAdapter {

    private Context mContext;

    public ShopInfoWinAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_info_window, null);
        TextView titleText = view.findViewById(R.id.title_text);
        TextView snippetText = view.findViewById(R.id.snippet_text);
        titleText.setText(marker.getTitle() == null ? "" : marker.getTitle());
        snippetText.setText(marker.getSnippet() == null ? "" : marker.getSnippet());
        return view;
    }

    /**
     * Not used: getInfoWindow supplies the whole window.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
