// Replacement for the RateMe dialog library, which no registry here serves. Written from this
// app's calls: it shows the rating prompt in the colours given, and its rate button opens the
// app's store page.
package com.androidsx.rateme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {

    private static final String PACKAGE_NAME = "packageName";
    private static final String APP_NAME = "appName";
    private static final String STARS = "stars";
    private static final String ICON = "icon";
    private static final String HEADER_BACKGROUND = "headerBackground";
    private static final String CLOSE_COLOR = "closeColor";
    private static final String BODY_BACKGROUND = "bodyBackground";
    private static final String BODY_TEXT = "bodyText";
    private static final String BUTTON_BACKGROUND = "buttonBackground";
    private static final String BUTTON_PRESSED = "buttonPressed";
    private static final String BUTTON_TEXT = "buttonText";

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString(PACKAGE_NAME, packageName);
            args.putString(APP_NAME, appName);
        }

        public Builder setDefaultNumberOfStars(int stars) { args.putInt(STARS, stars); return this; }

        public Builder setRateButtonTextColor(int color) { args.putInt(BUTTON_TEXT, color); return this; }

        public Builder setIconCloseColorFilter(int color) { args.putInt(CLOSE_COLOR, color); return this; }

        public Builder setRateButtonBackgroundColor(int color) { args.putInt(BUTTON_BACKGROUND, color); return this; }

        public Builder setBodyTextColor(int color) { args.putInt(BODY_TEXT, color); return this; }

        public Builder setHeaderBackgroundColor(int color) { args.putInt(HEADER_BACKGROUND, color); return this; }

        public Builder setRateButtonPressedBackgroundColor(int color) { args.putInt(BUTTON_PRESSED, color); return this; }

        public Builder setBodyBackgroundColor(int color) { args.putInt(BODY_BACKGROUND, color); return this; }

        public Builder showAppIcon(int icon) { args.putInt(ICON, icon); return this; }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        Context context = getActivity();

        LinearLayout header = new LinearLayout(context);
        header.setBackgroundColor(args.getInt(HEADER_BACKGROUND));
        ImageView icon = new ImageView(context);
        icon.setImageResource(args.getInt(ICON));
        TextView name = new TextView(context);
        name.setText(args.getString(APP_NAME));
        name.setTextColor(Color.WHITE);
        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setColorFilter(args.getInt(CLOSE_COLOR));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        header.addView(icon);
        header.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        header.addView(close);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(args.getInt(BODY_BACKGROUND));
        TextView text = new TextView(context);
        text.setText("Do you like " + args.getString(APP_NAME) + "? Rate it!");
        text.setTextColor(args.getInt(BODY_TEXT));
        RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setRating(args.getInt(STARS));
        Button rate = new Button(context);
        rate.setText("Rate");
        rate.setTextColor(args.getInt(BUTTON_TEXT));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(args.getInt(BUTTON_PRESSED)));
        background.addState(new int[]{}, new ColorDrawable(args.getInt(BUTTON_BACKGROUND)));
        rate.setBackground(background);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri store = Uri.parse("market://details?id=" + args.getString(PACKAGE_NAME));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, store));
                } catch (Exception e) {
                }
                dismiss();
            }
        });
        body.addView(text);
        body.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        body.addView(rate);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header);
        root.addView(body);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return dialog;
    }
}
