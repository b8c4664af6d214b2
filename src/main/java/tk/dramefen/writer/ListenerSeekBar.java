/*
 * Previews the settings window as its seek bars move. On every change, the three background bars
 * or the three text bars are read together and passed to Color.rgb, so moving one channel repaints
 * with all three. The size and padding bars only update their number labels while dragging and are
 * applied to the preview text when the touch ends.
 */
package tk.dramefen.writer;

import android.graphics.Color;
import android.widget.SeekBar;

public class ListenerSeekBar implements SeekBar.OnSeekBarChangeListener {
    //滚动时
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.menusetting_bg_b:
            case R.id.menusetting_bg_g:
            case R.id.menusetting_bg_r:
                int color = Color.rgb(Res.setting.bg_r.getProgress(), Res.setting.bg_g.getProgress(), Res.setting.bg_b.getProgress());
                Res.setting.bg.setBackgroundColor(color);
                break;
            case R.id.menusetting_text_r:
            case R.id.menusetting_text_g:
            case R.id.menusetting_text_b:
                color = Color.rgb(Res.setting.text_r.getProgress(), Res.setting.text_g.getProgress(), Res.setting.text_b.getProgress());
                Res.setting.preview_text.setTextColor(color);
                break;
            case R.id.menusetting_text_size:
                Res.setting.text_size_num.setText(String.valueOf(seekBar.getProgress()));
                break;
            case R.id.menusetting_text_offset:
                Res.setting.text_offset_num.setText(String.valueOf(seekBar.getProgress()));
                break;
        }
    }

    //滚动前
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    //滚动停止时
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.menusetting_text_size:
                // setTextSize with a single argument takes the progress value as scaled pixels
                // (sp).
                Res.setting.preview_text.setTextSize(seekBar.getProgress());
                break;
            case R.id.menusetting_text_offset:
                int padding = seekBar.getProgress();
                // The same progress value pads all four sides, in pixels.
                Res.setting.preview_text.setPadding(padding, padding, padding, padding);
                break;
        }
    }

}
