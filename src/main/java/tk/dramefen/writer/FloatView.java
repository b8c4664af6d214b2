package tk.dramefen.writer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * A window that floats over the activity: placed from the screen's top-left corner in px, shown by
 * adding it to the WindowManager and hidden by removing it.
 */
public class FloatView {
    public static int scrWidth = 0;
    public static int scrHeight = 0;
    private static Context context;
    private static WindowManager windowManager;

    private final View view;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean showing = false;

    // Keeps what every FloatView needs; runs before the first one is made.
    public static void ready(Context context, WindowManager windowManager) {
        FloatView.context = context;
        FloatView.windowManager = windowManager;
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        scrWidth = metrics.widthPixels;
        scrHeight = metrics.heightPixels;
    }

    public FloatView(int layout) {
        this(LayoutInflater.from(context).inflate(layout, null));
    }

    public FloatView(View view) {
        this.view = view;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Focusable, so that its text fields take typing; touches outside go to the windows below
        // and are reported as ACTION_OUTSIDE.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
    }

    public View getView() {
        return view;
    }

    public void setX(int x) {
        params.x = x;
    }

    public void setY(int y) {
        params.y = y;
    }

    public void setWidth(int width) {
        params.width = width;
    }

    public void setHeight(int height) {
        params.height = height;
    }

    // "outside touch hide": a touch outside the window hides it.
    public void setMod(String mod) {
        if (mod.equals("outside touch hide")) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
                        return false;
                    }
                    hide();
                    return true;
                }
            });
        }
    }

    // Dragging moveView moves the whole window by the distance that the finger went.
    public void setMoveView(View moveView) {
        moveView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        params.x = startX + (int) (event.getRawX() - downX);
                        params.y = startY + (int) (event.getRawY() - downY);
                        if (showing) {
                            windowManager.updateViewLayout(view, params);
                        }
                        break;
                }
                return true;
            }
        });
    }

    public void show() {
        if (!showing) {
            windowManager.addView(view, params);
            showing = true;
        }
    }

    public void hide() {
        if (showing) {
            windowManager.removeView(view);
            showing = false;
        }
    }
}
