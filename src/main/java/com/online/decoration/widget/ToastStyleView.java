/*
 * Static helpers show a toast built from an image-and-message layout; the success and fail
 * variants only choose the icon and delegate to showImageToast, which passes the view to the
 * inherited showToast.
 */
package com.online.decoration.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syroro.base.utils.CustomToast;
import com.online.decoration.R;

public class ToastStyleView extends CustomToast {

    public static void showImageToast(Context context, String message, int imageRes) {
        // With a null parent, the root's layout_ attributes from the XML are not applied.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_image_layout, null);
        TextView tv_message = toastRoot.findViewById(R.id.tv_message);
        ImageView imageView= toastRoot.findViewById(R.id.notice_img);
        imageView.setImageResource(imageRes);
        tv_message.setText(message);
        ToastStyleView.showToast(context, toastRoot);
    }
    public static void showToastSucces(Context context, String message){
        ToastStyleView.showImageToast(context,message,R.mipmap.icon_success);
    }
    public static void showToastFail(Context context, String message){
        ToastStyleView.showImageToast(context,message,R.mipmap.icon_fail);
    }

}
