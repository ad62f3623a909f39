package com.online.decoration.ui.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.online.decoration.R;
import com.online.decoration.TestShop;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support for the account screens: finding what a screen shows, clicking through the app's
 * double-click guard, its dialogs, popups and toasts (also those drawn from a layout).
 */
public final class Screens {

    private Screens() {
    }

    /** The first view under root showing exactly this text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text a screen's TextView shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of a list that shows this text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A click the app's ClickAgainUtils lets through (it drops one within 500 ms of the last). */
    public static void click(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view showing this text under root, or the nearest ancestor that takes clicks. */
    public static void tap(View root, String text) throws InterruptedException {
        View view = withText(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** True when the dialog shown last shows this text. */
    public static boolean dialogShows(String text) {
        return ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    /** Clicks a button of the dialog shown last (CommonDialog, OrderDialog) by its text. */
    public static void dialogButton(String text) throws InterruptedException {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** The text of the latest toast, also of one drawn from a layout (ToastStyleView). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView message = toast.getView().findViewById(R.id.tv_message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        TestShop.waitFor(() -> text.equals(toast()));
    }

    /** Types a code into a VerificationCodeView, one box a digit. */
    public static void typeCode(LinearLayout boxes, String code) {
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
