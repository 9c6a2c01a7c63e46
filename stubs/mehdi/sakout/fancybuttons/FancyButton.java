// A small replacement for the FancyButtons library's button, which is not served here, written from
// Landing's calls alone: a rounded button showing an icon and a text, in its background colour, and in
// its focus colour while pressed.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyButton extends LinearLayout {
    private final ImageView icon;
    private final TextView text;
    private int radius;
    private int backgroundColor;
    private int focusBackgroundColor;

    public FancyButton(Context context) {
        super(context);
        // Stacks the icon above the text, unlike the library's button, which places the icon left
        // of the text by default.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        icon = new ImageView(context);
        text = new TextView(context);
        addView(icon);
        addView(text);
    }

    public void setText(String text) {
        this.text.setText(text);
        this.text.setVisibility(text.isEmpty() ? GONE : VISIBLE);
    }

    public void setIconResource(int drawable) {
        icon.setImageResource(drawable);
    }

    public void setIconPadding(int left, int top, int right, int bottom) {
        icon.setPadding(left, top, right, bottom);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updateBackground();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        updateBackground();
    }

    public void setFocusBackgroundColor(int color) {
        focusBackgroundColor = color;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, shape(focusBackgroundColor));
        states.addState(new int[]{}, shape(backgroundColor));
        setBackground(states);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }
}
